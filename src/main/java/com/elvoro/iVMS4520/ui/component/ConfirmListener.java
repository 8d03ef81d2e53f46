/*
 * Single-method callback, taking no arguments, for a confirmation.
 */
package com.elvoro.iVMS4520.ui.component;

public interface ConfirmListener
{

    public abstract void onConfirm();
}
