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
	
	/**
	 * Each branch follows the same order. It reads the old speed, stores the new one, steps the
	 * player one level per call from old to new, then refreshes the selection.
	 */
	@Override
	public final void onClick(View v) {
		ViewScale previousSpeed;
		LivePlayer speedPlayer;
		int diff;
		
		controller.currentPlayer = controller.fragment.getCurrentPlayer();
		if (v == controller.portraitQuarterButton
				|| v == controller.landscapeQuarterButton) {
			// The previous speed must be read before setSpeed overwrites it, or the step count
			// would be zero.
			previousSpeed = controller.currentPlayer.getSpeed();
			controller.currentPlayer.setSpeed(ViewScale.QUARTER);
			speedPlayer = controller.currentPlayer;
			// diff is the number of single steps. For example, going from level 4 to level 2 gives
			// -2, so speedDown runs twice. Equal levels make no calls, but the selection is still
			// refreshed.
			diff = ViewScale.QUARTER.level - previousSpeed.level;
			if (diff < 0) {
				for (int i = 0; i < -diff; i++) {
					PlayerManager.getPreviewInstance().speedDown(speedPlayer.getContainer().getSurfaceView());
				}
			} else if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					PlayerManager.getPreviewInstance().speedUp(speedPlayer.getContainer().getSurfaceView());
				}
			}
			controller.updateSpeedSelection(controller.currentPlayer, ViewScale.QUARTER);
		} else if (v == controller.portraitHalfButton
				|| v == controller.landscapeHalfButton) {
			previousSpeed = controller.currentPlayer.getSpeed();
			controller.currentPlayer.setSpeed(ViewScale.HALF);
			speedPlayer = controller.currentPlayer;
			// Same stepping as the quarter branch, toward HALF.
			diff = ViewScale.HALF.level - previousSpeed.level;
			if (diff < 0) {
				for (int i = 0; i < -diff; i++) {
					PlayerManager.getPreviewInstance().speedDown(speedPlayer.getContainer().getSurfaceView());
				}
			} else if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					PlayerManager.getPreviewInstance().speedUp(speedPlayer.getContainer().getSurfaceView());
				}
			}
			controller.updateSpeedSelection(controller.currentPlayer, ViewScale.HALF);
		} else if (v == controller.portraitOneButton
				|| v == controller.landscapeOneButton) {
			previousSpeed = controller.currentPlayer.getSpeed();
			controller.currentPlayer.setSpeed(ViewScale.ONE);
			speedPlayer = controller.currentPlayer;
			// Same stepping as the quarter branch, toward ONE.
			diff = ViewScale.ONE.level - previousSpeed.level;
			if (diff < 0) {
				for (int i = 0; i < -diff; i++) {
					PlayerManager.getPreviewInstance().speedDown(speedPlayer.getContainer().getSurfaceView());
				}
			} else if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					PlayerManager.getPreviewInstance().speedUp(speedPlayer.getContainer().getSurfaceView());
				}
			}
			controller.updateSpeedSelection(controller.currentPlayer, ViewScale.ONE);
		} else if (v == controller.portraitDoubleButton
				|| v == controller.landscapeDoubleButton) {
			previousSpeed = controller.currentPlayer.getSpeed();
			controller.currentPlayer.setSpeed(ViewScale.DOUBLE);
			speedPlayer = controller.currentPlayer;
			// Same stepping as the quarter branch, toward DOUBLE.
			diff = ViewScale.DOUBLE.level - previousSpeed.level;
			if (diff < 0) {
				for (int i = 0; i < -diff; i++) {
					PlayerManager.getPreviewInstance().speedDown(speedPlayer.getContainer().getSurfaceView());
				}
			} else if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					PlayerManager.getPreviewInstance().speedUp(speedPlayer.getContainer().getSurfaceView());
				}
			}
			controller.updateSpeedSelection(controller.currentPlayer, ViewScale.DOUBLE);
		} else if (v == controller.portraitFourfoldButton
				|| v == controller.landscapeFourfoldButton) {
			previousSpeed = controller.currentPlayer.getSpeed();
			controller.currentPlayer.setSpeed(ViewScale.FOURFOLD);
			speedPlayer = controller.currentPlayer;
			// Same stepping as the quarter branch, toward FOURFOLD.
			diff = ViewScale.FOURFOLD.level - previousSpeed.level;
			if (diff < 0) {
				for (int i = 0; i < -diff; i++) {
					PlayerManager.getPreviewInstance().speedDown(speedPlayer.getContainer().getSurfaceView());
				}
			} else if (diff > 0) {
				for (int i = 0; i < diff; i++) {
					PlayerManager.getPreviewInstance().speedUp(speedPlayer.getContainer().getSurfaceView());
				}
			}
			controller.updateSpeedSelection(controller.currentPlayer, ViewScale.FOURFOLD);
		}
	}
}
