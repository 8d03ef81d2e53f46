/*
 * Dialog button handler for LocalDeviceInfoActivity that only dismisses its dialog, so the screen
 * and whatever is typed in it stay as they are.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.content.DialogInterface;

final class CancelExitListener implements DialogInterface.OnClickListener {
    final LocalDeviceInfoActivity activity;

    CancelExitListener(LocalDeviceInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Stays on the screen.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
