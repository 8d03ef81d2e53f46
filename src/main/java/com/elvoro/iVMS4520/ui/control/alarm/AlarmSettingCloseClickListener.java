/*
 * Click handler that closes the alarm settings screen by calling finish on the activity it was
 * given.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.view.View;

final class AlarmSettingCloseClickListener implements View.OnClickListener {

    final AlarmSettingActivity activity;

    AlarmSettingCloseClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
