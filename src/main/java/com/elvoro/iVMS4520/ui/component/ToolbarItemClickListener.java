/*
 * Click handler shared by toolbar buttons. It casts the clicked view to ToolbarImageButton and,
 * for every action type, calls each listener in the toolbar's itemClickListeners in iteration
 * order.
 */
package com.elvoro.iVMS4520.ui.component;

import android.view.View;

final class ToolbarItemClickListener
    implements android.view.View.OnClickListener
{

    final Toolbar toolbar;

    ToolbarItemClickListener(Toolbar toolbar)
    {
        this.toolbar = toolbar;
    }

    public final void onClick(View view)
    {
        ToolbarImageButton button = (ToolbarImageButton)view;
        // The cases cover all thirteen ToolbarActionType constants, so default is reached only if
        // constants are added; a null type throws NullPointerException at the switch.
        switch (button.getItemData().type)
        {
        case CAPTURE_PIC:
        case RECORD:
        case PTZ:
        case QUALITY:
        case STOP_ALL:
        case VOICE_TALK:
        case ALARM:
        case PLAY_PAUSE:
        case PLAY_SPEED:
        case SOUND:
        case ENLARGE:
        case DELETE_IMAGE:
        case SHARE_IMAGE:
            for (OnToolbarItemClickListener listener : toolbar.itemClickListeners)
            {
                listener.onItemClick(button);
            }
            break;

        default:
            break;
        }
    }
}
