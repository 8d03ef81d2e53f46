/*
 * Dialog button handler that shows RootActivity's logout progress and then starts its logout, so
 * the progress is already showing while the logout runs.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.content.DialogInterface;

final class ConfirmLogoutListener implements DialogInterface.OnClickListener {
    final RootActivity activity;

    ConfirmLogoutListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RootActivity.showLogoutProgress(this.activity);
        this.activity.logout();
    }
}
