/*
 * Dialog button handler for LocalDeviceInfoActivity: it closes the dialog first, then calls
 * returnToRoot on the activity it was built with.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.content.DialogInterface;

final class ConfirmExitListener implements DialogInterface.OnClickListener {
    final LocalDeviceInfoActivity activity;

    ConfirmExitListener(LocalDeviceInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Gives up the configured device and returns to the device list.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissed before leaving, so the dialog does not outlive the window of the activity that
        // is closing.
        dialog.dismiss();
        this.activity.returnToRoot();
    }
}
