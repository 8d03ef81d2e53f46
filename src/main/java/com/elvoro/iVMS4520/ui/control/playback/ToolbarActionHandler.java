/*
 * Handles playback toolbar item clicks. Only the stop-all item acts: it stops and releases every
 * active window and clears all stored channel entries. Every other action type is ignored here.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.ToolbarImageButton;
import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;

final class ToolbarActionHandler implements OnToolbarItemClickListener {
	
	final PlaybackToolbarController host;
	
	ToolbarActionHandler(PlaybackToolbarController toolbarController) {
		this.host = toolbarController;
	}
	
	@Override
	public final void onItemClick(ToolbarImageButton button) {
		ToolbarActionType toolbarAction = button.getItemData().getType();
		switch (toolbarAction) {
			case STOP_ALL:
			    this.host.fragment.getWindowController().stopAllWindows(true);
			    break;
			default:
				break;
		}
	}
}
