/*
 * Wraps one alarm host's SDK calls for a user id: ability queries, config reads and writes, arm,
 * clear, bypass and close commands, and status reads copied onto the app's device, subsystem and
 * zone objects. Each method calls the singleton HCNetSDK and turns a failure into an empty string,
 * false or null. On failure it prints the SDK's last error code and passes it to ErrorReporter,
 * with one exception noted at loadZoneStatus. setAlarmAreaInfo is a read-modify-write: it reads
 * the zone config, edits selected fields, then writes it back through setAlarmAreaPara.
 */
package com.elvoro.iVMS4520.business.alarmhost;

import android.util.Log;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_ALARMHOST_MAIN_STATUS_V40;
import com.hikvision.netsdk.NET_DVR_ALARMIN_PARAM;
import com.hikvision.netsdk.NET_DVR_ALARMIN_SETUP;
import com.hikvision.netsdk.NET_DVR_CONTROL_PARAM;
import com.hikvision.netsdk.NET_DVR_IPADDR;
import com.hikvision.netsdk.NET_DVR_SINGLE_CHANNEL_LINKAGE_CFG;
import com.hikvision.netsdk.NET_DVR_SUBSYSTEM_PARAM_EX;
import com.hikvision.netsdk.NET_DVR_ZONE_CHANNEL_LINKAGE_CFG;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.service.AlarmHostService;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordItem;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.common.ByteStrings;
import com.elvoro.iVMS4520.common.HexUtils;
import com.elvoro.iVMS4520.util.IpAddressUtils;
import com.elvoro.iVMS4520.common.error.ErrorReporter;

import java.util.ArrayList;

public final class AlarmHostManager implements AlarmHostService {
	
	/**
	 * Created lazily by getInstance and shared by every caller; the class keeps no other state.
	 */
	private static AlarmHostManager mInstance;
	
	/**
	 * Private so instances come only from getInstance.
	 */
	private AlarmHostManager(){}
	
	public static AlarmHostService getInstance() {
		if(mInstance == null) {
			mInstance = new AlarmHostManager();
		}
		
		return mInstance;
	}
	
