/*
 * Declares the device-side operations, most returning a boolean for success. The channel play
 * events call DeviceBusinessImpl.refreshDevice to log a device in before streaming. They call
 * scheduleLogout once the stream ends or fails to open.
 */
package com.elvoro.iVMS4520.business.api;

import android.content.Context;

import com.elvoro.iVMS4520.entity.Device;

/**
 * Login, channels, polling and configuration of the local devices.
 */
public interface DeviceBusiness {
	void startPolling();

	void startAlarmPolling();

	void setContext(Context context);

	void setupGuestDevice(boolean autoAdd, boolean autoUpdate, int versionCode);

	boolean refreshDevice(Device device);

	boolean activateDevice(Device device, String password);

	boolean setAlarmCenterAddress(Device device, boolean isEnable, String domain, int port, int interval);

	boolean loadAlarmZones(Device device, int subSystemIndex);

	void scheduleLogout(Device device);

	void logoutAll();

	void logoutImmediately(Device device);

	boolean loadChannelNamesAsync(Device device);

	boolean updateHttpPort(Device device);

	boolean saveDevice(Device device);

	boolean loadAlarmHostStatus(Device device);
}
