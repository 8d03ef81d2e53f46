/*
 * Click handler for the clear image that asks for confirmation before all alarms are cleared.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.view.View;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.ui.component.ConfirmDialog;

final class ClearAlarmClickListener implements View.OnClickListener {
    final AlarmFragment fragment;

    ClearAlarmClickListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // With no alarms there is nothing to clear, so no dialog opens. AlarmFragment also hides
        // this image in that state.
        if(fragment.adapter.getCount() == 0)
            return;
        final ConfirmDialog dialog = new ConfirmDialog(fragment.getRootActivity(), fragment.getResources().getString(R.string.kPrompt),
                fragment.getResources().getString(R.string.kClearAlarmInformation),
                fragment.getResources().getString(R.string.kConfirm),
                fragment.getResources().getString(R.string.kCancel));
        dialog.show();
        // ClearConfirmListener dismisses the dialog and, on confirm, clears all alarms through
        // AppController.
        dialog.setListener(new ClearConfirmListener(this, dialog));
    }
}
