/*
 * Two callbacks: one when the pane is hidden, one when it is shown.
 */
package com.elvoro.iVMS4520.ui.component;

public interface PaneListener
{

    public abstract void onHide();

    public abstract void onShow();
}
