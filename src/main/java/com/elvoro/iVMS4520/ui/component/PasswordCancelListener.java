/*
 * Click handler for the password dialog's cancel button. It dismisses the dialog, then finishes
 * the PermissionActivity that owns it.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.DialogInterface;

/**
 * Cancel of the password dialog leaves the screen.
 */
final class PasswordCancelListener implements DialogInterface.OnClickListener {
    final PermissionActivity activity;

    PasswordCancelListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
