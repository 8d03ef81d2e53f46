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
			controller.currentPlayer = controller.fragment.getCurrentPlayer();
			
			if (controller.currentPlayer != null 
					&& (controller.currentPlayer.getState() == PlayState.PLAYING || controller.currentPlayer.getState() == PlayState.PAUSE)) {
				
				// 当前画面音频已开启，则关闭
				if (controller.currentPlayer.getChannel().isSoundOn()) {
					LivePlayer player = controller.currentPlayer;
					boolean isCloseSucc = false;
					// Repeats the state check with the status 3 exclusion. The sound flag and
					// toolbar change only if closeSound succeeds.
					if ((player.getState() == PlayState.PLAYING || player.getState() == PlayState.PAUSE)
							&& player.getChannel().getStatus() != 3
							&& PlayerManager.getPreviewInstance().closeSound(player.getContainer().getSurfaceView())) {
						player.getChannel().setSoundOn(false);
						isCloseSucc = true;
					}
					if (isCloseSucc) {
						controller.toolbar.setItemSelected(ToolbarActionType.SOUND, false);
					}
				} else if (SoundController.tryEnableSound(controller.currentPlayer)) {
					controller.toolbar.setItemSelected(ToolbarActionType.SOUND, true);
				}
			}
		}
	}
}
