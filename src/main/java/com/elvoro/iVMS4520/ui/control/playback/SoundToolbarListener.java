/*
 * Toggles sound for the current player when the SOUND item is clicked. Closing checks play state
 * and status 3 again, and clears the channel flag and the item only when closeSound succeeds.
 * Opening goes through SoundController.tryEnableSound and selects the item only on success.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.ToolbarImageButton;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;

final class SoundToolbarListener implements OnToolbarItemClickListener {
	
	final SoundController controller;
	
	SoundToolbarListener(SoundController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onItemClick(ToolbarImageButton button) {
		if (button.getItemData().getType() == ToolbarActionType.SOUND) {
			controller.currentView = controller.fragment.getCurrentPlayer();
			
			if (controller.currentView != null 
					&& (controller.currentView.getPlayState() == PlayState.PLAYING || controller.currentView.getPlayState() == PlayState.PAUSE)) {
				
				// 当前画面音频已开启，则关闭
				if (controller.currentView.getPlayInfo().isSoundOn()) {
					LivePlayer view = controller.currentView;
					boolean isCloseSucc = false;
					// Since the outer test already passed, a status of 3 or a failed closeSound is
					// what leaves sound on and the item selected.
					if ((view.getPlayState() == PlayState.PLAYING || view.getPlayState() == PlayState.PAUSE)
							&& view.getPlayInfo().getStatus() != 3
							&& PlayerManager.getPreviewInstance().closeSound(view.getWindowView().getSurfaceView())) {
						view.getPlayInfo().setSoundOn(false);
						isCloseSucc = true;
					}
					if (isCloseSucc) {
						controller.toolbar.setItemSelected(ToolbarActionType.SOUND, false);
					}
				} else if (SoundController.tryEnableSound(controller.currentView)) {
					controller.toolbar.setItemSelected(ToolbarActionType.SOUND, true);
				}
			}
		}
	}
}
