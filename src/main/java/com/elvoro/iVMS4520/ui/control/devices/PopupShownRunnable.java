package com.elvoro.iVMS4520.ui.control.devices;

final class PopupShownRunnable implements Runnable {
    final LocalDeviceInfoActivity activity;

    PopupShownRunnable(LocalDeviceInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the mask (0 is VISIBLE) behind the open picker.
     */
    @Override
    public final void run() {
        this.activity.maskView.setVisibility(0);
    }
}
