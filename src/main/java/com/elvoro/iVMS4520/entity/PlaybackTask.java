package com.elvoro.iVMS4520.entity;

import java.util.ArrayList;

/**
 * segmentLock guards segments. getSegments hands out a shallow snapshot, so segments added later
 * do not appear in a copy already taken.
 */
public final class PlaybackTask extends AbstractRecordEntry {
    protected long startTime2 = 0L;
    protected int channelNo = -1;
    protected int streamId = -1;
    private final ArrayList<RecordPage> segments = new ArrayList<>();
    private final Object segmentLock = new Object();
    private int index2;
    private boolean finished = false;

    public final void addSegment(RecordPage recordPage) {
        synchronized (this.segmentLock) {
            this.segments.add(recordPage);
        }
    }

    public final void setStartTime2(long startTime2) {
        this.startTime2 = startTime2;
    }

    public final void setIndex2(int index2) {
        this.index2 = index2;
    }

    public final int getIndex2() {
        return this.index2;
    }

    /**
     * This returns startTime2, the value set through setStartTime2.
     */
    public final long getStartTime() {
        return this.startTime2;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final ArrayList<RecordPage> getSegments() {
        synchronized (this.segmentLock) {
            return (ArrayList<RecordPage>) this.segments.clone();
        }
    }

    private long id = -1L;
    private int status = -1;

    /** The subsystem_info row id. */
    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    /** The subsystem number. */
    public final int getChannelNo() {
        return this.channelNo;
    }

    public final void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public final void setSubSystemNo(int subSystemNo) {
        this.channelNo = subSystemNo;
    }

    public final int getSystemId() {
        return this.channelNo;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    /** The owning device's id, which the DAOs store as nDeviceID through getStartTime. */
    public final void setDeviceId(long deviceId) {
        this.startTime2 = deviceId;
    }
}
