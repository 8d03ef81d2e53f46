package com.elvoro.iVMS4520.business.play.engine;

import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;

import java.util.Calendar;

/**
 * Playback of one device channel between two times.
 */
public class ChannelPlaybackProgressEvent extends PlaybackProgressEvent {

    public ChannelPlaybackProgressEvent(SurfaceView surfaceView, Device device, ChannelInfo channel, Calendar startTime, Calendar endTime, boolean isVertical, Handler handler) {
        super(surfaceView, device, channel, startTime, endTime, isVertical, handler);
    }
}
