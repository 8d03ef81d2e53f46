/*
 * Holds the views of one bypass row so BypassSwitchAdapter finds them without repeated lookups.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * view holder
 */
final class BypassViewHolder {

    TextView nameText;
    ImageView switchView;
    View underline;
    final BypassSwitchAdapter adapter;

    BypassViewHolder(BypassSwitchAdapter adapter) {
        this.adapter = adapter;
    }
}
