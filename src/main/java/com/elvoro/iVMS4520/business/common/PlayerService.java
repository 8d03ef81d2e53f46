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
    StreamPlayer getPlayer(SurfaceView surfaceView);

    void startLive(SurfaceView surfaceView, DeviceTreeNode deviceTreeNode, PlaybackEventRecord playbackEventRecord);

    void startPlayback(SurfaceView surfaceView, DeviceTreeNode deviceTreeNode, PlaybackEventRecord playbackEventRecord, Calendar startTime, Calendar endTime, boolean isVertical);

    void startChannelLive(SurfaceView surfaceView, Device device, ChannelInfo channelInfo);

    void startChannelPlayback(SurfaceView surfaceView, Device device, ChannelInfo channel, Calendar startTime, Calendar endTime, boolean isVertical);

    void setCallback(PlaybackCallback callback);

    void setStopListener(PlaybackProgressCallback stopListener);

    void setCloseListener(PlayCloseListener closeListener);

    boolean tryResize(SurfaceView surfaceView, int videoWidth, int videoHeight);

    boolean tryControl(SurfaceView surfaceView, boolean autoControl, int type, int subType);

    boolean tryControlRange(SurfaceView surfaceView, boolean autoControl, ControlPoint start, ControlPoint end);

    boolean isRecording(SurfaceView surfaceView);

    boolean isPlaybackPaused(SurfaceView surfaceView);

    boolean isSoundOn(SurfaceView surfaceView);

    boolean isDigital(SurfaceView surfaceView);

    boolean isLive(SurfaceView surfaceView);

    boolean isStarted(SurfaceView surfaceView);

    boolean isSnapshotReady(SurfaceView surfaceView);

    boolean canPlayBack(SurfaceView surfaceView);

    boolean hasAudio(SurfaceView surfaceView);

    BaseChannel getDeviceInfo(SurfaceView surfaceView);
}
