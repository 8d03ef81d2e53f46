package com.elvoro.iVMS4520.entity;

import java.util.ArrayList;

/**
 * An alarm host's subsystem, one subsystem_info row. zoneLock guards zones. getZones hands out a
 * shallow snapshot, so zones added later do not appear in a copy already taken.
 */
public final class PlaybackTask extends AbstractRecordEntry {
    protected long deviceId = 0L;
    protected int subSystemNo = -1;
    protected int streamId = -1;
    private final ArrayList<RecordPage> zones = new ArrayList<>();
    private final Object zoneLock = new Object();
    private int guardType;
    private boolean selected = false;

    public final void addZone(RecordPage zone) {
        synchronized (this.zoneLock) {
            this.zones.add(zone);
        }
    }

    public final void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    public final int getGuardType() {
        return this.guardType;
    }

    /** The owning device's id, which the DAOs store as nDeviceID. */
    public final long getDeviceId() {
        return this.deviceId;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final ArrayList<RecordPage> getZones() {
        synchronized (this.zoneLock) {
            return (ArrayList<RecordPage>) this.zones.clone();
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

    public final int getSubSystemNo() {
        return this.subSystemNo;
    }

    public final void setSubSystemNo(int subSystemNo) {
        this.subSystemNo = subSystemNo;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }
}
