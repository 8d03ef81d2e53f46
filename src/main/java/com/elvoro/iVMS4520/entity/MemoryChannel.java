/*
 * A remembered channel: device kind, device id and name, channel type and number, a row id and a
 * sort order. loadFrom and toChannelInfo copy these seven fields to and from a SelectedChannel.
 * writeToParcel and the Parcel constructor carry the same seven fields in a fixed order. The
 * enabled flag travels through neither path. The package-private (Parcel, byte) constructor
 * forwards to the private Parcel one, so code in this package, such as the creator, can reach it.
 */
package com.elvoro.iVMS4520.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvoro.iVMS4520.database.model.SelectedChannel;

/**
 * Parcelable value ordered by sortOrder, lowest first. Fields still unset hold -1, and deviceName
 * holds null.
 */
public class MemoryChannel implements Parcelable, Comparable {
	public static final Parcelable.Creator<MemoryChannel> CREATOR = new MemoryChannelCreator((byte) 0);
	private int deviceKind = -1;
	private long id = -1L;
	private long deviceId = -1L;
	private int channelType = -1;
	private int channelNo = -1;
	private String deviceName = null;
	private int sortOrder = -1;
	/**
	 * Set only by the seven-argument constructor. It is not parceled, so an unparceled copy holds
	 * false, and loadFrom leaves it unchanged.
	 */
	private boolean enabled;

	public MemoryChannel() {
	}

	/**
	 * id stays -1 and enabled stays false with this constructor.
	 */
	public MemoryChannel(int deviceKind, long deviceId, String deviceName, int channelType, int channelNo, int sortOrder) {
		this.deviceKind = deviceKind;
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.channelType = channelType;
		this.channelNo = channelNo;
		this.sortOrder = sortOrder;
	}

	public MemoryChannel(int deviceKind, long deviceId, String deviceName, int channelType, int channelNo, int sortOrder,
			boolean enabled) {
		this.deviceKind = deviceKind;
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.channelType = channelType;
		this.channelNo = channelNo;
		this.sortOrder = sortOrder;
		this.enabled = enabled;
	}

	private MemoryChannel(Parcel parcel) {
		// Reads must follow writeToParcel exactly (int, long, long, int, int, string, int);
		// changing one method without the other shifts every later field.
		deviceKind = parcel.readInt();
		id = parcel.readLong();
		deviceId = parcel.readLong();
		channelType = parcel.readInt();
		channelNo = parcel.readInt();
		deviceName = parcel.readString();
		sortOrder = parcel.readInt();
	}

	MemoryChannel(Parcel parcel, byte ignored) {
		this(parcel);
	}

	public final long getId() {
		return id;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setId(long id) {
		this.id = id;
	}

	/**
	 * The field pairing here must mirror toChannelInfo, so change both methods together.
	 */
	public final void loadFrom(SelectedChannel selectedChannel) {
		channelNo = selectedChannel.getChannelNo();
		channelType = selectedChannel.getChannelType();
		deviceId = selectedChannel.getDeviceId();
		// The device name travels in SelectedChannel's name field.
		deviceName = selectedChannel.getName();
		deviceKind = selectedChannel.getDeviceKind();
		id = selectedChannel.getId();
		sortOrder = selectedChannel.getSortOrder();
	}

	public final int getDeviceKind() {
		return deviceKind;
	}

	public final String getDeviceName() {
		return deviceName;
	}

	public int compareTo(Object obj) {
		MemoryChannel channel = (MemoryChannel) obj;
		// Any other type throws ClassCastException. Example: 1 against 3 gives -1, 3 against 1
		// gives 1 and equal values give 0, so unset channels at -1 sort ahead of ordered ones.
		if (sortOrder > channel.sortOrder)
			return 1;
		return sortOrder != channel.sortOrder ? -1 : 0;
	}

	public final long getDeviceId() {
		return deviceId;
	}

	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	public final int getChannelNo() {
		return channelNo;
	}

	public final int getChannelType() {
		return channelType;
	}

	public final int getSortOrder() {
		return sortOrder;
	}

	public final SelectedChannel toChannelInfo() {
		SelectedChannel selectedChannel = new SelectedChannel();
		selectedChannel.setChannelNo(channelNo);
		selectedChannel.setChannelType(channelType);
		selectedChannel.setDeviceId(deviceId);
		selectedChannel.setName(deviceName);
		selectedChannel.setDeviceKind(deviceKind);
		selectedChannel.setId(id);
		selectedChannel.setSortOrder(sortOrder);
		return selectedChannel;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		// The flags argument is not consulted.
		parcel.writeInt(deviceKind);
		parcel.writeLong(id);
		parcel.writeLong(deviceId);
		parcel.writeInt(channelType);
		parcel.writeInt(channelNo);
		parcel.writeString(deviceName);
		parcel.writeInt(sortOrder);
	}
}
