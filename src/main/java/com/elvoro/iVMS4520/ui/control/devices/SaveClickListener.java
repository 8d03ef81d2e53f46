/*
 * Single click handler for LocalDeviceInfoActivity's title buttons, reg type row and bottom
 * button, telling them apart by view identity.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.content.Intent;
import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    final LocalDeviceInfoActivity activity;

    SaveClickListener(LocalDeviceInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Back leaves the screen as the back key does. The right button edits in mode 0 and saves in
     * mode 1. The reg type row opens the picker at the shown type. The bottom button activates a
     * device whose error code is 0 and starts live view otherwise.
     */
    @Override
    public final void onClick(View view) {
        if (view == this.activity.leftButton) {
            // After an add that ends with activation, back finishes at once; otherwise confirmExit
            // asks first.
            if (this.activity.exitAfterActivate) {
                this.activity.finish();
            } else {
                this.activity.confirmExit();
            }
        } else if (view == this.activity.rightButton) {
            // Example: mode 0 sets deviceAction to 2 and mode 1 sets it to 3; refreshForAction
            // then redraws the screen for that action.
            this.activity.deviceAction = (this.activity.mode == 0) ? 2 : 3;
            this.activity.refreshForAction();
        } else if (view == this.activity.regTypeLayout) {
            // The picker's preselected type is looked up from the label text currently shown in
            // the row.
            this.activity.showRegTypePopup(LocalDeviceInfoActivity.findRegType(
                    this.activity.regTypeTextView.getText().toString()));
        } else if (view == this.activity.startLiveButton) {
            // Checks the shared currentDevice, not a field of the activity. Code 0 opens
            // ActivateDeviceActivity under request 1, the request ActivateTask's result comes back
            // under.
            if (LocalDeviceInfoActivity.currentDevice.getErrorCode() == 0) {
                Intent intent = new Intent(this.activity, ActivateDeviceActivity.class);
                this.activity.startActivityForResult(intent, 1);
            } else {
                this.activity.startLiveView();
            }
        }
    }
}
