/*
 * Declares the player operations, each addressed by the SurfaceView the video is drawn on, so
 * callers never hold a player directly. Live and playback start either from a device tree node
 * with an event record, or from a device and channel. Playback also takes a start and end Calendar
 * and a searchRecords flag. Player events go to the PlaybackCallback, progress to the
 * PlaybackProgressCallback and closes to the PlayCloseListener set here. The try and is methods
 * query or steer whatever the given view is playing.
 */
package com.elvoro.iVMS4520.business.common;

import android.view.SurfaceView;

import com.elvoro.iVMS4520.business.play.ControlPoint;
import com.elvoro.iVMS4520.business.play.engine.PlayCloseListener;
import com.elvoro.iVMS4520.business.play.engine.PlaybackProgressCallback;
import com.elvoro.iVMS4520.business.play.player.StreamPlayer;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;

import java.util.Calendar;

/**
 * Starts, stops and controls the players of surface views.
 */
public interface PlayerService {
    StreamPlayer stopPlayer(SurfaceView surfaceView);

    void startLive(SurfaceView surfaceView, DeviceTreeNode deviceTreeNode, PlaybackEventRecord playbackEventRecord);

    /**
     * searchRecords decides whether the record files of the range are listed before playing, as
     * ChannelPlaybackProgressEvent does when it opens.
     */
    void startPlayback(SurfaceView surfaceView, DeviceTreeNode deviceTreeNode, PlaybackEventRecord playbackEventRecord, Calendar startTime, Calendar endTime, boolean searchRecords);

    void startChannelLive(SurfaceView surfaceView, Device device, ChannelInfo channelInfo);

    void startChannelPlayback(SurfaceView surfaceView, Device device, ChannelInfo channel, Calendar startTime, Calendar endTime, boolean searchRecords);

    void setCallback(PlaybackCallback callback);

    void setProgressListener(PlaybackProgressCallback progressListener);

    void setCloseListener(PlayCloseListener closeListener);

    boolean tryResize(SurfaceView surfaceView, int videoWidth, int videoHeight);

    /**
     * start, command and speed have the shape of ChannelLiveProgressEvent.control, where start
     * true begins a PTZ move and false ends it.
     */
    boolean tryControl(SurfaceView surfaceView, boolean start, int command, int speed);

    /**
     * enable switches digital zoom, and the two ControlPoints give the corners of the region in
     * view pixels.
     */
    boolean tryControlRange(SurfaceView surfaceView, boolean enable, ControlPoint start, ControlPoint end);

    boolean isRecording(SurfaceView surfaceView);

    boolean isPlaybackPaused(SurfaceView surfaceView);

    boolean isSoundOn(SurfaceView surfaceView);

    boolean isDigital(SurfaceView surfaceView);

    boolean isLive(SurfaceView surfaceView);

    boolean isStarted(SurfaceView surfaceView);

    boolean isSnapshotReady(SurfaceView surfaceView);

    boolean canPlayBack(SurfaceView surfaceView);

    boolean hasAudio(SurfaceView surfaceView);

    BaseChannel getChannel(SurfaceView surfaceView);
}
