package com.elvoro.iVMS4520.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvoro.iVMS4520.database.model.SelectedChannel;

/**
 * Parcelable value ordered by sortOrder, lowest first. Fields still unset hold -1, and fileName
 * holds null.
 */
public class MemoryChannel implements Parcelable, Comparable {
	public static final Parcelable.Creator<MemoryChannel> CREATOR = new MemoryChannelCreator((byte) 0);
	private int channelNo = -1;
	private long startTime = -1L;
	private long endTime = -1L;
	private int streamType = -1;
	private int quality = -1;
	private String fileName = null;
	private int sortOrder = -1;
	private boolean enabled;

	public MemoryChannel() {
	}

	/**
	 * startTime stays -1 and enabled stays false with this constructor.
	 */
	public MemoryChannel(int channelNo, long endTime, String fileName, int streamType, int quality, int sortOrder) {
		this.channelNo = channelNo;
		this.endTime = endTime;
		this.fileName = fileName;
		this.streamType = streamType;
		this.quality = quality;
		this.sortOrder = sortOrder;
	}

	public MemoryChannel(int channelNo, long endTime, String fileName, int streamType, int quality, int sortOrder,
			boolean enabled) {
		this.channelNo = channelNo;
		this.endTime = endTime;
		this.fileName = fileName;
		this.streamType = streamType;
		this.quality = quality;
		this.sortOrder = sortOrder;
		this.enabled = enabled;
	}

	/**
	 * Reads must follow writeToParcel in both order and type. enabled is not in the parcel, so a
	 * copy read back always has it false.
	 */
	private MemoryChannel(Parcel parcel) {
		channelNo = parcel.readInt();
		startTime = parcel.readLong();
		endTime = parcel.readLong();
		streamType = parcel.readInt();
		quality = parcel.readInt();
		fileName = parcel.readString();
		sortOrder = parcel.readInt();
	}

	MemoryChannel(Parcel parcel, byte ignored) {
		this(parcel);
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * The field pairing here must mirror toChannelInfo. For example, quality comes from the
	 * channel number and channelNo from the channel type, so change both methods together.
	 */
	public final void loadFrom(SelectedChannel selectedChannel) {
		quality = selectedChannel.getChannelNo();
		streamType = selectedChannel.getStreamType();
		endTime = selectedChannel.getDeviceId();
		fileName = selectedChannel.getName();
		channelNo = selectedChannel.getChannelType();
		startTime = selectedChannel.getId();
		sortOrder = selectedChannel.getSortOrder();
	}

	public final int getChannelNo() {
		return channelNo;
	}

	public final String getFileName() {
		return fileName;
	}

	/**
	 * Compares instead of subtracting, so extreme sortOrder values cannot overflow. Any other
	 * argument type throws ClassCastException.
	 */
	public int compareTo(Object obj) {
		MemoryChannel channel = (MemoryChannel) obj;
		if (sortOrder > channel.sortOrder)
			return 1;
		return sortOrder != channel.sortOrder ? -1 : 0;
	}

	public final long getEndTime() {
		return endTime;
	}

	public int describeContents() {
		return 0;
	}

	public final int getQuality() {
		return quality;
	}

	public final int getStreamType() {
		return streamType;
	}

	public final int getSortOrder() {
		return sortOrder;
	}

	/**
	 * This is the inverse of loadFrom. A value loaded and then converted back yields the same
	 * seven fields.
	 */
	public final SelectedChannel toChannelInfo() {
		SelectedChannel selectedChannel = new SelectedChannel();
		selectedChannel.setChannelNo(quality);
		selectedChannel.setStreamType(streamType);
		selectedChannel.setDeviceId(endTime);
		selectedChannel.setName(fileName);
		selectedChannel.setChannelType(channelNo);
		selectedChannel.setId(startTime);
		selectedChannel.setSortOrder(sortOrder);
		return selectedChannel;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * The write order fixes the parcel layout that the Parcel constructor reads back.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(channelNo);
		parcel.writeLong(startTime);
		parcel.writeLong(endTime);
		parcel.writeInt(streamType);
		parcel.writeInt(quality);
		parcel.writeString(fileName);
		parcel.writeInt(sortOrder);
	}
}
