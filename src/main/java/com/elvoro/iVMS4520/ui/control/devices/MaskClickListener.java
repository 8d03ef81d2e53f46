/*
 * Click handler that only dismisses LocalDeviceInfoActivity's regTypePopup, whichever view it is
 * set on.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.view.View;

final class MaskClickListener implements View.OnClickListener {
    final LocalDeviceInfoActivity activity;

    MaskClickListener(LocalDeviceInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * A touch beside the picker closes it.
     */
    @Override
    public final void onClick(View view) {
        this.activity.regTypePopup.dismiss();
    }
}
