/*
 * Manages audio for playback windows. tryEnableSound opens sound on one playing or paused player.
 * updateSound either keeps the given player's sound on, or closes sound on every eligible player
 * and clears the SOUND item. Players whose channel status is 3 are skipped in both.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import java.util.List;

import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;
import com.elvoro.iVMS4520.ui.component.Toolbar;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;

public final class SoundController {
	
	PlaybackFragment fragment;
	Toolbar toolbar;
	LivePlayer currentView;
	
	public SoundController(PlaybackFragment fragment, Toolbar toolbar) {
		this.fragment = fragment;
		this.toolbar = toolbar;
		
		// 注册按钮响应事件
		OnToolbarItemClickListener toolbarListener = new SoundToolbarListener(this);
		this.toolbar.setOnItemClickListener(toolbarListener);
	}
	
	/**
	 * Returns true only when openSound succeeds, and then also sets the channel's sound flag; idle
	 * players and status 3 return false without calling the engine.
	 */
	static boolean tryEnableSound(LivePlayer view) {
		boolean isOpenSucc = false;
		PlayerManager playerMgr;
		
		if (view.getPlayState() != PlayState.PLAYING
				&& view.getPlayState() != PlayState.PAUSE) {
			return isOpenSucc;
		}
		
		if (view.getPlayInfo().getStatus() == 3) {
			return isOpenSucc;
		}
		
		playerMgr = PlayerManager.getPreviewInstance();
		if (playerMgr.openSound(view.getWindowView().getSurfaceView())) {
			view.getPlayInfo().setSoundOn(true);
			isOpenSucc = true;
		}
		
		return isOpenSucc;
	}
	
	public final void updateSound(LivePlayer view) {
		if (view.getPlayState() == PlayState.PLAYING
				|| view.getPlayState() == PlayState.PAUSE) {
			// The SOUND item is selected whatever tryEnableSound returns.
			if (view.getPlayInfo().isSoundOn()) {
				tryEnableSound(view);
				toolbar.setItemSelected(ToolbarActionType.SOUND, true);
				return;
			}
		}
		
		// 关闭所有音频
		List<LivePlayer> players = fragment.getWindowController().getPlayers();
		// Reached when the player is idle or its sound flag is off; closeSound results are not
		// checked and every channel's sound flag is left unchanged.
		for (LivePlayer curr : players) {
			if (curr.getPlayState() != PlayState.PLAYING && curr.getPlayState() != PlayState.PAUSE) {
				continue;
			}
			if (curr.getPlayInfo().getStatus() == 3) {
				continue;
			}
			
			PlayerManager playerMgr = PlayerManager.getPreviewInstance();
			playerMgr.closeSound(curr.getWindowView().getSurfaceView());
		}
		toolbar.setItemSelected(ToolbarActionType.SOUND, false);
	}
}
