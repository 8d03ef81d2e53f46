package com.elvoro.iVMS4520.business.device;

import com.elvoro.iVMS4520.entity.Device;

final class DelayedRetryTask implements Runnable {
	private final Device device;
	final DeviceBusinessImpl owner;

	DelayedRetryTask(DeviceBusinessImpl owner, Device device) {
		this.owner = owner;
		this.device = device;
	}

	/**
	 * Waits 3 seconds, then logs this one device out if its login count is still 0. An interrupt
	 * only cuts the wait short, and the logout check still runs.
	 */
	@Override
	public final void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		owner.logoutAfterDelay(device);
	}
}
