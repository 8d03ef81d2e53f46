/*
 * Caches the child views of one alarm area row so AlarmAreaAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class AlarmAreaViewHolder {

    ImageView statusDot;
    FrameLayout typeContainer;
    TextView typeText;
    ImageView typeIcon;
    FrameLayout mask;
    final AlarmAreaAdapter adapter;

    AlarmAreaViewHolder(AlarmAreaAdapter adapter) {
        this.adapter = adapter;
    }
}
