/*
 * On OK, dismisses the wrong-password dialog and shows the activity's passwordDialog again, so the
 * user can retry.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.DialogInterface;

/**
 * OK of the wrong-password dialog asks for the password again.
 */
final class WrongPasswordConfirmListener implements DialogInterface.OnClickListener {
    final PermissionActivity activity;

    WrongPasswordConfirmListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.passwordDialog.show();
    }
}
