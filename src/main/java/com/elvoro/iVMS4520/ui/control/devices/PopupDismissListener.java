/*
 * Popup dismiss callback that hides LocalDeviceInfoActivity's maskView, undoing what
 * PopupShownRunnable makes visible.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LocalDeviceInfoActivity activity;

    PopupDismissListener(LocalDeviceInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the mask on every close, whichever path dismissed the picker.
     */
    @Override
    public final void onDismiss() {
        // GONE also frees the mask's layout space.
        this.activity.maskView.setVisibility(View.GONE);
    }
}
