/*
 * Click handler that dismisses the dialog passed to its constructor, whatever dialog that is,
 * rather than one of the adapter's own dialogs.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

    private final Dialog dialog;

    final AlarmListAdapter owner;

    DialogDismissClickListener(AlarmListAdapter owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
