package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.business.play.engine.PlayCloseListener;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;
import com.elvoro.iVMS4520.ui.component.Toolbar;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;

public final class RecordController {
	
	PlaybackFragment fragment;
	Toolbar toolbar;
	LivePlayer currentView;
	
	/**
	 * Also registers with the shared preview player manager, so player events reach this
	 * controller from construction on.
	 */
	public RecordController(PlaybackFragment fragment, Toolbar toolbar) {
		this.fragment = fragment;
		this.toolbar = toolbar;
		
		// 注册按钮响应事件
		OnToolbarItemClickListener toolbarListener = new RecordToolbarListener(this);
		this.toolbar.setOnItemClickListener(toolbarListener);
		
		// 注册消息监听器
		PlayCloseListener playbackListener = new RecordPlaybackListener(this);
		PlayerManager.getPreviewInstance().addEventListener(playbackListener);
	}
	
	/**
	 * Keeps the channel's recording flag, the toolbar item and the record frame in step. A null
	 * channel skips only the flag; the toolbar and frame still change.
	 */
	public final void setRecording(LivePlayer view, boolean isRecording) {
		if (view.getPlayInfo() != null) {
			view.getPlayInfo().setRecording(isRecording);
		}
		toolbar.setItemSelected(ToolbarActionType.RECORD, isRecording);
		view.getWindowView().setRecordFrameVisible(isRecording);
	}
}
