/*
 * Receives devices found by the SADP search and forwards usable ones to the WifiConfigManager's
 * listener as DeviceInfo. A report is dropped when the serial or IP is absent after trimming, the
 * port is outside 1 to 65535, or the result type is not 1, 2 or 4. It is also dropped when the IP
 * matches the owner's link-local, any-address or broadcast patterns.
 */
package com.elvoro.iVMS4520.business.device;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.elvoro.iVMS4520.business.api.DeviceInfo;
import com.elvoro.iVMS4520.common.ByteStrings;

final class DeviceFindHandler implements DeviceFindCallBack {
	final WifiConfigManager owner;

	DeviceFindHandler(WifiConfigManager manager) {
		owner = manager;
	}

	@Override
	public final void fDeviceFindCallBack(SADP_DEVICE_INFO deviceInfo) {
		// RawSerial
		byte[] rawSerial = ByteStrings.trimNull(deviceInfo.szSerialNO);
		// Raw IP address
		byte[] rawIP = ByteStrings.trimNull(deviceInfo.szIPv4Address);
		// port
		int port = deviceInfo.dwPort;
		int resultType = deviceInfo.iResult;

		if (rawSerial == null || rawIP == null
				|| port <= 0
				|| port > 65535
				|| (!isWantedResult(resultType))) {
			return;
		}

		String serialNumber = new String(rawSerial);
		String ip = new String(rawIP);
		if (owner.linkLocal.matcher(ip).matches()
				|| owner.any.matcher(ip).matches()
				|| owner.broadcast.matcher(ip).matches()) {
			return;
		}

		DeviceInfo info = new DeviceInfo();
		info.ip = ip;
		info.serialNumber = serialNumber;
		info.port = port;
		// The listener is read and called under the owner's lock, so setDeviceFindListener waits
		// until a callback in progress has finished.
		synchronized (owner.lock) {
			if (owner.deviceFindListener != null) {
				owner.deviceFindListener.onDeviceFound(info);
			}
		}
	}

	/**
	 * 根据设备返回类型判断是否符合要求
	 * 
	 * @param resultType
	 * @return boolean
	 * */
	private boolean isWantedResult(int resultType) {
		return 1 == resultType 
				|| 2 == resultType
				|| 4 == resultType;
	}

}
