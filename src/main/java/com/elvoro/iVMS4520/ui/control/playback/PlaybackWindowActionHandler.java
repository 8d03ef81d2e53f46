/*
 * Handles clicks and settings requests on a single playback window. A click restarts playback from
 * the channel entry stored for that player, at the channel's saved playback time. Settings selects
 * the window and opens the channel list for it.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.content.Intent;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.manager.playback.PlaybackManager;
import com.elvoro.iVMS4520.entity.PlaybackMemoryChannel;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.WindowEventListener;

final class PlaybackWindowActionHandler implements WindowEventListener {
    
	final PlaybackWindowController controller;
	
	PlaybackWindowActionHandler(PlaybackWindowController windowController) {
		this.controller = windowController;
	}
	
	@Override
	public final void onWindowClick(LivePlayer livePlayer) {
		// A null entry is passed on as is, and startPlayback does nothing with it.
		PlaybackMemoryChannel channelModel = PlaybackManager.getInstance().getChannel(livePlayer);
		this.controller.startPlayback(livePlayer, channelModel, livePlayer.getChannel().getPlaybackTime());
	}

	@Override
	public final void onWindowSettings(LivePlayer livePlayer) {
		// The flag is set before startActivity, so it is already in place when the new activity
		// pauses the fragment.
		this.controller.fragment.markSkipPause(true);
		this.controller.selectWindow(livePlayer.getContainer().getWindowSerial());
		
		Intent intent = new Intent();
		intent.setClass(this.controller.fragment.getActivity(), PlaybackChannelListActivity.class);
		// The window serial tells the list which window the chosen channel belongs to.
		intent.putExtra("selected_single_window_index", livePlayer.getContainer().getWindowSerial());
		this.controller.fragment.startActivity(intent);
		
		// Only the enter animation depends on orientation; an exit animation of 0 means none.
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			this.controller.fragment.getActivity().overridePendingTransition(R.anim.push_left_in, 0);
		} else {
			this.controller.fragment.getActivity().overridePendingTransition(R.anim.push_right_in, 0);
		}
	}
}
