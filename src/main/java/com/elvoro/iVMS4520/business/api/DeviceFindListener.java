/*
 * Called once per device found, with its IP, serial number and port in a DeviceInfo.
 */
package com.elvoro.iVMS4520.business.api;

/**
 * Hears of each device the LAN search finds.
 */
public interface DeviceFindListener {
	void onDeviceFound(DeviceInfo info);
}
