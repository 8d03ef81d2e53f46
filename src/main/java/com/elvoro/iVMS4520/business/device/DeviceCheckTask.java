/*
 * Runs one pass of background login refreshes over the devices held by DeviceManager. A pass
 * covers either only DDNS devices, after the region servers are confirmed, or only non-DDNS
 * devices. It stops early when the owner's matching flag (alarmRefreshing for DDNS, refreshing
 * otherwise) is set when a device is reached.
 */
package com.elvoro.iVMS4520.business.device;

import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;

import java.util.List;

final class DeviceCheckTask implements Runnable {
	final DeviceBusinessImpl owner;

	DeviceCheckTask (DeviceBusinessImpl impl, boolean ddnsOnly) {
		owner = impl;
		this.ddnsOnly = ddnsOnly;
	}

	boolean ddnsOnly = false;
	@Override
	public final void run() {
		if (ddnsOnly) {
			// If the region servers cannot be ensured, no device is touched in this pass.
			boolean ddnsServerIsOk = CloudServerManager.getInstance().ensureRegionServers();
			if (!ddnsServerIsOk) {
				return;
			}
		}

		List<Device> devices = DeviceManager.getInstance().getDevices();
		for (Device device : devices) {
			if (ddnsOnly) {
				if (owner.alarmRefreshing) {
					return;
				}
				if (device.getConnectType() != ConnectType.DDNS) {
					continue;
				}
			} else {
				if (owner.refreshing) {
					return;
				}
				if (device.getConnectType() == ConnectType.DDNS) {
					continue;
				}
			}
			// A device has its channel names loaded asynchronously, with a logout scheduled, only
			// when its refresh succeeds.
			if (owner.refreshDevice(device)) {
				owner.loadChannelNamesAsync(device);
				owner.scheduleLogout(device);
			}
		}
	}
}
