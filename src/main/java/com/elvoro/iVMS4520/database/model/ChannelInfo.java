package com.elvoro.iVMS4520.database.model;

/**
 * One favoriteiteminfo row: a channel in a favorite. Of the strings, only extra starts null, so
 * getExtra can return null before setExtra is called.
 */
public final class ChannelInfo {
	public final void setReserve1(int reserve1_) {
		this.reserve1 = reserve1_;
	}
	
	private String name = "";
	private String description = "";
	private long favoriteId = -1;
	private long deviceId = 0;
	private int channelType = 0;	
	private int channelNo = 0;
	private int streamType = 0;
	/**
	 * Starts at -1, while channelType, streamType and channelNo start at 0.
	 */
	private int reserve1 = -1;
	private String extra = null;
	
	public ChannelInfo() {
	}
	public final void setExtra(String extra) {
		this.extra = extra;
	}
	public final long getFavoriteId() {
		return favoriteId;
	}
	public final long getDeviceId() {
		return deviceId;
	}
	public final void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}
	public final void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}
	public final int getReserve1() {
		return reserve1;
	}
	public final void setChannelType(int channelType) {
		this.channelType = channelType;
	}
	public final String getExtra() {
		return extra;
	}
	public final void setStreamType(int streamType_) {
		this.streamType = streamType_;
	}
	public final int getChannelNo() {
		return channelNo;
	}
	public final int getChannelType() {
		return channelType;
	}
	public final void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}
	public final int getStreamType() {
		return streamType;
	}
}
