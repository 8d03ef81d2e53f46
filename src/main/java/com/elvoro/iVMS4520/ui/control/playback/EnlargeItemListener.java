/*
 * Toolbar handler that reacts only to the ENLARGE item and toggles zoom on the current player's
 * surface through EnlargeController.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.ui.component.CustomSurfaceView;
import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.ToolbarImageButton;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;

final class EnlargeItemListener implements OnToolbarItemClickListener {
    final EnlargeController controller;

    EnlargeItemListener(EnlargeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(ToolbarImageButton button) {
        if (button.getItemData().getType() == ToolbarActionType.ENLARGE) {
            CustomSurfaceView view = null;
            LivePlayer player = this.controller.fragment.getCurrentPlayer();
            // A surface is taken only from a player that is playing or paused. With no player, or
            // one that is idle or failed, view stays null and the click does nothing.
            if (player != null && (player.getState() == PlayState.PLAYING || player.getState() == PlayState.PAUSE)) {
                view = player.getViewHolder().getSurfaceView();
            }

            if (view != null) {
                EnlargeController.toggleEnlarge(this.controller, view);
            }

        }
    }
}
