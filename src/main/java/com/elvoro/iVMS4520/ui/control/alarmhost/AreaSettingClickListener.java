/*
 * Closes the activity's choice popup on any click of the view this listener is attached to.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;

final class AreaSettingClickListener implements View.OnClickListener {

    final AlarmAreaSettingActivity activity;

    AreaSettingClickListener(AlarmAreaSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // dismiss choice list view
        activity.popupWindow.dismiss();
    }
}
