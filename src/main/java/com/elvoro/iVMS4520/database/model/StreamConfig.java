package com.elvoro.iVMS4520.database.model;

/**
 * Holder for one row of the channelinfo table. A new instance is enabled, unselected, at sort
 * order 1, with channel type 0, and with channel number and device deviceId both -1.
 */
public final class StreamConfig {
	public final long getDeviceId() {
		return deviceId;
	}
	public final void setChannelType(int channelType_) {
		this.channelType = channelType_;
	}
	public final void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}
	public final void setName(String name_) {
		this.name = name_;
	}
	public final void setEnabled(boolean enabled_) {
		this.enabled = enabled_;
	}
	public final String getName() {
		return name;
	}
	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public final void setSelected(boolean selected_) {
		this.selected = selected_;
	}
	public final int getChannelType() {
		return channelType;
	}
	public final void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}
	public final boolean isEnabled() {
		return enabled;
	}
	public final int getSortOrder() {
		return sortOrder;
	}
	public final int getChannelNo() {
		return channelNo;
	}
	public final boolean isSelected() {
		return selected;
	}
	
	private long deviceId = -1;
	private int channelNo = -1;
	private String name = "";
	private int channelType = 0;
	private boolean enabled = true;
	private boolean selected = false;
	private int sortOrder = 1;
}
