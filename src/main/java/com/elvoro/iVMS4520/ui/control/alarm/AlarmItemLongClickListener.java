/*
 * Long-press handler that asks for confirmation before deleting the pressed alarm, passing its
 * list position on to a DeleteAlarmConfirmListener.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.view.View;
import android.widget.AdapterView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.ui.component.ConfirmDialog;

final class AlarmItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AlarmFragment fragment;

    AlarmItemLongClickListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final ConfirmDialog dialog = new ConfirmDialog(fragment.getRootActivity(), fragment.getResources().getString(R.string.kPrompt),
                fragment.getResources().getString(R.string.kConformDelete) + "?",
                fragment.getResources().getString(R.string.kConfirm),
                fragment.getResources().getString(R.string.kCancel));
        dialog.show();
        // The dialog's confirm and cancel buttons go to DeleteAlarmConfirmListener, which
        // dismisses the dialog and, on confirm, deletes the alarm at this position.
        dialog.setListener(new DeleteAlarmConfirmListener(this, dialog, position));
        // Returning true consumes the long press, so the list does not also deliver an item click
        // that would mark the alarm finished.
        return true;
    }
}
