/*
 * Carries one selected channel: row id, device id and kind, channel type and number, name and sort
 * order, each -1 or null until set. SelectedChannelDao keeps kind, sort order and name in its
 * reserve columns.
 */
package com.elvoro.iVMS4520.database.model;

public final class SelectedChannel implements Comparable{
	public final void setDeviceKind(int device_kind) {
		this.deviceKind = device_kind;
	}
	public final long getId() {
		return id;
	}
	public final void setId(long id_) {
		this.id = id_;
	}
	public final void setName(String name_) {
		this.name = name_;
	}
	public final int getDeviceKind() {
		return deviceKind;
	}
	public final void setChannelNo(int channel_no) {
		this.channelNo = channel_no;
	}
	public final void setDeviceId(long device_id) {
		this.deviceId = device_id;
	}
	public final String getName() {
		return name;
	}
	public final void setChannelType(int channel_type) {
		this.channelType = channel_type;
	}
	public final long getDeviceId() {
		return deviceId;
	}
	public final void setSortOrder(int sort_order) {
		this.sortOrder = sort_order;
	}
	
	private int deviceKind = -1;
	private long id = -1;
	private long deviceId = -1;
	private int channelType = -1;
	private int channelNo = -1;
	private String name = null;
	public final int getChannelType() {
		return channelType;
	}
	public final int getChannelNo() {
		return channelNo;
	}

	private int sortOrder = -1;

	public SelectedChannel() {
	}
	public final int getSortOrder() {
		return sortOrder;
	}
	/**
	 * Orders by sortOrder only, ascending, so 1 sorts before 2, and equal values give 0 whatever
	 * the other fields hold; an argument that is not a SelectedChannel throws ClassCastException.
	 */
	@Override
	public final int compareTo(Object another) {
		if (this.sortOrder > ((SelectedChannel) another).sortOrder)
		{
			return 1;
		}
		else if (this.sortOrder == ((SelectedChannel) another).sortOrder)
		{
			return 0;
		}
		else {
			return -1;
		}
	}
}
