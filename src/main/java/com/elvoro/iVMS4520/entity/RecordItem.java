package com.elvoro.iVMS4520.entity;

import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;

import java.util.Iterator;

/**
 * Key for finding a device in DeviceManager, with mode used to pick one channel of it.
 */
public final class RecordItem {
	protected long fileSize = 0L;
	protected String nameKey = "";
	protected int channelIndex = 0;
	private int mode = -1;
	private int matchMode = -1;
	protected String serialKey = "";
	protected String aliasText = "";
	protected String remarkText = "";
	private String ownerName = "";
	private int ownerId = 0;
	private String dataKey = "";
	private int type = -1;

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	/**
	 * type decides the rule. Type 1 needs connect type 2 with the DDNS address and domain equal
	 * to ownerName and dataKey. Type 2 needs connect type 0 with the domain equal to dataKey. Any
	 * other type compares the host and port against nameKey when matchMode is 0, or against
	 * serialKey otherwise. Only the device values are trimmed.
	 */
	public final boolean matches(Device device) {
		boolean matched = false;
		if (device != null && device instanceof Device) {
			if (type == 1) {
				if (ownerName != null && dataKey != null && 2 == device.getConnectType().getValue()
						&& ownerName.equals(device.getDdnsAddress().trim()) && dataKey.equals(device.getDdnsDomain().trim()))
					matched = true;
			} else if (type == 2) {
				if (dataKey != null && device.getConnectType().getValue() == 0
						&& dataKey.equals(device.getDdnsDomain().trim()))
					matched = true;
			} else if (matchMode == 0) {
				if (nameKey != null && nameKey.equals(device.getHost().trim()) && channelIndex == device.getPort())
					matched = true;
			} else if (serialKey != null && serialKey.equals(device.getHost().trim())
					&& channelIndex == device.getPort())
				matched = true;
		}
		return matched;
	}

	public final String getDataKey() {
		return dataKey;
	}

	public final void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public final void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public final int getOwnerId() {
		return ownerId;
	}

	public final void setChannelIndex(int channelIndex) {
		this.channelIndex = channelIndex;
	}

	public final void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public final String getOwnerName() {
		return ownerName;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setSerialKey(String serialKey) {
		this.serialKey = serialKey;
	}

	public final String getNameKey() {
		return nameKey;
	}

	public final void setMatchMode(int matchMode) {
		this.matchMode = matchMode;
	}

	public final void setAliasText(String aliasText) {
		this.aliasText = aliasText;
	}

	public final int getChannelIndex() {
		return channelIndex;
	}

	public final void setRemarkText(String remarkText) {
		this.remarkText = remarkText;
	}

	public final int getMode() {
		return mode;
	}

	public final int getMatchMode() {
		return matchMode;
	}

	public final String getSerialKey() {
		return serialKey;
	}

	public final String getAliasText() {
		return aliasText;
	}

	public final String getRemarkText() {
		return remarkText;
	}

	/**
	 * Returns the first matching device in list order. device is reset to null after each miss, so
	 * the result is null when none matches or the list is empty.
	 */
	public final Device findMatch() {
		Device device = null;
		Iterator<Device> iterator = DeviceManager.getInstance().getDevices().iterator();
		while (iterator.hasNext()) {
			device = iterator.next();
			if (matches(device))
				break;
			device = null;
		}
		return device;
	}

	/**
	 * Accepts a channel numbered mode or mode + getStartIpChannel() - 1. For example, mode 1 with
	 * getStartIpChannel() 32 accepts channel 1 or 32. The result is null when no device or channel
	 * matches.
	 */
	public final ChannelInfo findSegment() {
		ChannelInfo channel = null;
		Device device = findMatch();
		if (device != null) {
			for (Iterator<ChannelInfo> iterator = device.getChannels().iterator(); iterator
					.hasNext();) {
				channel = iterator.next();
				if (channel.getChannelNo() == mode
						|| channel.getChannelNo() == mode
								+ device.getStartIpChannel() - 1)
					break;
				channel = null;
			}

		}
		return channel;
	}
}
