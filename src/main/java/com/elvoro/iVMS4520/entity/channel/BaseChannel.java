/*
 * Common state for a playable channel: its name and number, plus the play-back state a window
 * needs. Subclasses add where the channel comes from, and the fields are protected so that they
 * can write them directly.
 */
package com.elvoro.iVMS4520.entity.channel;

import com.elvoro.iVMS4520.entity.TimeRange;

import java.util.LinkedList;

/**
 * A channel that can be played: a camera of a local device (ChannelInfo) or of an EZVIZ cloud
 * device (PlaybackEventRecord).
 */
public abstract class BaseChannel {
    /**
     * Starts as an empty string rather than null, so a fresh channel can be shown without a null
     * check; setName can still store null.
     */
    protected String name = "";
    protected int channelNo;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getChannelNo() {
        return this.channelNo;
    }

    public final void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    // Play-back state of the channel: its found record ranges, the time played to, and the
    // recording and sound flags of its window; status 3 = no sound.
    protected LinkedList<TimeRange> fileInfoList = new LinkedList<TimeRange>();
    protected long playbackTime = 0L;
    protected boolean recording = false;
    protected boolean soundOn = false;
    protected int status = 0;

    /**
     * This getter and the next two return the same live list, not a copy, so a change made through
     * any of them is seen by all.
     */
    public final LinkedList<TimeRange> getFileInfoList() {
        return this.fileInfoList;
    }

    public final LinkedList<TimeRange> getFileList() {
        return this.fileInfoList;
    }

    public final LinkedList<TimeRange> getTimeRanges() {
        return this.fileInfoList;
    }

    /**
     * Replaces the reference, so a later clearFileInfoList empties the list that was passed in
     * here.
     */
    public final void setFileInfoList(LinkedList<TimeRange> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

    public final void clearFileInfoList() {
        this.fileInfoList.clear();
    }

    public final long getPlaybackTime() {
        return this.playbackTime;
    }

    public final void setPlaybackTime(long playbackTime) {
        this.playbackTime = playbackTime;
    }

    public final boolean isRecording() {
        return this.recording;
    }

    public final void setRecording(boolean recording) {
        this.recording = recording;
    }

    public final boolean isSoundOn() {
        return this.soundOn;
    }

    public final void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    /**
     * No setter here; subclasses can assign the field directly because it is protected.
     */
    public final int getStatus() {
        return this.status;
    }
}
