/*
 * Stops recording when a preview engine closes while the playback screen is active and that
 * engine's channel was recording. After stopRecord succeeds, it clears the flag and record frame
 * on the matching player. It clears the RECORD item only when that player's surface is the current
 * player's.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.business.play.engine.PlayCloseListener;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;

final class RecordPlaybackListener implements PlayCloseListener {
	
	final RecordController controller;
	
	RecordPlaybackListener(RecordController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClose(ProgressEvent engine) {
		if (BaseFragment.currentType == BaseFragment.TYPE_PLAYBACK
				&& engine.getPlayInfo().isRecording()
				&& PlayerManager.getPreviewInstance().stopRecord(engine.getSurfaceView())) {
			LivePlayer view = controller.fragment.getWindowController().findPlayer(engine);
			view.getPlayInfo().setRecording(false);
			view.getWindowView().setRecordFrameVisible(false);
			// Surfaces are compared by identity because the toolbar reflects only the current
			// player; other windows just lose their frame.
			if (engine.getSurfaceView() == controller.fragment.getCurrentPlayer().getWindowView().getSurfaceView()) {
				controller.toolbar.setItemSelected(ToolbarActionType.RECORD, false);
			}
		}
	}
}
