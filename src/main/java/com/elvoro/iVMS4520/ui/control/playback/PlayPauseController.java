/*
 * Keeps the play/pause toolbar item in step with a player's state, using the playback fragment and
 * toolbar it is given. The constructor installs a PlayPauseToolbarListener. On each click that
 * listener stores the fragment's current player in currentView, then calls showLastError or
 * updatePlayPauseState. showLastError reads currentView, so the listener must set it first.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.ui.component.Toolbar;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.util.WindowHintUtil;

public final class PlayPauseController {
	
	private Toolbar toolbar;
	
	PlaybackFragment fragment;
	LivePlayer currentView;
	
	public PlayPauseController(PlaybackFragment fragment, Toolbar toolbar) {
		this.fragment = fragment;
		this.toolbar = toolbar;
		
		// 注册按钮响应事件
		this.toolbar.setOnItemClickListener(new PlayPauseToolbarListener(this));
	}
	
	/**
	 * Shows the last reported error as a hint on the current window. It runs when pause
	 * or resume fails. currentView must be non-null.
	 */
	final void showLastError() {
		WindowHintUtil.showErrorHint(currentView, currentView.getDeviceInfo().getName(), 
				currentView.getPlayInfo().getName(), ErrorReporter.getInstance().getLastError(), false);
	}
	
	/**
	 * Selected means paused: only PAUSE selects the item, and every other state clears it.
	 */
	public final void updatePlayPauseState(LivePlayer currentView) {
		if (currentView.getPlayState() == PlayState.PAUSE) {
			toolbar.setItemSelected(ToolbarActionType.PLAY_PAUSE, true);
		} else {
			toolbar.setItemSelected(ToolbarActionType.PLAY_PAUSE, false);
		}
	}
}
