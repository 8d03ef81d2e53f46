/*
 * Toggles speed mode from the PLAY_SPEED item, only for a current player that is PLAYING a
 * non-event record. Turning it on first stops an active enlarge preview on that player's surface.
 * Both directions go through setSpeedChecked, so the item and the fragment mode change together.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;
import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.ToolbarImageButton;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;

final class SpeedToolbarListener implements OnToolbarItemClickListener {
	
	final PlaybackSpeedController controller;
	
	SpeedToolbarListener(PlaybackSpeedController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onItemClick(ToolbarImageButton button) {
		if (button.getItemData().getType() == ToolbarActionType.PLAY_SPEED) {
			controller.currentView = controller.fragment.getCurrentPlayer();
			
			// 正在播放且非事件录像才允许调速
			if (controller.currentView != null && controller.currentView.getPlayState() == PlayState.PLAYING
					&& !(controller.currentView.getPlayInfo() instanceof PlaybackEventRecord)) {
				
				// 调速已开启，则关闭
				if (controller.toolbar.isItemSelected(ToolbarActionType.PLAY_SPEED)) {
					// The item's own selected state decides the direction, not the fragment's
					// speed mode; setSpeedChecked keeps both equal.
					controller.setSpeedChecked(false);
				} else {
					// 放大已开启时，先处理放大画面
					if (controller.toolbar.isItemSelected(ToolbarActionType.ENLARGE)) {
						controller.fragment.getToolbarController().getEnlargeController().stopEnlargePreview(
								controller.currentView.getWindowView().getSurfaceView());
					}
					controller.setSpeedChecked(true);
				}
			}
		}
	}
}
