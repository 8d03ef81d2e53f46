/*
 * Flips the switch image at once for the tapped device. It then starts AlarmSwitchTask to register
 * or unregister the device's push messages, and that task restores the image if the call fails.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.view.View;
import android.widget.ImageView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.entity.Device;

final class AlarmSwitchClickListener implements View.OnClickListener {

    private final Device device;

    private final ImageView switchView;

    final AlarmSettingAdapter adapter;

    AlarmSwitchClickListener(AlarmSettingAdapter adapter, Device device, ImageView switchView) {
        this.adapter = adapter;
        this.device = device;
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View view) {
        // The image shows the state being requested, opposite to the current flag, so a flag of 0
        // turns it on.
        if (this.device.getMessagePushFlag() == 0) {
            this.switchView.setImageResource(R.drawable.switch_on_btn);
        } else {
            this.switchView.setImageResource(R.drawable.switch_off_btn);
        }
        new AlarmSwitchTask(this, this.device, this.switchView).execute(null, null, null);
    }
}
