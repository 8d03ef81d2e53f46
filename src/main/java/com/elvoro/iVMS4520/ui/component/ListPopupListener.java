/*
 * Callbacks that ListPopup relays: dismissal, footer click and the selected row index.
 */
package com.elvoro.iVMS4520.ui.component;

public interface ListPopupListener
{

    public abstract void onDismiss();

    public abstract void onFooterClick();

    public abstract void onItemSelected(int i);
}
