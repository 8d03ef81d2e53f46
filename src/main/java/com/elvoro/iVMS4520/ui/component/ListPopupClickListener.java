/*
 * Routes clicks for ListPopup. A row switch sends the index in its tag to onItemSelected, the
 * footer sends onFooterClick, and any other id is ignored.
 */
package com.elvoro.iVMS4520.ui.component;

import android.view.View;

import com.elvoro.iVMS4520.R;

final class ListPopupClickListener
    implements android.view.View.OnClickListener
{

    final ListPopup popup;

    ListPopupClickListener(ListPopup popup)
    {
        this.popup = popup;
    }

    public final void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.iv_switch_button: 
            if (popup.listener != null)
            {
                int index = ((Integer)view.getTag()).intValue();
                popup.listener.onItemSelected(index);
                return;
            }
            // Reached only when no listener is set; the null check below then skips the footer
            // callback as well.
            break;

        case R.id.foot_button: 
            break;
        }
        if (popup.listener != null)
        {
            popup.listener.onFooterClick();
            return;
        } else
        {
            return;
        }
    }
}
