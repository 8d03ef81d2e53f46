/*
 * A device node built on MediaItemBase, with parent and sibling links, a level, display and
 * checked state, and a list of PlaybackEventRecord cameras. The camera list is guarded by
 * synchronizing on the list itself; getLock hands out a separate object that this class does not
 * lock, and the scalar fields have no locking. setDeviceInfo and toDeviceInfo copy the stored
 * device fields into and out of a DeviceInfo, and the verify code is just the inherited password.
 * The constructor sets the inherited state to 1, which setDeviceInfo later replaces with the
 * stored type.
 */
package com.elvoro.iVMS4520.entity;

import android.text.TextUtils;

import com.elvoro.iVMS4520.database.model.DeviceInfo;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeviceTreeNode extends MediaItemBase {
	/**
	 * Cameras kept in insertion order with duplicates allowed; each method that touches this list
	 * first synchronizes on it.
	 */
	private final ArrayList<PlaybackEventRecord> records = new ArrayList<PlaybackEventRecord>();
	/**
	 * Returned by getLock so callers can coordinate on it. It is a different monitor from the
	 * camera list, so holding it does not block addCamera or findCamera.
	 */
	private final Object lock = new Object();
	private long lastUpdateTime = 0L;
	private String cameraName = null;
	private String groupName = null;
	/**
	 * Numeric fields start at -1 except displayOrder, which starts at 0. Of the strings, account
	 * and previewPath start empty and the rest start null.
	 */
	private int channelCount = -1;
	private String location = null;
	private int width = -1;
	private int height = -1;
	private String description = null;
	private int startCode = -1;
	private int endCode = -1;
	private int layer = -1;
	private boolean expanded = false;
	private String previewPath = "";
	private int orderIndex = -1;
	private String iconPath = null;
	private String account = "";
	private String parentName = null;
	private int level = -1;
	private DeviceTreeNode parent = null;
	private DeviceTreeNode sibling = null;
	private boolean checked = false;
	private int displayOrder = 0;
	private int channelId = -1;
	private String storageName = null;

	public DeviceTreeNode() {
		// Overrides the base default of 0, so a fresh node reports state 1 until setDeviceInfo
		// copies in the stored type.
		setState(1);
	}

	public final DeviceTreeNode getSibling() {
		return sibling;
	}

	public final boolean hasCheckedParent() {
		// The parent name is checked first, so a node with a parent link but a null parentName
		// still returns false.
		return parentName != null && parent != null && parent.isSelected();
	}

	public final boolean isChecked() {
		return checked;
	}

	public final int getCameraCount() {
		synchronized (records) {
			return records.size();
		}

	}

	public final ArrayList<PlaybackEventRecord> copyCameras() {
		synchronized (records) {
			// Shallow copy made under the list monitor, so callers can iterate it without the lock
			// while still sharing the PlaybackEventRecord objects.
			return (ArrayList<PlaybackEventRecord>) records.clone();
		}
	}

	/**
	 * The pairing here must mirror setDeviceInfo: account, id, state with type, password, title
	 * with name, serial number and user name.
	 */
	public final DeviceInfo toDeviceInfo() {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setAccount(account);
		deviceInfo.setType(getState());
		deviceInfo.setId(getId());
		deviceInfo.setPassword(getPassword());
		deviceInfo.setName(getTitle());
		deviceInfo.setSerial(getSerialNo());
		deviceInfo.setUserName(getUserName());
		return deviceInfo;
	}

	public final Object getLock() {
		return lock;
	}

	public final long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public final void touchUpdateTime() {
		// Uses wall-clock milliseconds, so the value moves if the system clock is changed.
		lastUpdateTime = System.currentTimeMillis();
	}

	public final String getStorageName() {
		return storageName;
	}

	public final int getChannelId() {
		return channelId;
	}

	public final boolean addCamera(BaseChannel channel) {
		synchronized (records) {

			// Null and any other BaseChannel subtype fail this check, return false and leave the
			// list unchanged.
			if (!(channel instanceof PlaybackEventRecord))
				return false;
			PlaybackEventRecord camera = (PlaybackEventRecord) channel;
			records.add(camera);
			return true;
		}
	}

	public final void setDeviceInfo(DeviceInfo deviceInfo) {
		// account is assigned directly and the rest go through inherited setters; setState
		// replaces the constructor's default of 1.
		account = deviceInfo.getAccount();
		setId(deviceInfo.getId());
		setState(deviceInfo.getType());
		setTitle(deviceInfo.getName());
		setPassword(deviceInfo.getPassword());
		setSerialNo(deviceInfo.getSerial());
		setUserName(deviceInfo.getUserName());
	}

	public final void setParent(DeviceTreeNode parent) {
		this.parent = parent;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public final void setSibling(DeviceTreeNode sibling) {
		this.sibling = sibling;
	}

	public final void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public final void setStartCode(int startCode) {
		this.startCode = startCode;
	}

	public final void setEndCode(int endCode) {
		this.endCode = endCode;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final int getDisplayOrder() {
		return displayOrder;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setLayer(int layer) {
		this.layer = layer;
	}

	public final String getCameraName() {
		return cameraName;
	}

	public final void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public final void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public final String getGroupName() {
		return groupName;
	}

	public final void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getChannelCount() {
		return channelCount;
	}

	/**
	 * Returns the first camera with that channel number, or null when there is none.
	 */
	public final PlaybackEventRecord findCamera(int channelNo) {
		synchronized (records) {
			PlaybackEventRecord camera;
			// Linear scan in insertion order while holding the list monitor, so a concurrent
			// addCamera waits until the scan ends.
			for (Iterator<PlaybackEventRecord> iterator = records.iterator(); iterator.hasNext();) {
				camera = iterator.next();
				if (camera.getChannelNo() == channelNo) {
					return camera;
				}
			}
		}
		return null;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final boolean isExpanded() {
		return expanded;
	}

	public final void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public final void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public final String getLocation() {
		return location;
	}

	public final void setStorageName(String storageName) {
		this.storageName = storageName;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final String getDescription() {
		return description;
	}

	public final int getStartCode() {
		return startCode;
	}

	public final int getEndCode() {
		return endCode;
	}

	public final int getLayer() {
		return layer;
	}

	public final int getOrderIndex() {
		return orderIndex;
	}

	public final String getIconPath() {
		// Null and empty both come back as an empty string, so callers need no null check;
		// getPreviewPath follows the same rule.
		return TextUtils.isEmpty(iconPath) ? "" : iconPath;
	}

	public final String getPreviewPath() {
		return TextUtils.isEmpty(previewPath) ? "" : previewPath;
	}

	public final String getAccount() {
		return account;
	}

	public final String getParentName() {
		return parentName;
	}

	public final int getLevel() {
		return level;
	}

	public final DeviceTreeNode getParent() {
		return parent;
	}

	/**
	 * The device verify code is kept as the password, which the shipin7 table stores encrypted as
	 * the device login password.
	 */
	public final String getVerifyCode() {
		return getPassword();
	}

	public final void setVerifyCode(String verifyCode) {
		setPassword(verifyCode);
	}

}
