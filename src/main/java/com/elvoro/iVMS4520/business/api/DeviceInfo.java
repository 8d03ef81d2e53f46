/*
 * A plain mutable record that the LAN search fills with a device's address, serial and port.
 */
package com.elvoro.iVMS4520.business.api;

/**
 * A device found by the LAN search.
 */
public final class DeviceInfo {
	public String ip;
	public String serialNumber;
	public int port;
}
