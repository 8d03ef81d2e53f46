/*
 * A zone entry that keeps its name in the inherited label and its arm status in the inherited
 * status. It also has its own zone number, row id, device id, subsystem number, and several
 * status, type and delay fields. The RecordItem list is changed and copied while holding the lock
 * object, but hasItems reads it without locking. setAreaNo, setZoneIndex and getIndex all act on
 * the single areaNo field, and setAreaName and setName both write label.
 */
package com.elvoro.iVMS4520.entity;

import java.util.ArrayList;

/**
 * An alarm host's zone, one alarmarea_info row, with its linked RecordItem entries. Only the list
 * is guarded by lock, not the other fields.
 */
public final class RecordPage extends AbstractEntry {
	protected long deviceId = 0L;
	protected int subSystemNo = 0;
	protected int bypassStatus = 0;
	protected int alarmStatus = 0;
	protected int faultStatus = 0;
	protected int detectorType = 0;
	protected int zoneType = 0;
	/**
	 * The two delays start at -1, while the other numeric zone fields start at 0.
	 */
	protected int inDelay = -1;
	protected int outDelay = -1;
	private final Object lock = new Object();
	private final ArrayList<RecordItem> records = new ArrayList<RecordItem>();

	public final void addItem(RecordItem recordItem) {
		synchronized (lock) {
			records.add(recordItem);
		}
	}

	/**
	 * Clearing and adding happen under one lock hold, so copyItems never sees a half-replaced
	 * list. The caller's list is read, not kept. A null argument throws after the list has already
	 * been cleared.
	 */
	public final void replaceItems(ArrayList<RecordItem> items) {
		synchronized (lock) {
			records.clear();
			records.addAll(items);
		}
	}

	public final void setSubSystemNo(int subSystemNo) {
		this.subSystemNo = subSystemNo;
	}

	public final long getDeviceId() {
		return deviceId;
	}

	public final void setBypassStatus(int bypassStatus) {
		this.bypassStatus = bypassStatus;
	}

	public final int getSubSystemNo() {
		return subSystemNo;
	}

	public final void setAlarmStatus(int alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	public final int getBypassStatus() {
		return bypassStatus;
	}

	public final void setFaultStatus(int faultStatus) {
		this.faultStatus = faultStatus;
	}

	public final int getAlarmStatus() {
		return alarmStatus;
	}

	public final void setDetectorType(int detectorType) {
		this.detectorType = detectorType;
	}

	public final int getFaultStatus() {
		return faultStatus;
	}

	public final void setZoneType(int zoneType) {
		this.zoneType = zoneType;
	}

	public final ArrayList<RecordItem> copyItems() {
		synchronized (lock) {
			// Shallow copy made under the lock, so callers can iterate it while other threads add
			// or replace items; the RecordItem objects are still shared.
			return (ArrayList<RecordItem>) records.clone();
		}
	}

	public final void setInDelay(int inDelay) {
		this.inDelay = inDelay;
	}

	public final boolean hasItems() {
		// Reads the size without taking the lock, so a concurrent add or clear may not be seen
		// yet.
		return records != null && records.size() > 0;
	}

	public final void setOutDelay(int outDelay) {
		this.outDelay = outDelay;
	}

	public final void clearItems() {
		synchronized (lock) {
			records.clear();
		}
	}

	public final int getDetectorType() {
		return detectorType;
	}

	public final int getZoneType() {
		return zoneType;
	}

	public final int getInDelay() {
		return inDelay;
	}

	public final int getOutDelay() {
		return outDelay;
	}

	/**
	 * Both start at -1 until set.
	 */
	private long id = -1L;
	private int areaNo = -1;

	/** The alarmarea_info row id. */
	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	/** The zone number. */
	public final int getAreaNo() {
		return areaNo;
	}

	public final void setAreaNo(int areaNo) {
		this.areaNo = areaNo;
	}

	public final void setZoneIndex(int zoneIndex) {
		// Writes the same field as setAreaNo, so the two setters overwrite each other.
		this.areaNo = zoneIndex;
	}

	public final int getIndex() {
		return areaNo;
	}

	/** The zone name, kept in label. */
	public final String getAreaName() {
		return label;
	}

	public final void setAreaName(String areaName) {
		this.label = areaName;
	}

	public final void setName(String name) {
		this.label = name;
	}

	/** The arm status, kept in status. */
	public final int getAreaStatus() {
		return status;
	}

	public final void setAreaStatus(int areaStatus) {
		this.status = areaStatus;
	}

	/** The owning device's id, which AlarmAreaDao stores as nDeviceID. */
	public final void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}
}