	@Override
	public String getDeviceAbility(int userId) {

		// 返回满足能力的具体信息
		byte[] outputBuffer = new byte[65536];
		// Receives the number of valid bytes the SDK wrote into outputBuffer; only that prefix
		// becomes the returned string.
		INT_PTR ptr = new INT_PTR();
		
		// The request is plain ASCII, so request.length() in chars equals the byte count sent.
		String request =
				"<AlarmHostAbility version=\"2.0\"><ExtendAlarmbox /></AlarmHostAbility>";
		byte[] requestBytes = request.getBytes();

		// Output is capped at the 65536-byte buffer. On failure the caller gets an empty string,
		// not null.
		if (!HCNetSDK.getInstance().NET_DVR_GetXMLAbility(userId, 0x11, requestBytes,
				request.length(), outputBuffer, 65536, ptr)) {
			System.out.println("NET_DVR_GetDeviceAbility faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			
			return "";
		}
		
		System.out.println("NET_DVR_GetDeviceAbility succ!");
		Log.i("TAG", new String(outputBuffer, 0, ptr.iValue));
		// Decodes with the platform default charset, so non-ASCII bytes in the reply depend on
		// that setting.
		return new String(outputBuffer, 0, ptr.iValue);
	}

	@Override
	public boolean closeAlarmChannel(int userId, int zoneIndex) {
		if (!HCNetSDK.getInstance().NET_DVR_AlarmHostSubSystemCloseAlarmChan(userId, zoneIndex)) {
			System.out.println("NET_DVR_AlarmHostSubSystemCloseAlarmChan faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			
			return false;
		}
		
		System.out.println("NET_DVR_AlarmHostSubSystemCloseAlarmChan succ!");
		return true;
	}

	@Override
	public boolean armSubSystem(int userId, int subSystemIndex, int paramValue) {
		// 远程布防
		NET_DVR_CONTROL_PARAM subSystemArm = new NET_DVR_CONTROL_PARAM();
		// The cast keeps only the low 8 bits, e.g. index 300 becomes 44, so indexes above 255
		// reach the device changed.
		subSystemArm.byIndex = (byte) subSystemIndex;
		subSystemArm.dwControlParam = paramValue;

		if (!HCNetSDK.getInstance().NET_DVR_RemoteControl(userId,
				2036, subSystemArm)) {
			System.out.println("NET_DVR_ARM_ALARMHOST_SUBSYSTEM faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());

			return false;
		}
		
		System.out.println("NET_DVR_ARM_ALARMHOST_SUBSYSTEM succ!");
		return true;
	}

	@Override
	public boolean getAlarmAreaPara(int userId, int zoneIndex, NET_DVR_ALARMIN_PARAM alarmArea) {
		
		// Fills the caller's struct in place; on failure its contents are whatever the SDK left
		// there.
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId,
				1183, zoneIndex, alarmArea)) {
			System.out.println("getAlarmAreaPara faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());

			return false;
		}
		
		System.out.println("getAlarmAreaPara succ!");
		return true;
	}

	@Override
	public boolean getLinkedChannel(int userId, int zoneIndex,
			NET_DVR_ZONE_CHANNEL_LINKAGE_CFG linkedCamera) {
		
		// Same read as loadLinkedChannels, but into a caller-supplied struct without mapping it to
		// a RecordPage.
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId,
				2208, zoneIndex,
				linkedCamera)) {
			System.out.println("getLinkedChannel faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		
		System.out.println("getLinkedChannel succ!");
		return true;
	}

	@Override
	public boolean loadAlarmArea(int userId, int zoneIndex, RecordPage zone) {
		NET_DVR_ALARMIN_PARAM alarmArea = new NET_DVR_ALARMIN_PARAM();
		// Uses the same config code as getAlarmAreaPara, then copies the name, index, detector
		// type, subsystem, type and delays onto the zone.
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId,
				1183, zoneIndex, alarmArea)) {
			System.out.println("getAlarmAreaPara faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		
		zone.setName(ByteStrings.fromBytes(alarmArea.byName));
		zone.setZoneIndex(alarmArea.wZoneIndex);
		zone.setDetectorType(alarmArea.wDetectorType);
		zone.setSubSystemNo(alarmArea.byJointSubSystem);
		zone.setZoneType(alarmArea.byType);
		zone.setInDelay(alarmArea.wInDelay);
		zone.setOutDelay(alarmArea.wOutDelay);

		System.out.println("getAlarmAreaPara succ!");
		return true;
	}

	public boolean setAlarmAreaInfo(int userId, int zoneIndex, String zoneName,
			String[] detectorTypes, String detectorType, String[] zoneTypes,
			String inDelay, String outDelay, String zoneType) {
		// Reused as the loop index by every loop below.
		int pos = 0;
		
		NET_DVR_ALARMIN_PARAM alarmArea = new NET_DVR_ALARMIN_PARAM();
		// Reads the current config first, so any field not edited below keeps the device's value
		// when written back.
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId,
				1183, zoneIndex, alarmArea)) {
			System.out.println("getAlarmAreaPara faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		
		// Zero-fills the name so a shorter new name leaves no trailing bytes from the old one.
		for (pos = 0; pos < alarmArea.byName.length; pos++) {
			alarmArea.byName[pos] = 0;
		}

		if (zoneName != null && zoneName.length() > 0) {
			byte[] name = HexUtils.toBytes(zoneName.trim());
			// Bytes past the name array's length are dropped, so a long name is cut off.
			for (pos = 0; pos < name.length && pos < alarmArea.byName.length; pos++) {
				alarmArea.byName[pos] = name[pos];
			}
		}
		
		// The matched position is the detector type code, except the last entry maps to -1. With
		// ["A","B","C"], "B" gives 1 and "C" gives -1. With no match the value read from the
		// device stays.
		for (pos = 0; pos < detectorTypes.length; pos++) {
			if (detectorTypes[pos].equals(detectorType)) {
				if (pos == detectorTypes.length - 1) {
					alarmArea.wDetectorType = -1;
				} else {
					alarmArea.wDetectorType = pos;
				}
				break;
			}
		}
		
		// Same position mapping as detector types, cast to byte; with no match the device's type
		// stays.
		for (pos = 0; pos < zoneTypes.length; pos++) {
			if (zoneTypes[pos].equals(zoneType)) {
				if (pos == zoneTypes.length - 1) {
					alarmArea.byType = -1;
				} else {
					alarmArea.byType = (byte) pos;
				}
				
				break;
			}
		}
		
		boolean delaysValid = false;
		inDelay = inDelay.trim();
		outDelay = outDelay.trim();
		// Both delays must be all digits, and both must lie between 1 and 5999. A digit string too
		// long for int makes parseInt throw NumberFormatException. Null delays throw when trimmed.
		if (inDelay.matches("[0-9]+") && outDelay.matches("[0-9]+")) {
			int inDelayValue = Integer.parseInt(inDelay);
			int outDelayValue = Integer.parseInt(outDelay);
			if (inDelayValue < 6000 && inDelayValue > 0 && outDelayValue < 6000 && outDelayValue > 0) {
				delaysValid = true;
			}
		}
		
		// Delays are all-or-nothing: "30" and "45" are written as 30 and 45, but "0" and "45" set
		// both to -1.
		if (delaysValid) {
			alarmArea.wInDelay = Integer.valueOf(inDelay);
			alarmArea.wOutDelay = Integer.valueOf(outDelay);
		} else {
			alarmArea.wInDelay = -1;
			alarmArea.wOutDelay = -1;
		}
		
		// Checked after the type mapping above, so it uses the new type when one matched, or the
		// device's type otherwise.
		if (alarmArea.byType == 7) {
			alarmArea.byAssociateSirenOut[0] = 0;
		}

		// Result and error reporting come from setAlarmAreaPara.
		return AlarmHostManager.getInstance().setAlarmAreaPara(userId, zoneIndex, alarmArea);
	}

	@Override
	public boolean getHostStatus(int userId,
			NET_DVR_ALARMHOST_MAIN_STATUS_V40 hostStatus) {
		
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId,
				2072, 0, hostStatus)) {
			System.out.println("getHostStatus faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		
		System.out.println("getHostStatus succ!");
		return true;
	}

	@Override
	public boolean loadZoneStatus(int userId, RecordPage zone) {
		// On failure this only prints the error and never calls ErrorReporter, unlike the other
		// reads here.
		NET_DVR_ALARMHOST_MAIN_STATUS_V40 hostStatus = new NET_DVR_ALARMHOST_MAIN_STATUS_V40();
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId,
				2072, 0, hostStatus)) {
			System.out.println("getHostStatus faild! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		
		// zone.getIndex() is used directly as a 0-based array index. An index outside the status
		// arrays throws ArrayIndexOutOfBoundsException.
		zone.setAreaStatus(hostStatus.bySetupAlarmStatus[zone.getIndex()]);// 单个防区状态
		zone.setBypassStatus(hostStatus.byBypassStatus[zone.getIndex()]);// 单个防区状态
		zone.setFaultStatus(hostStatus.byAlarmInFaultStatus[zone.getIndex()]);// 单个防区状态
		zone.setAlarmStatus(hostStatus.byAlarmInMemoryStatus[zone.getIndex()]);// 单个防区状态
		
		System.out.println("getHostStatus succ!");
		return true;
	}

	@Override
	public boolean loadHostStatus(int userId, Device device) {
		NET_DVR_ALARMHOST_MAIN_STATUS_V40 hostStatus = new NET_DVR_ALARMHOST_MAIN_STATUS_V40();
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId,
				2072, 0, hostStatus)) {
			System.out.println("getHostStatus faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		
		// One status read updates every subsystem and zone of the device. With no tasks nothing
		// changes, but the call still returns true.
		ArrayList<PlaybackTask> subSystems = device.getTasks();
		ArrayList<RecordPage> zones;
		if (null != subSystems && 0 < subSystems.size()) {
			for (PlaybackTask subSystem: subSystems) {
				// getSubSystemNo() is 1-based, hence the -1; subsystem 1 reads slot 0. A value of
				// 0 would index -1 and throw.
				subSystem.setStatus(hostStatus.bySubSystemGuardStatus[subSystem.getSubSystemNo() - 1]);
				subSystem.setGuardType(hostStatus.bySubSystemGuardType[subSystem.getSubSystemNo() - 1]);
				
				zones = subSystem.getZones();
				if(null != zones && 0 < zones.size()) {
					for (RecordPage zone: zones) {
						// Zone indexes, unlike subsystem numbers, are used as-is as 0-based slots.
						zone.setAreaStatus(hostStatus.bySetupAlarmStatus[zone.getIndex()]);// 单个防区状态
						zone.setBypassStatus(hostStatus.byBypassStatus[zone.getIndex()]);// 单个防区状态
						zone.setFaultStatus(hostStatus.byAlarmInFaultStatus[zone.getIndex()]);// 单个防区状态
						zone.setAlarmStatus(hostStatus.byAlarmInMemoryStatus[zone.getIndex()]);// 单个防区状态
					}
				}
			}
		}
		
		System.out.println("getHostStatus succ!");
		return true;
	}

	@Override
	public String getSoftHardwareAbility(int userId) {
		// 设备软硬件能力
		byte[] outputBuffer = new byte[65536];
		INT_PTR ptr = new INT_PTR();
		// The software/hardware ability query sends no request body, so a null buffer and length 0
		// are passed.
		if (!HCNetSDK.getInstance().NET_DVR_GetXMLAbility(userId, 0x01, null,
				0, outputBuffer, 65536, ptr)) {
			System.out.println("NET_DVR_GetDeviceSoftHardwareAbility faild! err: "
							+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return "";
		}
		
		System.out.println("NET_DVR_GetDeviceSoftHardwareAbility succ!");
		Log.i("TAG", new String(outputBuffer, 0, ptr.iValue));
		return new String(outputBuffer, 0, ptr.iValue);
	}

	@Override
	public boolean clearAlarm(int userId, int alarmType) {
		if (!HCNetSDK.getInstance().NET_DVR_AlarmHostClearAlarm(userId,
				alarmType)) {
			System.out.println("NET_DVR_AlarmHostClearAlarm faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		
		System.out.println("NET_DVR_AlarmHostClearAlarm succ!");
		return true;
	}

	@Override
	public boolean setAlarmAreaPara(int userId, int zoneIndex,
			NET_DVR_ALARMIN_PARAM alarmArea) {
		
		// Writes the whole struct under the set code paired with the get code used above. Callers
		// should start from a struct read from the device so unedited fields aren't overwritten.
		if (!HCNetSDK.getInstance().NET_DVR_SetDVRConfig(userId,
				1182, zoneIndex, alarmArea)) {
			System.out.println("setAlarmAreaPara faild! err: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		
		System.out.println("setAlarmAreaPara succ!");
		return true;
	}

	@Override
	public boolean loadLinkedChannels(int userId, int zoneIndex, RecordPage zone) {
		// A null zone returns false before any SDK call.
		if (null == zone) {
			return false;
		}
		
		NET_DVR_ZONE_CHANNEL_LINKAGE_CFG linkedCamera = new NET_DVR_ZONE_CHANNEL_LINKAGE_CFG();
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId,
				2208, zoneIndex,
				linkedCamera)) {
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		
		// Items are cleared only after a successful read. A failed read leaves the zone's old
		// items in place.
		zone.clearItems();
		// Only the first linkage entry is examined. The method returns true even when that entry
		// is rejected and nothing is added; false means an SDK failure or an empty array.
		if (linkedCamera.struLinkChannels.length > 0) {
			boolean isValid = false;
			NET_DVR_SINGLE_CHANNEL_LINKAGE_CFG item = linkedCamera.struLinkChannels[0];
			
			RecordItem zoneLink = new RecordItem();
			// SDK fields map to RecordItem setters as paired here, and the checks below read them
			// back through those getters.
			zoneLink.setMode(item.dwChannel);
			zoneLink.setMatchMode(item.byAddressType);
			zoneLink.setChannelIndex(item.wDevPort);
			zoneLink.setAliasText(ByteStrings.fromBytes(item.sUserName));
			zoneLink.setRemarkText(ByteStrings.fromBytes(item.sPassword));
			NET_DVR_IPADDR ipAddr = item.struIP;
			zoneLink.setOwnerName(ByteStrings.fromBytes(item.byServerAddr));
			zoneLink.setOwnerId(item.wDDNSPort);
			zoneLink.setDataKey(ByteStrings.fromBytes(item.byDevName));
			zoneLink.setType(item.byDDNSType);
			
			// Types 1 and 2 are accepted only when the server address string is non-empty.
			if (zoneLink.getType() == 1) {
				if (null != zoneLink.getOwnerName() && zoneLink.getOwnerName().length() > 0) {
					isValid = true;
				}
			} else if (zoneLink.getType() == 2) {
				if (null != zoneLink.getOwnerName() && zoneLink.getOwnerName().length() > 0) {
					isValid = true;
				}
			} else {
				// For other types, match mode 0 takes the address from the IPv4 field and clears
				// the serial key. Any other mode takes the domain and clears the name key.
				if (zoneLink.getMatchMode() == 0) {
					zoneLink.setNameKey(ByteStrings.fromBytes(ipAddr.sIpV4));
					zoneLink.setSerialKey("");
					if (null != zoneLink.getNameKey() && zoneLink.getNameKey().length() > 0) {
						// 进行IP地址校验
						String ipStr = zoneLink.getNameKey();
						if (IpAddressUtils.isValidIpv4(ipStr)) {
							String[] ipParts = ipStr.split("\\.");
							
							if (Integer.parseInt(ipParts[0]) != 0 ||
									Integer.parseInt(ipParts[1]) != 0 ||
									Integer.parseInt(ipParts[2]) != 0 ||
									Integer.parseInt(ipParts[3]) != 0) {
								isValid = true;
							}
						}
					}
				} else {
					zoneLink.setSerialKey(ByteStrings.fromBytes(item.szDomain));
					zoneLink.setNameKey("");
					if (null != zoneLink.getSerialKey() && zoneLink.getSerialKey().length() > 0) {
						isValid = true;
					}
				}
			}
			if (isValid) {
				zone.addItem(zoneLink);
			}
			
			return true;
		}
		
		return false;
	}

	@Override
	public boolean bypassAlarmInput(int userId, int alarmInId) {
		NET_DVR_ALARMIN_SETUP bypassSetupParam = new NET_DVR_ALARMIN_SETUP();
		// A fresh struct with only this input's flag set to 1, so only that one input is bypassed.
		// alarmInId must be a valid index into the flag array, or this line throws.
		bypassSetupParam.byAssiciateAlarmIn[alarmInId] = 1;
		if (!HCNetSDK.getInstance().NET_DVR_BypassAlarmChan(userId, bypassSetupParam)) {
			System.out.println("NET_DVR_BypassAlarmChan faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		
		System.out.println("NET_DVR_BypassAlarmChan succ!");
		return true;
	}

	@Override
	public boolean unbypassAlarmInput(int userId, int alarmInId) {
		NET_DVR_ALARMIN_SETUP bypassSetupParam = new NET_DVR_ALARMIN_SETUP();
		// Builds the same one-flag struct as bypassAlarmInput, but sends it to the unbypass call.
		bypassSetupParam.byAssiciateAlarmIn[alarmInId] = 1;
		if (!HCNetSDK.getInstance().NET_DVR_UnBypassAlarmChan(userId, bypassSetupParam)) {
			System.out.println("NET_DVR_UnBypassAlarmChan faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		
		System.out.println("NET_DVR_UnBypassAlarmChan succ!");
		return true;
	}

	@Override
	public int[] getSubSystemIds(int userId, int subSystemIndex) {
		NET_DVR_SUBSYSTEM_PARAM_EX subSystemParam = new NET_DVR_SUBSYSTEM_PARAM_EX();
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId,
				2030, subSystemIndex,
				subSystemParam)) {
			System.out.println("getSubSystemPara faild! err: "
					+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			// Null, not an empty array, signals an SDK failure.
			return null;
		}

		byte[] jointAlarmInBits = subSystemParam.byJointAlarmIn;
		// The configured maximum zone number limits how many bytes of the bitmask are scanned:
		// (zoneCount + 7) / 8, i.e. rounded up, so 10 zones scan 2 bytes.
		int zoneCount = SystemConfig.getInstance().getMaxZoneNo();
		// Fixed at 32 slots; unfilled slots stay 0, and since zone numbers start at 1, the first 0
		// marks the end of the list.
		int[] jointAlarmIn = new int[32];
		boolean isSelected = false;
		int bytePos = 0, bitPos = 0, i = 0;
		// 按位解析关联防区，最多记录32个
		for (bytePos = 0; (bytePos < (zoneCount + 7) / 8) && (i < 32); bytePos++) {
			for (bitPos = 0; bitPos < 8 && i < 32; bitPos++) {
				isSelected = ((jointAlarmInBits[bytePos] & (1 << bitPos)) != 0);
				if (isSelected) {
					// Bit b of byte k maps to 1-based zone k*8+b+1. Byte 0 = 0x05 and byte 1 =
					// 0x01 give [1, 3, 9, 0, ...]. With zoneCount 0 nothing is scanned and all
					// slots stay 0.
					jointAlarmIn[i] = (bytePos * 8 + bitPos) + 1;
					i++;
				}
			}
		}
		
		return jointAlarmIn;
	}

}
