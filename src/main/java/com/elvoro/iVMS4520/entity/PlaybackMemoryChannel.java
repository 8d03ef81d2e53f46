package com.elvoro.iVMS4520.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable playback position ordered by sortOrder, lowest first.
 */
public class PlaybackMemoryChannel implements Parcelable, Comparable {
	public static final Parcelable.Creator<PlaybackMemoryChannel> CREATOR = new PlaybackMemoryChannelCreator(
			(byte) 0);
	private int channelNo = -1;
	private long startTime = -1L;
	private int quality = -1;
	private int streamType = -1;
	private String fileName = null;
	private int sortOrder = -1;
	private long playbackOffset = 0L;
	private long clipStart = 0L;
	private long clipEnd = 0L;

	/**
	 * clipStart, clipEnd and playbackOffset stay 0 with this constructor.
	 */
	public PlaybackMemoryChannel(int channelNo, long startTime, String fileName, int quality, int streamType,
			int sortOrder) {
		this.channelNo = channelNo;
		this.startTime = startTime;
		this.fileName = fileName;
		this.quality = quality;
		this.streamType = streamType;
		this.sortOrder = sortOrder;
	}

	public PlaybackMemoryChannel(int channelNo, long startTime, String fileName, int quality, int streamType,
			int sortOrder, long clipStart, long clipEnd) {
		this.channelNo = channelNo;
		this.startTime = startTime;
		this.fileName = fileName;
		this.quality = quality;
		this.streamType = streamType;
		this.sortOrder = sortOrder;
		this.clipStart = clipStart;
		this.clipEnd = clipEnd;
	}

	/**
	 * The order must match writeToParcel. playbackOffset, clipStart and clipEnd are not in the
	 * parcel, so a copy read back has all three at 0.
	 */
	private PlaybackMemoryChannel(Parcel parcel) {
		channelNo = parcel.readInt();
		startTime = parcel.readLong();
		quality = parcel.readInt();
		streamType = parcel.readInt();
		fileName = parcel.readString();
		sortOrder = parcel.readInt();
	}

	PlaybackMemoryChannel(Parcel parcel, byte ignored) {
		this(parcel);
	}

	public final int getChannelNo() {
		return channelNo;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setPlaybackOffset(long playbackOffset) {
		this.playbackOffset = playbackOffset;
	}

	public final String getFileName() {
		return fileName;
	}

	public final long getStartTime() {
		return startTime;
	}

	/**
	 * Ascending by sortOrder, using comparisons so no int overflow can occur. Any other argument
	 * type throws ClassCastException.
	 */
	public int compareTo(Object obj) {
		PlaybackMemoryChannel channel = (PlaybackMemoryChannel) obj;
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

	/**
	 * Returns both bounds to 0, the same state an object built without a clip range starts in.
	 */
	public final void resetClip() {
		clipStart = 0L;
		clipEnd = 0L;
	}

	public final long getClipEnd() {
		return clipEnd;
	}

	/**
	 * Fields omitted here are lost on any round trip through a Parcel.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(channelNo);
		parcel.writeLong(startTime);
		parcel.writeInt(quality);
		parcel.writeInt(streamType);
		parcel.writeString(fileName);
		parcel.writeInt(sortOrder);
	}
}
