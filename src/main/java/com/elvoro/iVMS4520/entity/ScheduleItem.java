/*
 * A schedule entry that ScheduleGroup treats as time-keyed (type 0) or name-keyed (type 1). It is
 * stored in a ChannelInfo whose columns hold other meanings. The ChannelInfo constructor and
 * toRecordInfo map the same seven fields in both directions: mode to channel number, channelNo to
 * channel type, timestamp to device id, name to extra, type to reserve1, item id to favorite id,
 * and repeatFlag to stream type.
 */
package com.elvoro.iVMS4520.entity;

import com.elvoro.iVMS4520.database.model.ChannelInfo;

public final class ScheduleItem {
	private long itemId = -1L;
	private long timestamp = 0L;
	private int channelNo = 0;
	private int mode = 0;
	private int repeatFlag = 0;
	private int itemType = -1;
	private String itemName = null;

	public ScheduleItem(long itemId, String itemName, int itemType, long timestamp, int channelNo, int mode) {
		// The itemId argument is not stored. The id stays -1 until setItemId or
		// ScheduleGroup.setGroupId sets it, and repeatFlag stays 0.
		this.itemId = -1L;
		this.itemName = itemName;
		this.itemType = itemType;
		this.timestamp = timestamp;
		this.channelNo = channelNo;
		this.mode = mode;
	}

	public ScheduleItem(ChannelInfo channelInfo) {
		mode = channelInfo.getChannelNo();
		channelNo = channelInfo.getChannelType();
		timestamp = channelInfo.getDeviceId();
		itemName = channelInfo.getExtra();
		itemType = channelInfo.getReserve1();
		itemId = channelInfo.getFavoriteId();
		repeatFlag = channelInfo.getStreamType();
	}

	public final long getItemId() {
		return itemId;
	}

	public final void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final int getItemType() {
		return itemType;
	}

	public final String getItemName() {
		return itemName;
	}

	public final int getMode() {
		return mode;
	}

	public final int getChannelNo() {
		return channelNo;
	}

	public final ChannelInfo toRecordInfo() {
		ChannelInfo channelInfo = new ChannelInfo();
		channelInfo.setChannelNo(mode);
		channelInfo.setChannelType(channelNo);
		channelInfo.setDeviceId(timestamp);
		channelInfo.setExtra(itemName);
		channelInfo.setReserve1(itemType);
		channelInfo.setFavoriteId(itemId);
		channelInfo.setStreamType(repeatFlag);
		return channelInfo;
	}
}
