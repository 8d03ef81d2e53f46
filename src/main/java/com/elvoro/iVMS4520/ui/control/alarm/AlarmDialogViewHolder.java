/*
 * Caches one alarm dialog row's icon, title, content and divider views so they are looked up once,
 * not on every bind.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AlarmDialogViewHolder {

    ImageView iconView;

    TextView titleView;

    TextView contentView;

    View divider;

    final AlarmListAdapter owner;

    AlarmDialogViewHolder(AlarmListAdapter owner) {
        this.owner = owner;
    }
}
