/*
 * Reads and switches a device's alarm outputs through HCNetSDK. Each public operation first checks
 * the network and refreshes the device login via DeviceBusinessImpl, returning false before any
 * SDK call if either fails. Otherwise it makes its SDK calls with the device's user id and then
 * schedules a logout. loadAlarmOutputs builds one AlarmOutput per output from the status query,
 * names each from its config when that read succeeds, and stores the list on the device.
 * setAlarmOutput pushes one output's enabled flag to the device.
 */
package com.elvoro.iVMS4520.business.device;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ALARMOUTCFG_V30;
import com.hikvision.netsdk.NET_DVR_ALARMOUTSTATUS_V30;
import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.business.api.AlarmOutputManager;
import com.elvoro.iVMS4520.common.ByteStrings;
import com.elvoro.iVMS4520.common.NetworkUtil;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.AlarmOutput;

import java.util.ArrayList;
import java.util.List;

public final class AlarmOutputBusiness implements AlarmOutputManager {
	private static AlarmOutputBusiness instance;

	/**
	 * 获取AlarmOutputBusiness实例
	 * 
	 * @return AlarmOutput实例
	 */
	public static AlarmOutputManager getInstance() {
		if (instance == null) {
			instance = new AlarmOutputBusiness();
		}
		return instance;
	}

	private AlarmOutputBusiness() {
	}

	/**
	 * 批量加载设备的可用报警输出通道信息
	 * 
	 * @return 成功返回true，失败返回false
	 */
	@Override
	public final boolean loadAlarmOutputs(Device device) {
		// 检查网络
		if (!NetworkUtil.isNetworkAvailable()) {
			ErrorReporter.getInstance().report(5600);
			return false;
		}
		
		// A failed refresh returns false without scheduling a logout, unlike the SDK failure path
		// below.
		if (!DeviceBusinessImpl.getInstance().refreshDevice(device)) {
			return false;
		}

		NET_DVR_ALARMOUTSTATUS_V30 outputStatus = new NET_DVR_ALARMOUTSTATUS_V30();
		if (HCNetSDK.getInstance().NET_DVR_GetAlarmOut_V30(device.getUserId(), outputStatus)) {
			// The number of outputs is taken from device.getAlarmOutCount(). At zero or below, true is
			// returned without listing outputs; the logout is scheduled either way.
			if(device.getAlarmOutCount() > 0){
				int alarmOutCount = device.getAlarmOutCount();
				List<AlarmOutput> list = addAlarmOutToList(alarmOutCount, outputStatus);
				for (AlarmOutput notification : list) {
					NET_DVR_ALARMOUTCFG_V30 outputConfig = new NET_DVR_ALARMOUTCFG_V30();
					// If an output's config cannot be read, it keeps its default label and the
					// failure is not reported.
					if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.getUserId(), 1026,
							notification.getId(), outputConfig)) {
						notification.setLabel(ByteStrings.toText(outputConfig.sAlarmOutName));				
					}
				}
				device.setAlarmOutputs(list);
			}
			DeviceBusinessImpl.getInstance().scheduleLogout(device);
			return true;

		} else {
			int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
			ErrorReporter.getInstance().report(errorCode);
			DeviceBusinessImpl.getInstance().scheduleLogout(device);
			return false;
		}

	}
	
	/**
	 * Ids run from 0 to alarmOutCount - 1 and each output is marked available; an output counts as
	 * on when its status byte is positive. The default label is the localized text, a space and
	 * the index, so index 2 becomes that text followed by " 2".
	 */
	private List<AlarmOutput> addAlarmOutToList(int alarmOutCount, NET_DVR_ALARMOUTSTATUS_V30 outputStatus){
		String alarmName = CustomApplication.getInstance().getResources()
				.getString(R.string.kAlarmOutput);
		alarmName += " ";
		List<AlarmOutput> list = new ArrayList<AlarmOutput>();
		for (int i = 0; i < alarmOutCount; i++) {
			list.add(new AlarmOutput(i, true,
					outputStatus.Output[i] > 0, alarmName + i));
		}
		return list;
	}


	/**
	 * 设置报警输出（开关）
	 * 
	 * @param device
	 *            设备
	 * @param notification
	 *            报警输出开关
	 * @return 成功返回true，失败返回false
	 */
	@Override
	public final boolean setAlarmOutput(Device device,
			AlarmOutput notification) {
		// 检查网络
		if (!NetworkUtil.isNetworkAvailable()) {
			ErrorReporter.getInstance().report(5600);
			return false;
		}
		boolean success = false;
		if (!DeviceBusinessImpl.getInstance().refreshDevice(device)) {
			return false;
		}

		if (HCNetSDK.getInstance().NET_DVR_SetAlarmOut(device.getUserId(), notification.getId(),
				notification.isEnabled() ? 1 : 0)) {
			success = true;
		} else {
			// On failure the flag is flipped back, so the object no longer holds the value the
			// device rejected.
			notification.setEnabled(!notification.isEnabled());
			ErrorReporter.getInstance().report(
					HCNetSDK.getInstance().NET_DVR_GetLastError());
			success = false;
		}

		// 注销用户登录
		DeviceBusinessImpl.getInstance().scheduleLogout(device);
		return success;
	}
}
