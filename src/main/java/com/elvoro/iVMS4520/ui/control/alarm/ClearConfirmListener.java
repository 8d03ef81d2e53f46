/*
 * Confirmation callback for the clear-all dialog. Both buttons dismiss it, and only confirm clears
 * the controller's alarms.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import com.elvoro.iVMS4520.business.alarm.AppController;
import com.elvoro.iVMS4520.ui.component.ConfirmDialog;
import com.elvoro.iVMS4520.ui.component.ConfirmDialogListener;

final class ClearConfirmListener implements ConfirmDialogListener {
    final ClearAlarmClickListener clickListener;
    private final ConfirmDialog dialog;

    ClearConfirmListener(ClearAlarmClickListener clickListener, ConfirmDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        // Nothing here touches the adapter or the views; only the controller's alarm list is
        // cleared.
        AppController.getInstance().clearAlarms();
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }
}
