package com.elvoro.iVMS4520.business.device;

import com.elvoro.iVMS4520.entity.Device;

final class DelayedRetryTask implements Runnable {
	private final Device device;
	final DeviceBusinessImpl owner;

	DelayedRetryTask(DeviceBusinessImpl impl, Device d) {
		owner = impl;
		device = d;
	}

	/**
	 * Waits 3 seconds, then re-reads the alarm state of this one device. An interrupt only cuts
	 * the wait short, and the retry still runs.
	 */
	@Override
	public final void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		owner.asyncRetrieveAlarmStateOnlyThis(device);
	}
}
