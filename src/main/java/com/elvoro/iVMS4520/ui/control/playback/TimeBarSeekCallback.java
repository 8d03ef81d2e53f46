/*
 * Handles selections made on the time bar. onTimeSelected only updates the title clock through the
 * controller's shared date. onCalendarSelected restarts playback of the selected window at the
 * picked moment, clamped to the span of its channel's recorded time ranges. Idle windows, windows
 * without a channel and channels without ranges are left untouched.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.common.util.time.DateFormatter;
import com.elvoro.iVMS4520.manager.playback.PlaybackManager;
import com.elvoro.iVMS4520.entity.PlaybackMemoryChannel;
import com.elvoro.iVMS4520.entity.TimeRange;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.ui.component.DateSelectListener;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

final class TimeBarSeekCallback implements DateSelectListener {
    final PlaybackTimeBarController controller;

    TimeBarSeekCallback(PlaybackTimeBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTimeSelected(final long timeInMillis) {
        // Only the title clock changes here; playback is not restarted.
        this.controller.date.setTime(timeInMillis);
        controller.fragment.getTopController().setTime(this.controller.date);
    }

    @Override
    public final void onCalendarSelected(Calendar calendar) {
        LivePlayer player = controller.fragment.getCurrentPlayer();
        if(player.getPlayState()!=PlayState.IDLE){
            BaseChannel channel = player.getChannel();

            if (channel == null) {
                return;
            }

            // The span runs from the first range's start to the last range's end.
            LinkedList<TimeRange> timeRangeList = channel.getTimeRanges();
            if (timeRangeList == null || timeRangeList.size() == 0) {
                return;
            }

            // Set only once the window will restart, so a window without ranges keeps its state.
            player.setPlayState(PlayState.REQUEST_PLAYING);
            // The record clip state is cleared because playback is about to restart.
            controller.fragment.getToolbarController().getRecordController().setRecording(player, false);
            
            long start = timeRangeList.getFirst().getStartTime()
                    .getTimeInMillis();
            long end = timeRangeList.getLast().getEndTime()
                    .getTimeInMillis();
            long curTime = calendar.getTimeInMillis();
            
            // A time before the span snaps to its start. A time at or past its end is moved 5000
            // ms before the end, but not before the start; for example, an end at 10:00:00 becomes
            // 09:59:55.
            if(curTime < start){
                curTime = start;
            } else if (curTime >= end) {
                curTime = Math.max(start, end - 5000);
            }
            
            String logMessage = "jdoe.playback..TimePickedCallBack...curTime="
                    + DateFormatter.FULL_FORMAT.format(new Date(curTime));
            // Playback restarts at the clamped time, using the window's memory channel from
            // PlaybackManager.
            PlaybackMemoryChannel playbackMemoryChannel = PlaybackManager.getInstance().getMemoryChannel(player);
            this.controller.fragment.getWindowController().startPlayback(player, playbackMemoryChannel, curTime);
        }
    }
}
