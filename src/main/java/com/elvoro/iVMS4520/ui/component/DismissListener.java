/*
 * Single-method callback, taking no arguments, invoked on dismissal.
 */
package com.elvoro.iVMS4520.ui.component;

public interface DismissListener
{

    public abstract void onDismiss();
}
