/*
 * Holds a device endpoint (address, port, user name), a storage path and file name, a start and
 * end time, and status, priority and retry fields. Instances sort newest end time first through
 * compareTo. Marking one finished also calls onAlarmRead on the AppController singleton.
 */
package com.elvoro.iVMS4520.entity;

import com.elvoro.iVMS4520.business.alarm.AppController;

/**
 * An alarm message pushed for a device. Fields stay null or -1 until set. finished starts false.
 */
public final class DownloadTask implements Comparable {

	private String deviceId = null;
	private String address = null;
	private String username = null;
	private int port = -1;
	private int retryCount = -1;
	private String storagePath = null;
	private String fileName = null;
	private int status = -1;
	/**
	 * Times start at -1, so an unset task sorts after any task with a non-negative end time.
	 */
	private long startTime = -1L;
	private long endTime = -1L;
	private boolean finished = false;
	private boolean paused = false;
	private int priority = -1;

	public final int getPriority() {
		return priority;
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	// The argument is ignored; the task is always marked as finished.
	public final void markFinished(boolean finished) {
		this.finished = true;
		// Runs on every call, even when the task is already finished, so repeated calls notify
		// AppController each time.
		AppController.getInstance().onAlarmRead();
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setPort(int port) {
		this.port = port;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public final String getAddress() {
		return address;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	// Newest end time first.
	public final int compareTo(Object obj) {
		// Any other type throws ClassCastException. Example: for end times 200 and 100, the 200
		// task gets -1 and sorts first; equal end times give 0. Comparing values directly avoids
		// the overflow that subtracting longs could cause.
		DownloadTask task = (DownloadTask) obj;
		if (endTime > task.endTime)
			return -1;
		return endTime != task.endTime ? 1 : 0;
	}

	public final String getUsername() {
		return username;
	}

	public final void setStoragePath(String storagePath) {
		this.storagePath = storagePath;
	}

	public final int getPort() {
		return port;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final int getRetryCount() {
		return retryCount;
	}

	public final String getStoragePath() {
		return storagePath;
	}

	public final String getFileName() {
		return fileName;
	}

	public final int getStatus() {
		return status;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final boolean isFinished() {
		return finished;
	}
}
