/*
 * Dialog button handler that only closes the dialog; nothing is logged out and the activity stays
 * as it is.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.content.DialogInterface;

final class CancelLogoutListener implements DialogInterface.OnClickListener {
    final RootActivity activity;

    CancelLogoutListener(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
