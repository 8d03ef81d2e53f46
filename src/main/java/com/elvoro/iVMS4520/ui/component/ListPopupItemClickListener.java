/*
 * Passes the tapped row's adapter position straight to onItemSelected. Like the dismiss path, it
 * has no null check, so a listener must be set first.
 */
package com.elvoro.iVMS4520.ui.component;

import android.view.View;
import android.widget.AdapterView;

final class ListPopupItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ListPopup popup;

    ListPopupItemClickListener(ListPopup popup)
    {
        this.popup = popup;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        popup.listener.onItemSelected(position);
    }
}
