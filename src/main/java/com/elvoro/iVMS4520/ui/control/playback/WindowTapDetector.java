/*
 * Toggles the playback fragment's overlay on a confirmed single tap on a window surface, so a
 * double tap does not toggle it.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WindowTapDetector extends GestureDetector.SimpleOnGestureListener {
	
	final PlaybackWindowController controller;
	
	WindowTapDetector(PlaybackWindowController windowController) {
		this.controller = windowController;
	}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		this.controller.fragment.toggleOverlay();
		return super.onSingleTapConfirmed(event);
	}
}
