package com.elvoro.iVMS4520.business.cloudmessage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.message.MessageHandler;
import com.elvoro.iVMS4520.common.constant.CloudMessageKeys;
import com.elvoro.iVMS4520.business.alarm.AppController;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DownloadTask;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;

import java.util.Calendar;
import java.util.TimeZone;

public final class CloudMessageHandler implements MessageHandler {
	private boolean isAlert = false;

	private static CloudMessageHandler instance = null;

	public static synchronized MessageHandler getInstance() {
		if (instance == null) {
			instance = new CloudMessageHandler();
		}
		return instance;
	}

	@Override
	public Intent createErrorIntent(String errorString) {
		Intent intent = new Intent("com.elvoro.iVMS4520.cloudmessage.ERROR_INFO");
		intent.putExtra("get_registerid_error", errorString);
		return intent;
	}

	/** The broadcast that hands a pushed alarm (type and info) to CloudMessageReceiver. */
	@Override
	public Intent createAlarmIntent(Context context, String alarmType, String alarmInfo) {
		Intent intent = new Intent("com.elvoro.iVMS4520.app.receiver.CloudMessageReceiver");
		intent.setPackage(context.getPackageName());
		intent.putExtra(CloudMessageKeys.ALARM_TYPE, alarmType);
		intent.putExtra(CloudMessageKeys.ALARM_INFO, alarmInfo);
		return intent;
	}

