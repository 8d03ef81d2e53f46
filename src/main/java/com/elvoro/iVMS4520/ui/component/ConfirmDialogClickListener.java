/*
 * Maps the dialog's confirm and cancel views to onConfirm and onCancel on the dialog's listener.
 * Other view ids, and a null listener, do nothing, and the dialog is not dismissed here.
 */
package com.elvoro.iVMS4520.ui.component;

import android.view.View;

import com.elvoro.iVMS4520.R;

final class ConfirmDialogClickListener
    implements android.view.View.OnClickListener
{

    final ConfirmDialog dialog;

    ConfirmDialogClickListener(ConfirmDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.confirm: 
            if (dialog.listener != null)
            {
                dialog.listener.onConfirm();
                return;
            }
            // Falls through to the shared null check, which also finds no listener and returns.
            break;

        case R.id.cancel: 
            break;
        }
        if (dialog.listener != null)
        {
            dialog.listener.onCancel();
            return;
        } else
        {
            return;
        }
    }
}
