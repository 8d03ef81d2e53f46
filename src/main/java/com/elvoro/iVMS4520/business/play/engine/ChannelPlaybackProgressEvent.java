/*
 * openSource logs the device in, optionally lists the record files between startTime and endTime,
 * and starts time-range playback. Stream data then flows through fPlayDataCallBack to
 * onStreamData. A runnable on the shared handler polls once a second. It stores the OSD play time
 * on the channel, informs the progress callback, and ends the session once the SDK position
 * reaches 100. Pause, resume, speed and audio go through playControl, which needs an open play
 * handle. closeSource cancels the poll before stopping playback and scheduling the logout.
 */
package com.elvoro.iVMS4520.business.play.engine;

import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.TimeRange;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_FILECOND;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.PlaybackCallBack;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * Playback of one device channel between two times through the device SDK: the records of the
 * range are searched first (when searchRecords asks for it) and kept on the channel, then the range
 * is played. Once a second the play time goes to the progress callback; at the end of the records
 * the playing-change listener and the close listener hear it.
 */
public class ChannelPlaybackProgressEvent extends PlaybackProgressEvent implements PlaybackCallBack {
    private static final long PROGRESS_INTERVAL = 1000L;

    private final Device device;
    private final ChannelInfo channelInfo;
    /**
     * -1 while no playback is open, and every SDK call here checks it first.
     */
    private int playHandle = -1;
    /**
     * Follows only successful pause and resume calls, because the SDK is never asked for its
     * state.
     */
    private boolean paused = false;
    /**
     * Held in a field so closeSource can remove exactly this runnable from the handler queue.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            onProgress();
        }
    };

    public ChannelPlaybackProgressEvent(SurfaceView surfaceView, Device device, ChannelInfo channel, Calendar startTime, Calendar endTime, boolean searchRecords, Handler handler) {
        super(surfaceView, device, channel, startTime, endTime, searchRecords, handler);
        this.device = device;
        this.channelInfo = channel;
    }

    private static NET_DVR_TIME toTime(Calendar calendar) {
        NET_DVR_TIME time = new NET_DVR_TIME();
        time.dwYear = calendar.get(Calendar.YEAR);
        // Calendar months start at 0 and the SDK's at 1, so March (value 2) is sent as 3.
        time.dwMonth = calendar.get(Calendar.MONTH) + 1;
        time.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        time.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        time.dwMinute = calendar.get(Calendar.MINUTE);
        time.dwSecond = calendar.get(Calendar.SECOND);
        return time;
    }

    private static Calendar toCalendar(NET_DVR_TIME time) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, milliseconds included, so the result carries only the six SDK
        // values and no leftover of the current moment.
        calendar.clear();
        // The month is shifted back by one, undoing toTime. The time zone is the Calendar default.
        calendar.set(time.dwYear, time.dwMonth - 1, time.dwDay, time.dwHour, time.dwMinute, time.dwSecond);
        return calendar;
    }

    /** The record files of the range, null when the search fails. */
    private LinkedList<TimeRange> findRecords(int userId) {
        NET_DVR_FILECOND cond = new NET_DVR_FILECOND();
        cond.lChannel = this.channelInfo.getChannelNo();
        cond.struStartTime = toTime(this.startTime);
        cond.struStopTime = toTime(this.endTime);
        int findHandle = HCNetSDK.getInstance().NET_DVR_FindFile_V30(userId, cond);
        // A negative handle means the search could not start. The caller then reports the SDK
        // error.
        if (findHandle < 0) {
            return null;
        }
        LinkedList<TimeRange> records = new LinkedList<TimeRange>();
        NET_DVR_FINDDATA_V30 data = new NET_DVR_FINDDATA_V30();
        // Loops while each call yields one file, adding one TimeRange per file. Any other status
        // ends the loop and keeps the ranges found so far.
        while (HCNetSDK.getInstance().NET_DVR_FindNextFile_V30(findHandle, data) == HCNetSDK.NET_DVR_FILE_SUCCESS) {
            records.add(new TimeRange(toCalendar(data.struStartTime), toCalendar(data.struStopTime)));
        }
        // The search handle is closed whether or not any file was found.
        HCNetSDK.getInstance().NET_DVR_FindClose_V30(findHandle);
        return records;
    }

