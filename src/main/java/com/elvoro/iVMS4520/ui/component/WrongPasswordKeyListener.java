/*
 * Handles keys on the wrong-password dialog: releasing Back closes the dialog and finishes the
 * activity.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the wrong-password dialog leaves the screen.
 */
final class WrongPasswordKeyListener implements DialogInterface.OnKeyListener {
    final PermissionActivity activity;

    WrongPasswordKeyListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The activity finishes only when Back is released.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        // The Back press itself is consumed without action, and every other key is left to the
        // dialog.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