	@Override
	public DownloadTask parseAlarmIntent(Context context, Intent intent) {
		DownloadTask alarm = null;
		String alarmType = intent.getStringExtra(CloudMessageKeys.ALARM_TYPE);
		String alarmInfo = intent.getStringExtra(CloudMessageKeys.ALARM_INFO);
		if (DeviceManager.getInstance().getDeviceCount() >= 0
				&& (alarmType != null && alarmInfo != null && !"".equals(alarmInfo)))
		{
			Device device = null;
			alarm = new DownloadTask();
			Resources resources = context.getResources();
			String alarmTypeLower = alarmType.toLowerCase();
			int typeIndex = -1;
			String alarmName = null;
			if ("vmd".equals(alarmTypeLower)) {
				alarmName = resources
						.getString(R.string.kMotionDetectionAlarm);
				typeIndex = 0;
			} else if ("io".equals(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kIOAlarm);
				typeIndex = 1;
			} else if ("shelteralarm".equals(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kShelterAlarm);
				typeIndex = 3;
			} else if ("videoloss".equals(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kVideoLossAlarm);
				typeIndex = 2;
			} else if ("tamperdetection".equals(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kShelterAlarm);
				typeIndex = 3;
			} else if ("facedetection".equals(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kFaceDetectionAlarm);
				typeIndex = 4;
			} else if ("defocus".equals(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kDefocusAlarm);
				typeIndex = 5;
			} else if ("audioexception".equals(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAudioExceptionAlarm);
				typeIndex = 6;
			} else if ("scenechangedetection".equals(alarmTypeLower)) {
				alarmName = resources
						.getString(R.string.kSceneChangeDetectionAlarm);
				typeIndex = 7;
			} else if ("fielddetection".equals(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kFieldDetectionAlarm);
				typeIndex = 8;
			} else if ("linedetection".equals(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kLineDetectionAlarm);
				typeIndex = 9;
			} else if ("pir".equals(alarmTypeLower)) {
				alarmName = "PIR";
				typeIndex = 10;
			} else if ("alarmTrig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAlarmTrig);
				typeIndex = 11;
			} else if ("alarmRest".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAlarmRest);
				typeIndex = 12;
			} else if ("audio24Trig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAudio24Trig);
				typeIndex = 13;
			} else if ("audio24Rest".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAudio24Rest);
				typeIndex = 14;
			} else if ("enterexitTrig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kEnterexitTrig);
				typeIndex = 15;
			} else if ("enterexitRest".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kEnterexitRest);
				typeIndex = 16;
			} else if ("internalTrig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kInternalTrig);
				typeIndex = 17;
			} else if ("internalRest".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kInternalRest);
				typeIndex = 18;
			} else if ("fireTrig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kFireTrig);
				typeIndex = 19;
			} else if ("fireRest".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kFireRest);
				typeIndex = 20;
			} else if ("perimeterTrig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kPerimeterTrig);
				typeIndex = 21;
			} else if ("perimeterRest".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kPerimeterRest);
				typeIndex = 22;
			} else if ("silent24Trig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kSilent24Trig);
				typeIndex = 23;
			} else if ("silent24Rest".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kSilent24rest);
				typeIndex = 24;
			} else if ("callhelp".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kCallhelp);
				typeIndex = 25;
			} else if ("aux24Trig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAux24Trig);
				typeIndex = 26;
			} else if ("aux24Rest".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAux24Rest);
				typeIndex = 27;
			} else if ("vib24Trig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kVib24Trig);
				typeIndex = 28;
			} else if ("vib24Rest".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kVib24Rest);
				typeIndex = 29;
			} else if ("sensorDemol".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kSensorDemol);
				typeIndex = 30;
			} else if ("sensorRecov".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kSensorRecov);
				typeIndex = 31;
			} else if ("softEmergTrig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kSoftEmergTrig);
				typeIndex = 32;
			} else if ("softFireTrig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kSoftFireTrig);
				typeIndex = 33;
			} else if ("softBanditTrig".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kSoftBanditTrig);
				typeIndex = 34;
			} else if ("hostageReport".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kHostageReport);
				typeIndex = 35;
			} else if ("devTampering".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kDevTampering);
				typeIndex = 36;
			} else if ("devTamperRecov".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kDevTamperRecov);
				typeIndex = 37;
			} else if ("ACDown".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kACDown);
				typeIndex = 38;
			} else if ("ACRecov".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kACRecov);
				typeIndex = 39;
			} else if ("lowBatVol".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kLowBatVol);
				typeIndex = 40;
			} else if ("norBatVol".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kNorBatVol);
				typeIndex = 41;
			} else if ("telDiscon".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kTelDiscon);
				typeIndex = 42;
			} else if ("telRecov".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kTelRecov);
				typeIndex = 43;
			} else if ("XBUSDiscon".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kXBUSDiscon);
				typeIndex = 44;
			} else if ("XBUSRecov".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kXBUSRecov);
				typeIndex = 45;
			} else if ("keyboardDisconn".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kKeyboardDisconn);
				typeIndex = 46;
			} else if ("keyboardRecov".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kKeyboardRecov);
				typeIndex = 47;
			} else if ("KBUSTrigDiscon".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kKBUSTrigDiscon);
				typeIndex = 48;
			} else if ("KBUSTrigRecov".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kKBUSTrigRecov);
				typeIndex = 49;
			} else if ("autoArmFail".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAutoArmFail);
				typeIndex = 50;
			} else if ("autoDisarmFail".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAutoDisarmFail);
				typeIndex = 51;
			} else if ("wirelessExcep".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kWirelessExcep);
				typeIndex = 52;
			} else if ("wirelessRecov".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kWirelessRecov);
				typeIndex = 53;
			} else if ("SIMExcep".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kSIMExcep);
				typeIndex = 54;
			} else if ("SIMRecov".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kSIMRecov);
				typeIndex = 55;
			} else if ("hostReset".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kHostReset);
				typeIndex = 56;
			} else if ("disarm".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAlarmDisarm);
				typeIndex = 57;
			} else if ("arm".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAlarmArm);
				typeIndex = 58;
			} else if ("autoDisarm".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAutoDisarm);
				typeIndex = 59;
			} else if ("autoArm".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kAutoArm);
				typeIndex = 60;
			} else if ("clear".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kClearAlarmHostAlarm);
				typeIndex = 61;
			} else if ("instantArm".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kInstantArm);
				typeIndex = 62;
			} else if ("keyDisarm".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kKeyDisarm);
				typeIndex = 63;
			} else if ("keyArm".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kKeyArm);
				typeIndex = 64;
			} else if ("stayArm".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kStayArm);
				typeIndex = 65;
			} else if ("forcedArm".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kForcedArm);
				typeIndex = 66;
			} else if ("bypass".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kBypassAlarm);
				typeIndex = 67;
			} else if ("bypassRecov".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kBypassRecov);
				typeIndex = 68;
			} else if ("grpBypass".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kGrpBypass);
				typeIndex = 69;
			} else if ("grpBypassRecov".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kGrpBypassRecov);
				typeIndex = 70;
			} else if ("manualRep".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kManualRep);
				typeIndex = 71;
			} else if ("timingRep".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kTimingRep);
				typeIndex = 72;
			} else if ("singleArm".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kSingleArm);
				typeIndex = 74;
			} else if ("singleDisarm".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kSingleDisarm);
				typeIndex = 73;
			} else if ("harddiskfull".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kHardDiskFull);
				typeIndex = 75;
			} else if ("harddiskabnormal".equalsIgnoreCase(alarmTypeLower)) {
				alarmName = resources.getString(R.string.kHardDiskABNormal);
				typeIndex = 76;
			} 

			// unknown alarm types leave the task untouched
			if (typeIndex != -1) {
				if (typeIndex == 0 || typeIndex == 2 || typeIndex == 3 || typeIndex == 4
						|| typeIndex == 5 || typeIndex == 6 || typeIndex == 7 || typeIndex == 8
						|| typeIndex == 9 || typeIndex == 10)
				{
					isAlert = true;
				} else {
					isAlert = false;
				}

				alarm.setFileName(alarmName);
				alarm.setStatus(typeIndex);
			}
			if (alarm.getStatus() == -1) {
				alarm = null;
			} else {
				// alarmInfo
				String[] alarmTokens = alarmInfo.split(",");
				alarm.setAddress(alarmTokens[0]);
				device = DeviceManager.getInstance().getDeviceBySerial(
						alarm.getAddress());
				boolean recordable = DeviceManager.getInstance()
						.isAlarmHost(device);
				alarm.setDeviceId(alarmTokens[3]);
				if (!recordable) {
					alarm.setPort(Integer.valueOf(alarmTokens[2]));
				} else if (isAlert) {
					alarm.setPort(Integer.valueOf(alarmTokens[2]));
				} else if (Integer.valueOf(alarmTokens[2]) > 0) {
					alarm.setPriority(Integer.valueOf(alarmTokens[2]));
				}

				// startTime
				String time = alarmTokens[1];
				if (time.contains("Z")) {
					time = time.replaceAll("Z", "+00:00");
				}
				
				Calendar calendar = Calendar.getInstance();
				String[] data = time.split("T");
				String[] tokens = data[1].split("\\+");
				boolean subtraction = true;
				if (tokens == null || tokens.length <= 1) {
					tokens = data[1].split("\\-");
					subtraction = false;
				}
				String dateString = data[0];
				String timeString = tokens[0];
				String timeZoneString = tokens[1];
				int year = 0;
				int month = 0;
				int day = 0;
				data = dateString.split("-");
				year = Integer.valueOf(data[0]);
				month = Integer.valueOf(data[1]);
				day = Integer.valueOf(data[2]);

				int hour = 0;
				int minutes = 0;
				int seconds = 0;
				data = timeString.split(":");
				hour = Integer.valueOf(data[0]);
				minutes = Integer.valueOf(data[1]);
				seconds = Integer.valueOf(data[2]);

				int zoneHour = 0;
				int zoneMinute = 0;
				data = timeZoneString.split(":");
				zoneHour = Integer.valueOf(data[0]);
				zoneMinute = Integer.valueOf(data[1]);

				long zoneOffset = zoneHour * 60L * 60 * 1000 + zoneMinute * 60L * 1000;

				calendar.set(year, month - 1, day, hour, minutes, seconds);
				long time0 = calendar.getTimeInMillis();
				long time1 = 0;

				alarm.setStartTime(time0);

				if (subtraction) {
					time1 = time0 - zoneOffset;
				} else {
					time1 = time0 + zoneOffset;
				}

				// endTime
				TimeZone zone = TimeZone.getDefault();
				time0 = time1 + zone.getOffset(time0);

				calendar.setTimeInMillis(time0);
				alarm.setEndTime(calendar.getTimeInMillis());

				// channelInfo
				if (device != null) {
					if (device.getMessagePushFlag() == 1) {
						alarm.setUsername(device.getName());
						if (!recordable) {
							ChannelInfo channelInfo = device
									.findChannelByNo(alarm.getPort());
							if (channelInfo != null) {
								alarm.setStoragePath(channelInfo
										.getName());
							}
						} else if (isAlert) {
							ChannelInfo channelInfo = device
									.findChannelByNo(alarm.getPort());
							if (channelInfo != null) {
								alarm.setStoragePath(channelInfo
										.getName());
							}
						}
					} else {
						device = null;
					}
				}
				if (device == null) {
					alarm = null;
				}
			}
		} else {
			alarm = null;
		}

		return alarm;
	}

	@Override
	public void handleIntent(Intent intent) {
		Bundle infoBundle = intent.getExtras();
		String serial = infoBundle.getString("notification_device_serial");
		String deviceName = infoBundle.getString("notification_device_name");
		int channelNo = infoBundle.getInt("notification_channel_number");
		String channelName = infoBundle.getString("notification_channel_name");
		String alarmName = infoBundle.getString("notification_message_type");
		int typeIndex = infoBundle.getInt("notification_message_type_index");
		long endTime = infoBundle.getLong("notification_message_app_time");
		long startTime = infoBundle.getLong("notification_message_device_time");
		String version = infoBundle.getString("notification_version");
		int alarmAreaNo = infoBundle.getInt("notification_alarmarea_no");
		DownloadTask alarm = new DownloadTask();
		alarm.setAddress(serial);
		alarm.setUsername(deviceName);
		alarm.setPort(channelNo);
		alarm.setStoragePath(channelName);
		alarm.setFileName(alarmName);
		alarm.setStatus(typeIndex);
		alarm.setEndTime(endTime);
		alarm.setStartTime(startTime);
		alarm.setDeviceId(version);
		alarm.setPriority(alarmAreaNo);

		for (Device device : DeviceManager.getInstance().getDevices()) {
			if (alarm.getAddress().equals(device.getSerialNo())) {
				AppController.getInstance().addAlarm(alarm);
				break;
			}
		}
	}
}
