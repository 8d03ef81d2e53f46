/*
 * Confirmation callback for deleting one alarm. Cancel only dismisses the dialog, while confirm
 * dismisses it and removes the alarm at the stored position through AppController.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import com.elvoro.iVMS4520.business.alarm.AppController;
import com.elvoro.iVMS4520.entity.DownloadTask;
import com.elvoro.iVMS4520.ui.component.ConfirmDialog;
import com.elvoro.iVMS4520.ui.component.ConfirmDialogListener;

final class DeleteAlarmConfirmListener implements ConfirmDialogListener {
    final AlarmItemLongClickListener longClickListener;
    private final ConfirmDialog dialog;
    /**
     * The list index captured at long-press time; it is resolved to an alarm only when confirm is
     * pressed.
     */
    private final int position;

    DeleteAlarmConfirmListener(AlarmItemLongClickListener longClickListener, ConfirmDialog dialog, int position) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        // Reaches the adapter through the long-click listener's fragment. The alarm deleted is
        // whichever one the adapter holds at that index at confirm time.
        DownloadTask task = longClickListener.fragment.adapter.getAlarm(position);
        AppController.getInstance().deleteAlarm(task);
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }
}
