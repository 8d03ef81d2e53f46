/*
 * Callbacks for ConfirmDialog's two buttons, called by ConfirmDialogClickListener.
 */
package com.elvoro.iVMS4520.ui.component;

public interface ConfirmDialogListener
{

    public abstract void onCancel();

    public abstract void onConfirm();
}
