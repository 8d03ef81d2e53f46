/*
 * Handles play/pause item clicks by switching the current player between PLAYING and PAUSE through
 * the preview PlayerManager. Each click refreshes controller.currentView from the fragment. The
 * player's state, the toolbar, the speed controls and the window hint change only after pause or
 * resume succeeds; on failure the controller shows the last reported error instead.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.ToolbarImageButton;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.util.WindowHintUtil;

final class PlayPauseToolbarListener implements OnToolbarItemClickListener {
	
	final PlayPauseController controller;
	
	PlayPauseToolbarListener(PlayPauseController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onItemClick(ToolbarImageButton button) {
		// Clicks on any other item type are ignored here.
		if (button.getItemData().getType() == ToolbarActionType.PLAY_PAUSE) {
			// The current player becomes the target. A null player, or a state other than playing
			// or paused, ignores the click.
			controller.currentView = controller.fragment.getCurrentPlayer();
			
			if (controller.currentView != null 
					&& (controller.currentView.getPlayState() == PlayState.PLAYING || controller.currentView.getPlayState() == PlayState.PAUSE)) {
				
				// 播放器应用的是暂停和继续
				if (controller.currentView.getPlayState() == PlayState.PLAYING) {
					PlayerManager playerMgr = PlayerManager.getPreviewInstance();
					
					if (playerMgr.pause(controller.currentView.getWindowView().getSurfaceView())) {
						// The state is set before updatePlayPauseState and the speed updates
						// because each of them reads getPlayState; setting it afterwards would
						// draw the old state.
						controller.currentView.setPlayState(PlayState.PAUSE);
						controller.updatePlayPauseState(controller.currentView);
						// updatePlayState turns speed mode off now that the player is not PLAYING,
						// and updateSpeedEnabled then greys out the speed item because a paused
						// player cannot change speed.
						controller.fragment.getToolbarController().getSpeedController().updatePlayState(controller.currentView);
						controller.fragment.getToolbarController().getSpeedController().updateSpeedEnabled(controller.currentView);
						WindowHintUtil.showHint(controller.currentView, controller.currentView.getDeviceInfo().getName(), 
								controller.currentView.getPlayInfo().getName(), R.string.kPausing, false);
					} else {
						controller.showLastError();
					}
				} else if (controller.currentView.getPlayState() == PlayState.PAUSE) {
					PlayerManager playerMgr = PlayerManager.getPreviewInstance();
					if (playerMgr.resume(controller.currentView.getWindowView().getSurfaceView())) {
						controller.currentView.setPlayState(PlayState.PLAYING);
						controller.updatePlayPauseState(controller.currentView);
						// Resume skips updatePlayState, which can only ever switch speed mode off.
						controller.fragment.getToolbarController().getSpeedController().updateSpeedEnabled(controller.currentView);
						WindowHintUtil.showHint(controller.currentView, controller.currentView.getDeviceInfo().getName(), 
								controller.currentView.getPlayInfo().getName(), -1, false);
					} else {
						controller.showLastError();
					}
				}
			}
		}
	}
}
