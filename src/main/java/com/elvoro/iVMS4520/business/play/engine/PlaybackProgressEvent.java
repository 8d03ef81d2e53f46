/*
 * Plays a recorded span of a source's stream. openSource converts the start and end Calendars with
 * TimeUtil.toAbsTime and asks the RTSP client to play back that span. The returned data flows
 * through onDataCallBack into the base class's onStreamData. It reports itself as not live and
 * able to play back. The listener setters only store their listener, and the pause and speed
 * controls answer false unless a subclass overrides them.
 */
package com.elvoro.iVMS4520.business.play.engine;

import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.iVMS4520.business.common.TimeUtil;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;
import com.elvoro.iVMS4520.entity.MediaItemBase;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;
import com.hik.RtspClient.RtspClient;
import com.hik.RtspClient.RtspClientCallback;

import java.util.Calendar;

/**
 * Playback of a cloud (tree node) record between two times.
 */
public class PlaybackProgressEvent extends ProgressEvent implements RtspClientCallback {
    /**
     * Typed as MediaItemBase and BaseChannel, so subclasses using the protected constructor can
     * pass other sources; openSource reads only the serial number.
     */
    protected final MediaItemBase source;
    protected final BaseChannel channel;
    protected final Calendar startTime;
    protected final Calendar endTime;
    protected final boolean searchRecords;
    protected PlayingChangeListener playingChangeListener = null;
    protected PlaybackProgressCallback progressCallback = null;
    protected PlayErrorListener errorListener = null;
    /**
     * Playback handle from the RTSP client; -1 while none is running.
     */
    private int engine = -1;

    public PlaybackProgressEvent(SurfaceView surfaceView, DeviceTreeNode node, PlaybackEventRecord record, Calendar startTime, Calendar endTime, boolean searchRecords, Handler handler) {
        // The cast picks the protected constructor; without it, this call would resolve to this
        // same constructor.
        this(surfaceView, (MediaItemBase) node, record, startTime, endTime, searchRecords, handler);
    }

    protected PlaybackProgressEvent(SurfaceView surfaceView, MediaItemBase source, BaseChannel channel, Calendar startTime, Calendar endTime, boolean searchRecords, Handler handler) {
        super(surfaceView, handler);
        this.source = source;
        this.channel = channel;
        this.startTime = startTime;
        this.endTime = endTime;
        this.searchRecords = searchRecords;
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
     * The cloud device's recording between the two times, through the RTSP client.
     */
    @Override
    protected boolean openSource() {
        this.engine = RtspClient.getInstance().startRtspPlayback(this.source.getSerialNo(),
                TimeUtil.toAbsTime(this.startTime), TimeUtil.toAbsTime(this.endTime), this);
        if (this.engine < 0) {
            // On a negative handle the client's last error is reported, and startPlay then frees
            // the renderer port.
            ErrorReporter.getInstance().report(RtspClient.getInstance().getLastError());
            return false;
        }
        return true;
    }

    @Override
    protected void closeSource() {
        if (this.engine >= 0) {
            RtspClient.getInstance().stopRtspProc(this.engine);
            // Reset, so repeated closes stop the handle only once.
            this.engine = -1;
        }
    }

    @Override
    public final void onDataCallBack(int engine, int dataType, byte[] data, int len) {
        onStreamData(dataType, data, len);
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
        // Always false here; a subclass with real controls overrides these four methods.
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
