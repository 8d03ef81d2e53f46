/*
 * Checks the typed password against the one held by SystemConfig. On a mismatch it shows the
 * activity's wrong-password dialog, and in either case it passes the result to onPasswordEntered.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.elvoro.iVMS4520.app.config.SystemConfig;

/**
 * Confirm of the password dialog: compares the entry with the stored password. An empty entry
 * counts as wrong.
 */
final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final PermissionActivity activity;

    PasswordConfirmListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String input = activity.passwordEdit.getText().toString();
        // The field is emptied before the check, so the next time the dialog shows it starts
        // blank.
        activity.passwordEdit.setText("");
        boolean ok = !TextUtils.isEmpty(input) && input.equals(SystemConfig.getInstance().getPassword());
        if (!ok) {
            activity.wrongPasswordDialog.show();
        }
        activity.onPasswordEntered(ok);
    }
}
