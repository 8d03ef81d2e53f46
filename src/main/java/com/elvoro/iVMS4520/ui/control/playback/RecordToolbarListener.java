/*
 * Toggles recording on the current player when the RECORD item is clicked, through the preview
 * PlayerManager's startRecord and stopRecord. Only a playing or paused player is handled, and
 * external storage must be available. The controller's setRecording updates flag, item and frame
 * only after the engine call succeeds.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.ToolbarImageButton;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.util.WindowHintUtil;

final class RecordToolbarListener implements OnToolbarItemClickListener {
	
	final RecordController controller;
	
	RecordToolbarListener(RecordController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onItemClick(ToolbarImageButton button) {
		if (button.getItemData().getType() == ToolbarActionType.RECORD) {
			controller.currentView = controller.fragment.getCurrentPlayer();
			
			if (controller.currentView != null 
					&& (controller.currentView.getPlayState() == PlayState.PLAYING
						|| PlayState.PAUSE == controller.currentView.getPlayState())) {
				// Storage is checked for both starting and stopping; when it is unavailable a
				// toast is shown and nothing else changes.
				if (!WindowHintUtil.isExternalStorageAvailable()) {
					ToastUtil.showToastResId(controller.fragment.getActivity(), 
							R.string.kExternalStoragyDisable, 0);
					return;
				}
				
				if (controller.currentView.getPlayInfo().isRecording()) {
					// 停止录像
					PlayerManager playerMgr = PlayerManager.getPreviewInstance();
					// A failed stop leaves the state as it was and shows no message, unlike a
					// failed start.
					if (playerMgr.stopRecord(controller.currentView.getWindowView().getSurfaceView())) {
						controller.setRecording(controller.currentView, false);
					}
				} else {
					// 开始录像
					PlayerManager playerMgr = PlayerManager.getPreviewInstance();
					if (playerMgr.startRecord(controller.currentView.getWindowView().getSurfaceView())) {
						controller.setRecording(controller.currentView, true);
					} else {
						// Turns the last reported error code into text for the toast.
						String errorStr = ErrorReporter.getInstance().getErrorDescription(ErrorReporter.getInstance().getLastError());
						ToastUtil.showToast(controller.fragment.getActivity(), errorStr, 0);
					}
				}
			}
		}
	}
}
