/*
 * Answers drag events from the window group. Adding an item starts a drag and, for a window with a
 * channel, swaps the title for the delete target. A reset restores the title and either releases
 * the selected window or just ends the drag. A move toggles between grid modes 1 and 2 and
 * refreshes the page, and a swap is passed to the controller.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.View;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.ui.component.PlayItemContainer;
import com.elvoro.iVMS4520.ui.component.PlayItemListener;

final class WindowGroupEventAdapter implements PlayItemListener {
	
	final PlaybackWindowController playbackController;
	
	WindowGroupEventAdapter(PlaybackWindowController controller) {
		this.playbackController = controller;
	}
	
	@Override
	public final void onReset() {
	    this.playbackController.fragment.getTopController().showPlaybackButton();
        this.playbackController.fragment.getTopController().setDeleteVisible(false);
        // While playing, a reset releases the selected window's channel. Otherwise, or for a window
        // without a channel, only the drag ends, and the windows are not restored.
        if (this.playbackController.dragging && this.playbackController.getSelectedWindow().getChannel() != null) {
            this.playbackController.stopWindowPlayback(this.playbackController.getSelectedWindow(), true);
		} else {
			playbackController.finishDrag(false);
		}
	}

	@Override
    public final void onItemAdded(PlayItemContainer container) {
        this.playbackController.beginDrag();
        if (container.hasPlayingChannel()) {
            this.playbackController.fragment.getRootActivity().getWrapLayout().setVisibility(View.GONE);
            this.playbackController.fragment.getTopController().setDeleteVisible(true);
            // The delete target starts each drag with this drawable.
            this.playbackController.deleteView.setBackgroundResource(R.drawable.delete_dis);
        }
    }

	@Override
	public final void onItemMoved(PlayItemContainer container, int windowMode,
			int serial) {
        this.playbackController.windowGroup.setLastWindowMode(windowMode);
        // Mode 1 becomes 2 and mode 2 becomes 1; any other value keeps the controller's current
        // mode. The previous mode is stored in the group first, and refreshPage then recomputes
        // the playing page from the selected window in the new mode.
        if (1 == windowMode) {
        	this.playbackController.windowMode = 2;
        } else if (2 == windowMode) {
        	this.playbackController.windowMode = 1;
        } 
        this.playbackController.windowGroup.setWindowMode(this.playbackController.windowMode);
        container.getWindowLayout().setViewSelected(true);
        this.playbackController.refreshWindowMode();
        this.playbackController.refreshPage();
    }

	@Override
	public final void onItemSwapped(PlayItemContainer from,
			PlayItemContainer to) {
		this.playbackController.swapWindows(from, to);
	}
}
