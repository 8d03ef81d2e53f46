/*
 * Declares two device calls that each report success: loading a device's alarm outputs and
 * switching one of them.
 */
package com.elvoro.iVMS4520.business.api;

import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.AlarmOutput;

/**
 * Lists and switches the alarm outputs of a device.
 */
public interface AlarmOutputManager {
	boolean loadAlarmOutputs(Device device);

	boolean setAlarmOutput(Device device, AlarmOutput notification);
}
