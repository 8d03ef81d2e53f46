/*
 * When the user confirms the prompt dialog, opens LocalDeviceInfoActivity for the adapter's
 * current device with action extra 4; either button dismisses the adapter's promptDialog.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.content.Intent;

import com.elvoro.iVMS4520.ui.component.ConfirmDialogListener;
import com.elvoro.iVMS4520.ui.control.devices.LocalDeviceInfoActivity;

final class AlarmDeviceActionListener implements ConfirmDialogListener {

    final AlarmListAdapter owner;

    AlarmDeviceActionListener(AlarmListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        // The device is handed over through a static field, so it must be set before startActivity
        // for the opened screen to see this device.
        LocalDeviceInfoActivity.currentDevice = this.owner.device;
        Intent intent = new Intent();
        intent.putExtra("device_action_key", 4);
        intent.setClass(this.owner.context, LocalDeviceInfoActivity.class);
        this.owner.context.startActivity(intent);
        this.owner.promptDialog.dismiss();
    }

    @Override
    public final void onCancel() {
        this.owner.promptDialog.dismiss();
    }
}
