/*
 * Runnable that makes LocalDeviceInfoActivity's maskView visible; PopupDismissListener sets it
 * back to GONE.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.view.View;

final class PopupShownRunnable implements Runnable {
    final LocalDeviceInfoActivity activity;

    PopupShownRunnable(LocalDeviceInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the mask behind the open picker.
     */
    @Override
    public final void run() {
        this.activity.maskView.setVisibility(View.VISIBLE);
    }
}
