/*
 * Handles clicks on the ten speed-panel buttons. Each branch stores the chosen ViewScale on the
 * current player, makes one engine speedUp or speedDown call per level of difference, then redraws
 * the selection. The five branches differ only in the target scale, and a speed's portrait and
 * landscape buttons share a branch.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.View;
import android.view.View.OnClickListener;

import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.ViewScale;

final class SpeedClickListener implements OnClickListener {
	
	final PlaybackSpeedController controller;
	
	SpeedClickListener(PlaybackSpeedController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		ViewScale previousScale;
		LivePlayer speedPlayer;
		int diff;
		
		// The current player must be non-null whenever a speed button is clicked.
		controller.currentView = controller.fragment.getCurrentPlayer();
		// A view matching no branch changes nothing beyond currentView.
		if (v == controller.portraitQuarterButton
				|| v == controller.landscapeQuarterButton) {
			// The previous speed is read before setSpeed overwrites it; reading it afterwards
			// would give a difference of zero and no engine call.
			previousScale = controller.currentView.getSpeed();
			controller.currentView.setSpeed(ViewScale.QUARTER);
			speedPlayer = controller.currentView;
			// The level difference sets how many single-step calls are made: if the previous level
			// were 3 and QUARTER's were 1, diff is -2 and speedDown runs twice.
			diff = ViewScale.QUARTER.level - previousScale.level;
			// A zero difference, i.e. clicking the speed already in use, makes no engine call but
			// still redraws.
			if (diff < 0) {
				for (int i = 0; i < -diff; i++) {
					PlayerManager.getPreviewInstance().speedDown(speedPlayer.getWindowView().getSurfaceView());
				}
			} else if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					PlayerManager.getPreviewInstance().speedUp(speedPlayer.getWindowView().getSurfaceView());
				}
			}
			// The engine results are not checked, so the selection shows the chosen speed whether
			// or not each step succeeded.
			controller.updateSpeedSelection(controller.currentView, ViewScale.QUARTER);
		} else if (v == controller.portraitHalfButton
				|| v == controller.landscapeHalfButton) {
			previousScale = controller.currentView.getSpeed();
			controller.currentView.setSpeed(ViewScale.HALF);
			speedPlayer = controller.currentView;
			diff = ViewScale.HALF.level - previousScale.level;
			if (diff < 0) {
				for (int i = 0; i < -diff; i++) {
					PlayerManager.getPreviewInstance().speedDown(speedPlayer.getWindowView().getSurfaceView());
				}
			} else if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					PlayerManager.getPreviewInstance().speedUp(speedPlayer.getWindowView().getSurfaceView());
				}
			}
			controller.updateSpeedSelection(controller.currentView, ViewScale.HALF);
		} else if (v == controller.portraitOneButton
				|| v == controller.landscapeOneButton) {
			previousScale = controller.currentView.getSpeed();
			controller.currentView.setSpeed(ViewScale.ONE);
			speedPlayer = controller.currentView;
			diff = ViewScale.ONE.level - previousScale.level;
			if (diff < 0) {
				for (int i = 0; i < -diff; i++) {
					PlayerManager.getPreviewInstance().speedDown(speedPlayer.getWindowView().getSurfaceView());
				}
			} else if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					PlayerManager.getPreviewInstance().speedUp(speedPlayer.getWindowView().getSurfaceView());
				}
			}
			controller.updateSpeedSelection(controller.currentView, ViewScale.ONE);
		} else if (v == controller.portraitDoubleButton
				|| v == controller.landscapeDoubleButton) {
			previousScale = controller.currentView.getSpeed();
			controller.currentView.setSpeed(ViewScale.DOUBLE);
			speedPlayer = controller.currentView;
			diff = ViewScale.DOUBLE.level - previousScale.level;
			if (diff < 0) {
				for (int i = 0; i < -diff; i++) {
					PlayerManager.getPreviewInstance().speedDown(speedPlayer.getWindowView().getSurfaceView());
				}
			} else if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					PlayerManager.getPreviewInstance().speedUp(speedPlayer.getWindowView().getSurfaceView());
				}
			}
			controller.updateSpeedSelection(controller.currentView, ViewScale.DOUBLE);
		} else if (v == controller.portraitFourfoldButton
				|| v == controller.landscapeFourfoldButton) {
			previousScale = controller.currentView.getSpeed();
			controller.currentView.setSpeed(ViewScale.FOURFOLD);
			speedPlayer = controller.currentView;
			diff = ViewScale.FOURFOLD.level - previousScale.level;
			if (diff < 0) {
				for (int i = 0; i < -diff; i++) {
					PlayerManager.getPreviewInstance().speedDown(speedPlayer.getWindowView().getSurfaceView());
				}
			} else if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					PlayerManager.getPreviewInstance().speedUp(speedPlayer.getWindowView().getSurfaceView());
				}
			}
			controller.updateSpeedSelection(controller.currentView, ViewScale.FOURFOLD);
		}
	}
}
