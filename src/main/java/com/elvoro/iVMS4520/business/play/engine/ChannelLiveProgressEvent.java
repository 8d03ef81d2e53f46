/*
 * Plays one device channel live through the HCNet SDK. openSource logs the device in via
 * refreshDevice, then opens real play with the channel number and stream type. Frames arrive in
 * fRealDataCallBack, which hands them to the base class's onStreamData. control sends PTZ commands
 * over the same login while the stream is open. closeSource stops the stream and schedules the
 * logout. realPlayHandle is -1 whenever no stream is open.
 */
package com.elvoro.iVMS4520.business.play.engine;

import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.MediaItemBase;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CLIENTINFO;
import com.hikvision.netsdk.RealPlayCallBack;

/**
 * Live stream of one device channel through the device SDK's real play; the device is logged in
 * first and its logout scheduled when the stream ends.
 */
public final class ChannelLiveProgressEvent extends ProgressEvent implements RealPlayCallBack {
    private final Device device;
    private final ChannelInfo channel;
    private final boolean special;
    private int realPlayHandle = -1;

    public ChannelLiveProgressEvent(SurfaceView surfaceView, Device device, ChannelInfo channel, Handler handler) {
        this(surfaceView, device, channel, handler, false);
    }

    public ChannelLiveProgressEvent(SurfaceView surfaceView, Device device, ChannelInfo channel, Handler handler, boolean special) {
        super(surfaceView, handler);
        this.device = device;
        this.channel = channel;
        this.special = special;
    }

    @Override
    protected final boolean openSource() {
        // Without a successful login there is no user id to play on, so the open fails before any
        // SDK play call.
        if (!DeviceBusinessImpl.getInstance().refreshDevice(this.device)) {
            return false;
        }
        NET_DVR_CLIENTINFO clientInfo = new NET_DVR_CLIENTINFO();
        // The channel decides both which input is played and which stream type is requested.
        clientInfo.lChannel = this.channel.getChannelNo();
        clientInfo.lLinkMode = this.channel.getStreamType();
        this.realPlayHandle = HCNetSDK.getInstance().NET_DVR_RealPlay_V30(this.device.getUserId(), clientInfo, this, true);
        // A negative handle means real play failed. The SDK error is reported and the login just
        // made is scheduled for logout, as after a normal stop.
        if (this.realPlayHandle < 0) {
            ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
            DeviceBusinessImpl.getInstance().scheduleLogout(this.device);
            return false;
        }
        return true;
    }

    @Override
    protected final void closeSource() {
        // Guarded by the handle, so a second close, or a close after a failed open, neither stops
        // a stream twice nor schedules another logout.
        if (this.realPlayHandle >= 0) {
            HCNetSDK.getInstance().NET_DVR_StopRealPlay(this.realPlayHandle);
            this.realPlayHandle = -1;
            DeviceBusinessImpl.getInstance().scheduleLogout(this.device);
        }
    }

    @Override
    public final void fRealDataCallBack(int realHandle, int dataType, byte[] data, int size) {
        // Runs on the SDK's callback thread; the realHandle is not checked because each event
        // registers itself for its own stream only.
        onStreamData(dataType, data, size);
    }

    /**
     * PTZ: start moves with the command, otherwise the command stops.
     */
    @Override
    public final boolean control(boolean start, int command, int speed) {
        // PTZ needs an open stream. Before openSource succeeds, or after closeSource, it returns
        // false without calling the SDK.
        if (this.realPlayHandle < 0) {
            return false;
        }
        // The last argument is 0 to start and 1 to stop. So control(true, cmd, s) begins the move
        // and control(false, cmd, s) ends it, and a failure is reported with the SDK error.
        boolean ok = HCNetSDK.getInstance().NET_DVR_PTZControl_Other(this.device.getUserId(), this.channel.getChannelNo(), command, start ? 0 : 1);
        if (!ok) {
            ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        return ok;
    }

    public final boolean isSpecial() {
        return this.special;
    }

    @Override
    public final BaseChannel getChannel() {
        return this.channel;
    }

    @Override
    public final MediaItemBase getDeviceInfo() {
        return this.device;
    }
}
