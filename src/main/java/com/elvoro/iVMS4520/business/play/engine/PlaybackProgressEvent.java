package com.elvoro.iVMS4520.business.play.engine;

import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;
import com.elvoro.iVMS4520.entity.MediaItemBase;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;

import java.util.Calendar;

/**
 * Playback of a cloud (tree node) record between two times.
 */
public class PlaybackProgressEvent extends ProgressEvent {
    protected final MediaItemBase source;
    protected final BaseChannel channel;
    protected final Calendar startTime;
    protected final Calendar endTime;
    protected final boolean isVertical;
    protected PlayingChangeListener playingChangeListener = null;
    protected PlaybackProgressCallback progressCallback = null;
    protected PlayErrorListener errorListener = null;

    public PlaybackProgressEvent(SurfaceView surfaceView, DeviceTreeNode node, PlaybackEventRecord record, Calendar startTime, Calendar endTime, boolean isVertical, Handler handler) {
        this(surfaceView, (MediaItemBase) node, record, startTime, endTime, isVertical, handler);
    }

    protected PlaybackProgressEvent(SurfaceView surfaceView, MediaItemBase source, BaseChannel channel, Calendar startTime, Calendar endTime, boolean isVertical, Handler handler) {
        super(surfaceView, handler);
        this.source = source;
        this.channel = channel;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isVertical = isVertical;
    }

    public final void setPlayingChangeListener(PlayingChangeListener listener) {
        this.playingChangeListener = listener;
    }

    public final void setPlaybackProgressCallback(PlaybackProgressCallback callback) {
        this.progressCallback = callback;
    }

    public final void setErrorListener(PlayErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * The playback source is added by the playback screen's work; until then the start fails.
     */
    @Override
    protected boolean openSource() {
        ErrorReporter.getInstance().report(5607);
        return false;
    }

    @Override
    protected void closeSource() {
    }

    @Override
    public final boolean isLive() {
        return false;
    }

    @Override
    public final boolean canPlayBack() {
        return true;
    }

    @Override
    public final BaseChannel getChannel() {
        return this.channel;
    }

    @Override
    public final MediaItemBase getDeviceInfo() {
        return this.source;
    }

    /** Play-back controls of the source; false where it has none. */
    public boolean pause() {
        return false;
    }

    public boolean resume() {
        return false;
    }

    public boolean speedUp() {
        return false;
    }

    public boolean speedDown() {
        return false;
    }
}
