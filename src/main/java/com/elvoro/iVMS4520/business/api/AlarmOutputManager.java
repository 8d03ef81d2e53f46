package com.elvoro.iVMS4520.business.api;

import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.Notification2;

/**
 * Lists and switches the alarm outputs of a device.
 */
public interface AlarmOutputManager {
	boolean loadAlarmOutputs(Device device);

	boolean setAlarmOutput(Device device, Notification2 notification);
}
