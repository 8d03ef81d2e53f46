/*
 * Runnable that loads one device's channel names through its owning DeviceBusinessImpl when run.
 */
package com.elvoro.iVMS4520.business.device;

import com.elvoro.iVMS4520.entity.Device;

final class DeviceUpdateTask implements Runnable{
	final DeviceBusinessImpl owner;

	DeviceUpdateTask(DeviceBusinessImpl impl, Device device){
		owner = impl;
		this.device = device;
	}

	Device device = null;

	@Override
	public final void run(){
		owner.loadChannelNames(device);
	}
}
