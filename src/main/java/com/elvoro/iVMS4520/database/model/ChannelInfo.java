package com.elvoro.iVMS4520.database.model;

/**
 * Holder for channel fields. Of the strings, only extra starts null, so getExtra can return null
 * before setExtra is called.
 */
public final class ChannelInfo {
	public final void setStreamType(int stream_type) {
		this.streamType = stream_type;
	}
	
	private String name = "";
	private String description = "";
	private long id = -1;
	private long createdAt = 0; // create timestamp 
	private int type = 0;	
	private int channelNo = 0;
	private int status = 0;	//Channel status
	/**
	 * Starts at -1, while type, status and channelNo start at 0.
	 */
	private int streamType = -1;
	private String extra = null;
	
	public ChannelInfo() {
	}
	public final void setExtra(String extra) {
		this.extra = extra;
	}
	public final long getId() {
		return id;
	}
	public final long getCreatedAt() {
		return createdAt;
	}
	public final void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}
	public final void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}
	public final int getStreamType() {
		return streamType;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final String getExtra() {
		return extra;
	}
	public final void setStatus(int status_) {
		this.status = status_;
	}
	public final int getChannelNo() {
		return channelNo;
	}
	public final int getType() {
		return type;
	}
	public final void setId(long id) {
		this.id = id;
	}
	public final int getStatus() {
		return status;
	}
}
