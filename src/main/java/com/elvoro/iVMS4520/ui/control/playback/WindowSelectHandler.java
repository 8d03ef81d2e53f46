/*
 * Keeps the time bar and toolbar in step with window selection. Every change updates the window's
 * highlight. On selection, an active window feeds its record list and playback time to the time
 * bar, an idle one resets the bar, and the toolbar then refreshes for that window.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.entity.TimeRange;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.ui.control.util.TimeRangeUtil;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.liveview.WindowSelectListener;

import java.util.LinkedList;

final class WindowSelectHandler implements WindowSelectListener {
	
	final PlaybackWindowController controller;
	
	WindowSelectHandler(PlaybackWindowController windowController) {
		this.controller = windowController;
	}
	
	@Override
	public final void onWindowSelectionChanged(LivePlayer livePlayer, boolean isSelected) {
		this.controller.highlightWindow(isSelected, livePlayer);
		if (isSelected) {
			if (livePlayer.getState() != PlayState.IDLE) {
				BaseChannel channel = livePlayer.getChannel();
				if (channel == null) {
					// Returning here also skips the toolbar refresh below.
					return;
				}
				LinkedList<TimeRange> timeRangeList = channel.getFileInfoList();

				String log2 = "dbg...onWindowSelected...updateFileInfoList=" + timeRangeList.size();

				this.controller.fragment.getTimeBarController()
						.setRecords(timeRangeList);
				
				long recordTime = channel.getPlaybackTime();

				// 0 means no time yet, so the bar shows the start of the shared TimeRangeUtil
				// range.
				if (0 == recordTime) {
					recordTime = TimeRangeUtil.getTimeRange()[0].getTimeInMillis();
				}
				
				this.controller.fragment.getTimeBarController()
						.updateTime(recordTime);
			} else {
				this.controller.fragment.getTimeBarController().reset();
			}
			
			this.controller.fragment.getToolbarController().refreshControls(livePlayer);
		}
	}
}
