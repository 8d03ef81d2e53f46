/*
 * Posted by PlaybackScrollListener; on the fragment handler's thread it lays out the window
 * controller again with its current index and player list.
 */
package com.elvoro.iVMS4520.ui.control.playback;

final class ScrollRefreshTask implements Runnable {
	
	final PlaybackScrollListener listener;
	
	ScrollRefreshTask(PlaybackScrollListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.fragment.windowController.updateLayout(listener.fragment.windowController.getCurrentIndex(), listener.fragment.windowController.getPlayers());
	}
}
