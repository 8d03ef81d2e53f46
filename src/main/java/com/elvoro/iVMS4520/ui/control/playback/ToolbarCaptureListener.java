/*
 * Toolbar handler for the capture item: it records the fragment's current player on the capture
 * controller and disables that controller when the player is playing or paused.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.ToolbarImageButton;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;

final class ToolbarCaptureListener implements OnToolbarItemClickListener {
    final PlaybackCaptureController owner;

    ToolbarCaptureListener(PlaybackCaptureController owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(ToolbarImageButton button) {
        if (button.getItemData().getType() == ToolbarActionType.CAPTURE_PIC) {
            // The controller is disabled only when the current player is playing or paused.
            this.owner.currentPlayer = this.owner.fragment.getCurrentPlayer();
            if (this.owner.currentPlayer != null && (PlayState.PLAYING == this.owner.currentPlayer.getState() || PlayState.PAUSE == this.owner.currentPlayer.getState())) {
                this.owner.setEnabled(false);
            }

        }
    }
}
