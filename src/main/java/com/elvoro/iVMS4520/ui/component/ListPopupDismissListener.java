/*
 * Forwards the PopupWindow's dismissal to the popup's listener. The listener is used without a
 * null check, so it must be set first.
 */
package com.elvoro.iVMS4520.ui.component;

import android.widget.PopupWindow;

final class ListPopupDismissListener
    implements PopupWindow.OnDismissListener
{

    final ListPopup popup;

    ListPopupDismissListener(ListPopup popup)
    {
        this.popup = popup;
    }

    public final void onDismiss()
    {
        popup.listener.onDismiss();
    }
}
