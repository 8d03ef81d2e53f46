/*
 * Relays the window group's dismiss notice for the current window to the playback fragment, which
 * toggles its overlay.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.ui.component.DismissListener;

final class CurrentWindowAdapter implements DismissListener {
	
	final PlaybackWindowController controller;
	
	CurrentWindowAdapter(PlaybackWindowController windowController) {
		this.controller = windowController;
	}

	@Override
	public final void onDismiss() {
		this.controller.fragment.toggleOverlay();
	}
}
