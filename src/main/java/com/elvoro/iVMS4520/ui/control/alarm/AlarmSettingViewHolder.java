/*
 * Caches one device row's icon, name and push switch views for AlarmSettingAdapter to reuse on
 * recycled rows.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.widget.ImageView;
import android.widget.TextView;

final class AlarmSettingViewHolder {

    ImageView iconView;

    TextView nameView;

    ImageView switchView;

    final AlarmSettingAdapter adapter;

    AlarmSettingViewHolder(AlarmSettingAdapter adapter) {
        this.adapter = adapter;
    }
}