    @Override
    protected final boolean openSource() {
        if (!DeviceBusinessImpl.getInstance().refreshDevice(this.device)) {
            return false;
        }
        int userId = this.device.getUserId();
        // When searchRecords is false, the channel keeps whatever file list it already had.
        if (this.searchRecords) {
            LinkedList<TimeRange> records = findRecords(userId);
            if (records == null) {
                ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
                DeviceBusinessImpl.getInstance().scheduleLogout(this.device);
                return false;
            }
            // An empty result still replaces the previous list, so the channel then shows no
            // records for the range.
            this.channel.setFileInfoList(records);
        }
        // Plays the whole requested range by time rather than the listed files one by one, so gaps
        // between records are part of what is played.
        this.playHandle = HCNetSDK.getInstance().NET_DVR_PlayBackByTime(userId, this.channelInfo.getChannelNo(),
                toTime(this.startTime), toTime(this.endTime));
        if (this.playHandle < 0) {
            ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
            DeviceBusinessImpl.getInstance().scheduleLogout(this.device);
            return false;
        }
        // The data callback can only be set once the play handle exists, and from then on
        // fPlayDataCallBack receives the stream.
        HCNetSDK.getInstance().NET_DVR_SetPlayDataCallBack(this.playHandle, this);
        // The first poll comes one second after start, and onProgress reposts itself after that.
        this.handler.postDelayed(this.progressTask, PROGRESS_INTERVAL);
        return true;
    }

    @Override
    protected final void closeSource() {
        // Removing the poll first leaves no queued progress run behind once playback stops.
        this.handler.removeCallbacks(this.progressTask);
        if (this.playHandle >= 0) {
            HCNetSDK.getInstance().NET_DVR_StopPlayBack(this.playHandle);
            this.playHandle = -1;
            DeviceBusinessImpl.getInstance().scheduleLogout(this.device);
        }
    }

    @Override
    public final void fPlayDataCallBack(int playbackHandle, int dataType, byte[] data, int size) {
        onStreamData(dataType, data, size);
    }

    private void onProgress() {
        // A poll still running after close finds -1 and returns without reposting.
        if (this.playHandle < 0) {
            return;
        }
        // Stored before the callback, so the listener can read the fresh time from the channel.
        this.channel.setPlaybackTime(getPlayTime());
        if (this.progressCallback != null) {
            this.progressCallback.onPlaybackProgress(this);
        }
        INT_PTR position = new INT_PTR();
        // The code treats a position of 100 or more as the end of the range. A failed position
        // query counts as not finished, and polling goes on.
        if (HCNetSDK.getInstance().NET_DVR_PlayBackControl(this.playHandle, HCNetSDK.NET_DVR_PLAYGETPOS, 0, position)
                && position.iValue >= 100) {
            if (this.playingChangeListener != null) {
                this.playingChangeListener.onPlayingChange(this);
            }
            // The poll is not reposted after this, so the end of the range is reported only once.
            notifyClosed();
            return;
        }
        this.handler.postDelayed(this.progressTask, PROGRESS_INTERVAL);
    }

    /** The time being played, as the device shows it. */
    @Override
    public final long getPlayTime() {
        NET_DVR_TIME time = new NET_DVR_TIME();
        // 0 stands for unknown: before open, after close, or when the device gives no OSD time.
        if (this.playHandle < 0 || !HCNetSDK.getInstance().NET_DVR_GetPlayBackOsdTime(this.playHandle, time)) {
            return 0L;
        }
        return toCalendar(time).getTimeInMillis();
    }

    private boolean playControl(int command) {
        if (this.playHandle < 0) {
            return false;
        }
        // These commands take no input value and no output buffer, hence 0 and null. A failure
        // reports the SDK error.
        boolean ok = HCNetSDK.getInstance().NET_DVR_PlayBackControl(this.playHandle, command, 0, null);
        if (!ok) {
            ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        return ok;
    }

    @Override
    public final boolean pause() {
        if (playControl(HCNetSDK.NET_DVR_PLAYPAUSE)) {
            // On a failed call, paused keeps its old value. The return therefore says whether
            // playback is paused now, not whether this call worked; a failed pause while playing
            // returns false.
            this.paused = true;
        }
        return this.paused;
    }

    @Override
    public final boolean resume() {
        if (playControl(HCNetSDK.NET_DVR_PLAYRESTART)) {
            // Likewise, this returns whether playback runs now, so a failed resume from pause
            // returns false.
            this.paused = false;
        }
        return !this.paused;
    }

    @Override
    public final boolean speedUp() {
        return playControl(HCNetSDK.NET_DVR_PLAYFAST);
    }

    @Override
    public final boolean speedDown() {
        return playControl(HCNetSDK.NET_DVR_PLAYSLOW);
    }

    @Override
    public final boolean openSound() {
        // The base class turns its sound on only after the device has started audio, because &&
        // skips super when the SDK call fails.
        return playControl(HCNetSDK.NET_DVR_PLAYSTARTAUDIO) && super.openSound();
    }

    @Override
    public final boolean closeSound() {
        // The SDK result is ignored here, so the local sound state is always closed, even if the
        // device call fails.
        playControl(HCNetSDK.NET_DVR_PLAYSTOPAUDIO);
        return super.closeSound();
    }

    @Override
    public final boolean isPlaybackPaused() {
        return this.paused;
    }
}
