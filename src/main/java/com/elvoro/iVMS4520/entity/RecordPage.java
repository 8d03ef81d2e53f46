package com.elvoro.iVMS4520.entity;

import java.util.ArrayList;

/**
 * Page of RecordItem entries. Only the list is guarded by lock, not the paging fields.
 */
public final class RecordPage extends AbstractEntry {
	protected long totalSize = 0L;
	protected int pageIndex = 0;
	protected int pageSize = 0;
	protected int pageCount = 0;
	protected int currentPage = 0;
	protected int startIndex = 0;
	protected int endIndex = 0;
	protected int selectedIndex = -1;
	protected int focusIndex = -1;
	private final Object lock = new Object();
	private final ArrayList<RecordItem> records = new ArrayList<RecordItem>();

	public final void addItem(RecordItem recordItem) {
		synchronized (lock) {
			records.add(recordItem);
		}
	}

	/**
	 * Clear and refill happen under one lock. A concurrent copyItems therefore sees either all old
	 * items or all new ones, never a partial list.
	 */
	public final void replaceItems(ArrayList<RecordItem> items) {
		synchronized (lock) {
			records.clear();
			records.addAll(items);
		}
	}

	public final void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final long getTotalSize() {
		return totalSize;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * Shallow snapshot taken under the lock. It can be iterated freely, but the items are shared.
	 */
	public final ArrayList<RecordItem> copyItems() {
		synchronized (lock) {
			return (ArrayList<RecordItem>) records.clone();
		}
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final boolean hasItems() {
		// Reads the size without taking lock.
		return records != null && records.size() > 0;
	}

	public final void setFocusIndex(int focusIndex) {
		this.focusIndex = focusIndex;
	}

	public final void clearItems() {
		synchronized (lock) {
			records.clear();
		}
	}

	public final int getStartIndex() {
		return startIndex;
	}

	public final int getEndIndex() {
		return endIndex;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final int getFocusIndex() {
		return focusIndex;
	}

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

	/** The owning device's id, which AlarmAreaDao stores as nDeviceID through getTotalSize. */
	public final void setDeviceId(long deviceId) {
		this.totalSize = deviceId;
	}
}
