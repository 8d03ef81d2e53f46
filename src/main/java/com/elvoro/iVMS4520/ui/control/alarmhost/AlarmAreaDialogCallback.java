/*
 * Handles the two buttons of the area status screen's prompt dialog. Confirming opens
 * LocalDeviceInfoActivity with action key 4. Either button dismisses the prompt.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import com.elvoro.iVMS4520.ui.component.ConfirmDialogListener;
import com.elvoro.iVMS4520.ui.control.devices.LocalDeviceInfoActivity;

final class AlarmAreaDialogCallback implements ConfirmDialogListener {
   final AlarmAreaStatusActivity activity;

   AlarmAreaDialogCallback(AlarmAreaStatusActivity activity) {
      this.activity = activity;
   }

   public final void onConfirm() {
      // The activity's device goes into the static field before the launch, so it is in place when
      // the new screen starts.
      LocalDeviceInfoActivity.currentDevice = this.activity.device;
      this.activity.startActivityWithExtras(this.activity, LocalDeviceInfoActivity.class, "device_action_key", 4, null, 0, 21);
      this.activity.promptDialog.dismiss();
   }

   public final void onCancel() {
      this.activity.promptDialog.dismiss();
   }
}
