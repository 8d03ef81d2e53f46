/*
 * Consumes every touch by returning true, so the view it is set on never runs its own
 * onTouchEvent.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.MotionEvent;
import android.view.View;

final class PlaybackTouchBlocker implements View.OnTouchListener {
	
	final PlaybackFragment fragment;
	
	PlaybackTouchBlocker(PlaybackFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
