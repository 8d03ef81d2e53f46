/*
 * A remembered playback channel with device kind, id and name, quality, stream type and sort
 * order, plus a playback offset and a clip window. Parceling carries only the first six fields, so
 * offset and clip bounds come back as 0 after a round trip. compareTo orders by sortOrder
 * ascending, the same way MemoryChannel does. There is no public no-argument constructor, so
 * instances come from the two public constructors or from a parcel.
 */
package com.elvoro.iVMS4520.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaybackMemoryChannel implements Parcelable, Comparable {
	public static final Parcelable.Creator<PlaybackMemoryChannel> CREATOR = new PlaybackMemoryChannelCreator(
			(byte) 0);
	private int deviceKind = -1;
	private long deviceId = -1L;
	private int quality = -1;
	private int streamType = -1;
	private String deviceName = null;
	private int sortOrder = -1;
	/**
	 * No constructor sets this; it changes only through setPlaybackOffset.
	 */
	private long playbackOffset = 0L;
	private long clipStart = 0L;
	/**
	 * Start and end of 0 mean no clip. Only the eight-argument constructor sets other values, and
	 * resetClip returns both to 0.
	 */
	private long clipEnd = 0L;

	public PlaybackMemoryChannel(int deviceKind, long deviceId, String deviceName, int quality, int streamType,
			int sortOrder) {
		this.deviceKind = deviceKind;
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.quality = quality;
		this.streamType = streamType;
		this.sortOrder = sortOrder;
	}

	public PlaybackMemoryChannel(int deviceKind, long deviceId, String deviceName, int quality, int streamType,
			int sortOrder, long clipStart, long clipEnd) {
		this.deviceKind = deviceKind;
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.quality = quality;
		this.streamType = streamType;
		this.sortOrder = sortOrder;
		this.clipStart = clipStart;
		this.clipEnd = clipEnd;
	}

	private PlaybackMemoryChannel(Parcel parcel) {
		// Reads must follow writeToParcel's order (int, long, int, int, string, int); changing one
		// without the other corrupts every later field.
		deviceKind = parcel.readInt();
		deviceId = parcel.readLong();
		quality = parcel.readInt();
		streamType = parcel.readInt();
		deviceName = parcel.readString();
		sortOrder = parcel.readInt();
	}

	PlaybackMemoryChannel(Parcel parcel, byte ignored) {
		this(parcel);
	}

	public final int getDeviceKind() {
		return deviceKind;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setPlaybackOffset(long playbackOffset) {
		this.playbackOffset = playbackOffset;
	}

	public final String getDeviceName() {
		return deviceName;
	}

	public final long getDeviceId() {
		return deviceId;
	}

	public int compareTo(Object obj) {
		PlaybackMemoryChannel channel = (PlaybackMemoryChannel) obj;
		// Example: sortOrder 2 against 5 gives -1 and 5 against 2 gives 1. Any other type throws
		// ClassCastException.
		if (sortOrder > channel.sortOrder)
			return 1;
		return sortOrder != channel.sortOrder ? -1 : 0;
	}

	public final int getStreamType() {
		return streamType;
	}

	public int describeContents() {
		return 0;
	}

	public final int getQuality() {
		return quality;
	}

	public final int getSortOrder() {
		return sortOrder;
	}

	public final long getPlaybackOffset() {
		return playbackOffset;
	}

	public final long getClipStart() {
		return clipStart;
	}

	public final void resetClip() {
		clipStart = 0L;
		clipEnd = 0L;
	}

	public final long getClipEnd() {
		return clipEnd;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(deviceKind);
		parcel.writeLong(deviceId);
		parcel.writeInt(quality);
		parcel.writeInt(streamType);
		parcel.writeString(deviceName);
		parcel.writeInt(sortOrder);
	}
}
