/*
 * Plays a tree node's live stream. openSource checks the node's verify code, then starts an RTSP
 * process keyed by the node's serial number, with this object as the callback. Each data chunk
 * then goes through onDataCallBack into the base class's onStreamData and on to the renderer port.
 * closeSource stops that process, and the base class's startPlay and stopPlay decide when either
 * of them runs.
 */
package com.elvoro.iVMS4520.business.play.engine;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.elvoro.iVMS4520.business.account.AccountManager;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;
import com.elvoro.iVMS4520.entity.MediaItemBase;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;
import com.hik.RtspClient.RtspClient;
import com.hik.RtspClient.RtspClientCallback;

/**
 * Live stream of a cloud (tree node) channel through the RTSP client.
 */
public final class LiveProgressEvent extends ProgressEvent implements RtspClientCallback {
    private final DeviceTreeNode node;
    private final PlaybackEventRecord record;
    /**
     * Handle returned by the RTSP client; -1 means no process is running, which lets closeSource
     * stop a process only once.
     */
    private int engine = -1;

    public LiveProgressEvent(SurfaceView surfaceView, DeviceTreeNode node, PlaybackEventRecord record, Handler handler) {
        super(surfaceView, handler);
        this.node = node;
        this.record = record;
    }

    @Override
    protected final boolean openSource() {
        // An encrypted device (the double MD5 of its code is kept) is played only with its code.
        if (!TextUtils.isEmpty(this.node.getPreviewPath())
                && TextUtils.isEmpty(AccountManager.getInstance().getVerifyCode(this.node))) {
            // The start is refused before any RTSP call, so startPlay frees its renderer port and
            // there is nothing to stop.
            return false;
        }
        this.engine = RtspClient.getInstance().startRtspProc(this.node.getSerialNo(), this);
        if (this.engine < 0) {
            // A negative handle is a failed start; the client's last error is reported, and
            // startPlay then frees the port.
            ErrorReporter.getInstance().report(RtspClient.getInstance().getLastError());
            return false;
        }
        return true;
    }

    @Override
    protected final void closeSource() {
        if (this.engine >= 0) {
            RtspClient.getInstance().stopRtspProc(this.engine);
            // Reset, so a second closeSource does not stop the same handle twice.
            this.engine = -1;
        }
    }

    @Override
    public final void onDataCallBack(int engine, int dataType, byte[] data, int len) {
        // The engine argument is not checked; every chunk is taken as this stream's.
        onStreamData(dataType, data, len);
    }

    @Override
    public final BaseChannel getChannel() {
        return this.record;
    }

    @Override
    public final MediaItemBase getDeviceInfo() {
        return this.node;
    }
}
