/*
 * Click handler for the settings link that starts AlarmSettingActivity from the fragment's root
 * activity.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.content.Intent;
import android.view.View;

final class OpenAlarmSettingListener implements View.OnClickListener {
    final AlarmFragment fragment;

    OpenAlarmSettingListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getRootActivity(), AlarmSettingActivity.class);
        // Only reached while the link is enabled, which AlarmFragment.onStart decides.
        fragment.startActivity(intent);
    }
}
