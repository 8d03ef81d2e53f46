/*
 * Turns pushed cloud alarm messages into DownloadTask records for the alarm list.
 * createAlarmIntent packs a raw alarm type and a comma-separated info string into a broadcast, and
 * parseAlarmIntent later reads those same extras back. It maps the type to a localized name and
 * numeric status, splits the info into serial, time, channel and id, and keeps the task only for a
 * known device with push enabled. handleIntent goes the other way, rebuilding a task from
 * notification extras and handing it to AppController. The single shared instance carries isAlert
 * from the type lookup into the port and channel handling of the same parse call.
 */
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
	/**
	 * Written during parseAlarmIntent for every recognised type and read later in that same call.
	 * It is true for statuses 0 and 2 through 10 and false for the rest. It lives on the
	 * singleton, so its value outlasts the call.
	 */
	private boolean isAlert = false;

	private static CloudMessageHandler instance = null;

	/**
	 * Lazily creates the one instance. It is synchronized so two first callers cannot build two
	 * handlers, and callers only see it through the MessageHandler interface.
	 */
	public static synchronized MessageHandler getInstance() {
		if (instance == null) {
			instance = new CloudMessageHandler();
		}
		return instance;
	}

	@Override
	public Intent createErrorIntent(String errorString) {
		// The receiver must read the error text back under the get_registerid_error key.
		Intent intent = new Intent("com.elvoro.iVMS4520.cloudmessage.ERROR_INFO");
		intent.putExtra("get_registerid_error", errorString);
		return intent;
	}

	/** The broadcast that hands a pushed alarm (type and info) to CloudMessageReceiver. */
	@Override
	public Intent createAlarmIntent(Context context, String alarmType, String alarmInfo) {
		Intent intent = new Intent("com.elvoro.iVMS4520.app.receiver.CloudMessageReceiver");
		// setPackage limits delivery to receivers in this app's package.
		intent.setPackage(context.getPackageName());
		intent.putExtra(CloudMessageKeys.ALARM_TYPE, alarmType);
		intent.putExtra(CloudMessageKeys.ALARM_INFO, alarmInfo);
		return intent;
	}

	@Override
	public DownloadTask parseAlarmIntent(Context context, Intent intent) {
		DownloadTask downloadTask = null;
		String alarmType = intent.getStringExtra(CloudMessageKeys.ALARM_TYPE);
		String alarmInfo = intent.getStringExtra(CloudMessageKeys.ALARM_INFO);
		// Both extras must be present and the info non-empty; otherwise the method returns null
		// without parsing anything.
		if (DeviceManager.getInstance().getDeviceCount() >= 0
				&& (alarmType != null && alarmInfo != null && !"".equals(alarmInfo)))
		{
			Device device = null;
			downloadTask = new DownloadTask();
			Resources resources = context.getResources();
			// The type is lower-cased once, so the exact equals branches need lower-case literals,
			// while the equalsIgnoreCase branches accept their mixed-case names in any spelling.
			// For example "VMD" becomes "vmd" and gets status 0.
			String alartType = alarmType.toLowerCase();
			int status = -1;
			String fileName = null;
			if ("vmd".equals(alartType)) {
				fileName = resources
						.getString(R.string.kMotionDetectionAlarm);
				status = 0;
			} else if ("io".equals(alartType)) {
				fileName = resources.getString(R.string.kIOAlarm);
				status = 1;
			} else if ("shelteralarm".equals(alartType)) {
				fileName = resources.getString(R.string.kShelterAlarm);
				status = 3;
			} else if ("videoloss".equals(alartType)) {
				fileName = resources.getString(R.string.kVideoLossAlarm);
				status = 2;
			} else if ("tamperdetection".equals(alartType)) {
				// tamperdetection reuses shelteralarm's name and status 3, so both show as the
				// same alarm.
				fileName = resources.getString(R.string.kShelterAlarm);
				status = 3;
			} else if ("facedetection".equals(alartType)) {
				fileName = resources.getString(R.string.kFaceDetectionAlarm);
				status = 4;
			} else if ("defocus".equals(alartType)) {
				fileName = resources.getString(R.string.kDefocusAlarm);
				status = 5;
			} else if ("audioexception".equals(alartType)) {
				fileName = resources.getString(R.string.kAudioExceptionAlarm);
				status = 6;
			} else if ("scenechangedetection".equals(alartType)) {
				fileName = resources
						.getString(R.string.kSceneChangeDetectionAlarm);
				status = 7;
			} else if ("fielddetection".equals(alartType)) {
				fileName = resources.getString(R.string.kFieldDetectionAlarm);
				status = 8;
			} else if ("linedetection".equals(alartType)) {
				fileName = resources.getString(R.string.kLineDetectionAlarm);
				status = 9;
			} else if ("pir".equals(alartType)) {
				// PIR uses a literal name rather than a string resource, so it is not localized.
				fileName = "PIR";
				status = 10;
			} else if ("alarmTrig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAlarmTrig);
				status = 11;
			} else if ("alarmRest".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAlarmRest);
				status = 12;
			} else if ("audio24Trig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAudio24Trig);
				status = 13;
			} else if ("audio24Rest".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAudio24Rest);
				status = 14;
			} else if ("enterexitTrig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kEnterexitTrig);
				status = 15;
			} else if ("enterexitRest".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kEnterexitRest);
				status = 16;
			} else if ("internalTrig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kInternalTrig);
				status = 17;
			} else if ("internalRest".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kInternalRest);
				status = 18;
			} else if ("fireTrig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kFireTrig);
				status = 19;
			} else if ("fireRest".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kFireRest);
				status = 20;
			} else if ("perimeterTrig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kPerimeterTrig);
				status = 21;
			} else if ("perimeterRest".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kPerimeterRest);
				status = 22;
			} else if ("silent24Trig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kSilent24Trig);
				status = 23;
			} else if ("silent24Rest".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kSilent24rest);
				status = 24;
			} else if ("callhelp".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kCallhelp);
				status = 25;
			} else if ("aux24Trig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAux24Trig);
				status = 26;
			} else if ("aux24Rest".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAux24Rest);
				status = 27;
			} else if ("vib24Trig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kVib24Trig);
				status = 28;
			} else if ("vib24Rest".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kVib24Rest);
				status = 29;
			} else if ("sensorDemol".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kSensorDemol);
				status = 30;
			} else if ("sensorRecov".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kSensorRecov);
				status = 31;
			} else if ("softEmergTrig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kSoftEmergTrig);
				status = 32;
			} else if ("softFireTrig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kSoftFireTrig);
				status = 33;
			} else if ("softBanditTrig".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kSoftBanditTrig);
				status = 34;
			} else if ("hostageReport".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kHostageReport);
				status = 35;
			} else if ("devTampering".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kDevTampering);
				status = 36;
			} else if ("devTamperRecov".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kDevTamperRecov);
				status = 37;
			} else if ("ACDown".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kACDown);
				status = 38;
			} else if ("ACRecov".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kACRecov);
				status = 39;
			} else if ("lowBatVol".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kLowBatVol);
				status = 40;
			} else if ("norBatVol".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kNorBatVol);
				status = 41;
			} else if ("telDiscon".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kTelDiscon);
				status = 42;
			} else if ("telRecov".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kTelRecov);
				status = 43;
			} else if ("XBUSDiscon".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kXBUSDiscon);
				status = 44;
			} else if ("XBUSRecov".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kXBUSRecov);
				status = 45;
			} else if ("keyboardDisconn".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kKeyboardDisconn);
				status = 46;
			} else if ("keyboardRecov".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kKeyboardRecov);
				status = 47;
			} else if ("KBUSTrigDiscon".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kKBUSTrigDiscon);
				status = 48;
			} else if ("KBUSTrigRecov".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kKBUSTrigRecov);
				status = 49;
			} else if ("autoArmFail".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAutoArmFail);
				status = 50;
			} else if ("autoDisarmFail".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAutoDisarmFail);
				status = 51;
			} else if ("wirelessExcep".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kWirelessExcep);
				status = 52;
			} else if ("wirelessRecov".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kWirelessRecov);
				status = 53;
			} else if ("SIMExcep".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kSIMExcep);
				status = 54;
			} else if ("SIMRecov".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kSIMRecov);
				status = 55;
			} else if ("hostReset".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kHostReset);
				status = 56;
			} else if ("disarm".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAlarmDisarm);
				status = 57;
			} else if ("arm".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAlarmArm);
				status = 58;
			} else if ("autoDisarm".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAutoDisarm);
				status = 59;
			} else if ("autoArm".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kAutoArm);
				status = 60;
			} else if ("clear".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kClearAlarmHostAlarm);
				status = 61;
			} else if ("instantArm".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kInstantArm);
				status = 62;
			} else if ("keyDisarm".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kKeyDisarm);
				status = 63;
			} else if ("keyArm".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kKeyArm);
				status = 64;
			} else if ("stayArm".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kStayArm);
				status = 65;
			} else if ("forcedArm".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kForcedArm);
				status = 66;
			} else if ("bypass".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kBypassAlarm);
				status = 67;
			} else if ("bypassRecov".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kBypassRecov);
				status = 68;
			} else if ("grpBypass".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kGrpBypass);
				status = 69;
			} else if ("grpBypassRecov".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kGrpBypassRecov);
				status = 70;
			} else if ("manualRep".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kManualRep);
				status = 71;
			} else if ("timingRep".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kTimingRep);
				status = 72;
			} else if ("singleArm".equalsIgnoreCase(alartType)) {
				// singleArm maps to 74 and singleDisarm to 73, the reverse of their listing order;
				// consumers see the status values, not the branch order.
				fileName = resources.getString(R.string.kSingleArm);
				status = 74;
			} else if ("singleDisarm".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kSingleDisarm);
				status = 73;
			} else if ("harddiskfull".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kHardDiskFull);
				status = 75;
			} else if ("harddiskabnormal".equalsIgnoreCase(alartType)) {
				fileName = resources.getString(R.string.kHardDiskABNormal);
				status = 76;
			} 

			// unknown alarm types leave the task untouched
			if (status != -1) {
				// Statuses 0 and 2 through 10 set isAlert. IO (1) and every status from 11 up do
				// not, and this choice later decides how field [2] of alarmInfo is read.
				if (status == 0 || status == 2 || status == 3 || status == 4
						|| status == 5 || status == 6 || status == 7 || status == 8
						|| status == 9 || status == 10)
				{
					isAlert = true;
				} else {
					isAlert = false;
				}

				downloadTask.setFileName(fileName);
				downloadTask.setStatus(status);
			}
			// Unrecognised types set nothing on the task, so they only end up as null if a new
			// DownloadTask reports status -1.
			if (downloadTask.getStatus() == -1) {
				downloadTask = null;
			} else {
				// alarmInfo
				String[] alarmTokens = alarmInfo.split(",");
				// alarmInfo is read as comma-separated fields: [0] device serial, [1] timestamp,
				// [2] channel number or priority, [3] the value stored as deviceId. Fewer than
				// four fields throws ArrayIndexOutOfBoundsException, which nothing here catches.
				downloadTask.setAddress(alarmTokens[0]);
				device = DeviceManager.getInstance().getDeviceBySerial(
						downloadTask.getAddress());
				// Holds the isAlarmHost result, which decides below whether field [2] is a channel
				// or a priority.
				boolean recordable = DeviceManager.getInstance()
						.isAlarmHost(device);
				downloadTask.setDeviceId(alarmTokens[3]);
				// For devices that are not alarm hosts, and for alert-type alarms, field [2]
				// becomes the channel number in port. For an alarm host with a non-alert type, a
				// positive value goes to priority and port stays unset. For example a zero in
				// field [2] with type arm on an alarm host sets neither. A non-numeric field
				// throws NumberFormatException.
				if (!recordable) {
					downloadTask.setPort(Integer.valueOf(alarmTokens[2]));
				} else if (isAlert) {
					downloadTask.setPort(Integer.valueOf(alarmTokens[2]));
				} else if (Integer.valueOf(alarmTokens[2]) > 0) {
					downloadTask.setPriority(Integer.valueOf(alarmTokens[2]));
				}

				// startTime
				String time = alarmTokens[1];
				// A trailing Z is rewritten as +00:00, so UTC stamps take the same offset path as
				// explicit +hh:mm ones.
				if (time.contains("Z")) {
					time = time.replaceAll("Z", "+00:00");
				}
				
				Calendar calendar = Calendar.getInstance();
				String[] data = time.split("T");
				// The part after T is split on '+'. If there is no plus, the offset must be
				// negative, so the part is re-split on '-' and subtraction becomes false. A stamp
				// with no offset leaves a single token, and tokens[1] then throws.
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
				// Each date and time field must be a plain integer; fractional seconds such as
				// 05.123 make Integer.valueOf throw NumberFormatException.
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

				// Offset magnitude in milliseconds; for example 08:30 gives 8*3600000 + 30*60000 =
				// 30600000.
				long zoneOffset = zoneHour * 60L * 60 * 1000 + zoneMinute * 60L * 1000;

				// Calendar months are zero-based, hence month - 1. The fields are interpreted in
				// the phone's default time zone.
				calendar.set(year, month - 1, day, hour, minutes, seconds);
				long time0 = calendar.getTimeInMillis();
				long time1 = 0;

				// startTime is the device's wall-clock reading taken as phone-local time, with the
				// message's offset ignored.
				downloadTask.setStartTime(time0);

				// Because time0 was built in the phone's zone, removing the message offset here
				// leaves the true instant minus the phone's own offset.
				if (subtraction) {
					time1 = time0 - zoneOffset;
				} else {
					time1 = time0 + zoneOffset;
				}

				// endTime
				TimeZone zone = TimeZone.getDefault();
				// Adding the phone's offset back cancels it, so endTime is the real instant of the
				// stamp. Example: 12:00:00+08:00 on a phone at UTC+01:00 gives startTime at 12:00
				// local and endTime at 04:00 UTC, which shows locally as 05:00.
				time0 = time1 + zone.getOffset(time0);

				calendar.setTimeInMillis(time0);
				downloadTask.setEndTime(calendar.getTimeInMillis());

				// channelInfo
				if (device != null) {
					// Only devices with push flag 1 keep the task; any other flag clears device so
					// the task is dropped below. The device name goes into username and the
					// channel name into storagePath.
					if (device.getMessagePushFlag() == 1) {
						downloadTask.setUsername(device.getName());
						// The channel lookup follows the same rule as the port assignment, so it
						// runs only when port was filled from field [2]. An unknown channel number
						// leaves storagePath unset.
						if (!recordable) {
							ChannelInfo channelInfo = device
									.findChannelByNo(downloadTask.getPort());
							if (channelInfo != null) {
								downloadTask.setStoragePath(channelInfo
										.getName());
							}
						} else if (isAlert) {
							ChannelInfo channelInfo = device
									.findChannelByNo(downloadTask.getPort());
							if (channelInfo != null) {
								downloadTask.setStoragePath(channelInfo
										.getName());
							}
						}
					} else {
						device = null;
					}
				}
				// An unknown serial and a disabled push flag both end here, so a non-null result
				// always has a matching device with push flag 1.
				if (device == null) {
					downloadTask = null;
				}
			}
		} else {
			downloadTask = null;
		}

		return downloadTask;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Reads the notification_* extras and maps them the same way parseAlarmIntent fills a
		// task. Serial goes to address, channel number to port, channel name to storagePath, alarm
		// name to fileName, version to deviceId, alarm area to priority, app time to endTime and
		// device time to startTime. Missing extras come back as null or 0 from the Bundle getters.
		Bundle infoBundle = intent.getExtras();
		String serial = infoBundle.getString("notification_device_serial");
		String deviceName = infoBundle.getString("notification_device_name");
		int channelNo = infoBundle.getInt("notification_channel_number");
		String channelName = infoBundle.getString("notification_channel_name");
		String alarmName = infoBundle.getString("notification_message_type");
		int status = infoBundle.getInt("notification_message_type_index");
		long endTime = infoBundle.getLong("notification_message_app_time");
		long startTime = infoBundle.getLong("notification_message_device_time");
		String version = infoBundle.getString("notification_version");
		int alarmAreaNo = infoBundle.getInt("notification_alarmarea_no");
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.setAddress(serial);
		downloadTask.setUsername(deviceName);
		downloadTask.setPort(channelNo);
		downloadTask.setStoragePath(channelName);
		downloadTask.setFileName(alarmName);
		downloadTask.setStatus(status);
		downloadTask.setEndTime(endTime);
		downloadTask.setStartTime(startTime);
		downloadTask.setDeviceId(version);
		downloadTask.setPriority(alarmAreaNo);

		// The alarm is added at most once, and only if a registered device has this serial;
		// otherwise it is dropped. A null serial makes equals throw here.
		for (Device device : DeviceManager.getInstance().getDevices()) {
			if (downloadTask.getAddress().equals(device.getSerialNo())) {
				AppController.getInstance().addAlarm(downloadTask);
				break;
			}
		}
	}
}
