package com.elvoro.iVMS4520.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.elvoro.iVMS4520.common.crypto.CipherException;
import com.elvoro.iVMS4520.common.crypto.DesCipher;
import com.elvoro.iVMS4520.database.model.DeviceConfig;

import java.util.ArrayList;

public final class DeviceDao {

	private SQLiteDatabase db = null;
	private DesCipher cipher = null;

	DeviceDao(SQLiteDatabase db) {
		this.db = db;
		try {
			cipher = new DesCipher("DESede",
					"PLACEHOLDER_DESEDE_KEY_PLACEHOLDER_KEY");
		} catch (CipherException e) {
			e.printStackTrace();
		}
	}

	private final String[] columns = new String[] { "nDeviceID",
			"chDeviceName", "chDeviceSerialNo", "nDeviceType", "nRegMode",
			"chDeviceAddr", "nDevicePort", "chDeviceLoginName",
			"chDeviceLoginPwd", "nChannelNum", "nStartChan", "nIPChannelNum",
			"nStartIPChan", "nZeroChannelNum", "nStartZeroChannelNo",
			"chDDNSAddress", "chDDNSMarker", "nDDNSPort", "nAlarmRcvFlag",
			"nMsgPushFlag", "nDomainID", "nReserve1", "nReserve2", "nReserve3",
			"chReserve1", "chReserve2", "chReserve3" };

	private ContentValues toValues(DeviceConfig deviceInfo) {
		ContentValues values = new ContentValues();
		values.put("chDeviceName", deviceInfo.getName());
		values.put("chDeviceSerialNo", deviceInfo.getSerial());
		values.put("nDeviceType", deviceInfo.getModel());
		values.put("nRegMode", deviceInfo.getSlot());
		values.put("chDeviceAddr", deviceInfo.getLocation());
		values.put("nDevicePort", deviceInfo.getZone());
		values.put("chDeviceLoginName", deviceInfo.getIp());

		// 登录密码加密后存储
		String cloudId = deviceInfo.getCloudId();
		if (TextUtils.isEmpty(cloudId)) {
			values.put("chDeviceLoginPwd", "");
		} else {
			try {
				String enStr = cipher.encrypt(cloudId);
				values.put("chDeviceLoginPwd", enStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		values.put("nChannelNum", deviceInfo.getOnline());
		values.put("nStartChan", deviceInfo.getProtocol());
		values.put("nIPChannelNum", deviceInfo.getChannelNum());
		values.put("nStartIPChan", deviceInfo.getFrameRate());
		values.put("nZeroChannelNum", deviceInfo.getVideoType());
		values.put("nStartZeroChannelNo", deviceInfo.getAudioType());
		values.put("chDDNSAddress", deviceInfo.getAccount());
		values.put("chDDNSMarker", deviceInfo.getPassword());
		values.put("nDDNSPort", deviceInfo.getHttpPort());
		values.put("nAlarmRcvFlag", deviceInfo.getWidth());
		values.put("nMsgPushFlag", deviceInfo.getHeight());
		values.put("nDomainID", 0);

		values.put("nReserve1", deviceInfo.getRtspPort());
		values.put("nReserve2", deviceInfo.getSortIndex());
		values.put("nReserve3", 0);
		values.put("chReserve1", "");
		values.put("chReserve2", "");
		values.put("chReserve2", "");
		return values;
	}

	public final long insert(DeviceConfig deviceInfo) {
		long rowId = -1;
		ContentValues values = toValues(deviceInfo);
		try {
			rowId = db.insert("deviceinfo", null, values);
			deviceInfo.setId(rowId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	public final ArrayList<DeviceConfig> queryAll(boolean decryped) {
		Cursor cursor = null;
		try {
			cursor = db.query("deviceinfo", columns, null, null, null, null,
					null);
			if (cursor == null) {
				return null;
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}

		ArrayList<DeviceConfig> out = null;
		if (cursor.moveToFirst()) {
			out = new ArrayList<DeviceConfig>();
			do {
				DeviceConfig item = new DeviceConfig();
				Long id = cursor.getLong(0);
				String name = cursor.getString(1);
				String serial = cursor.getString(2);
				int model = cursor.getInt(3);
				int slot = cursor.getInt(4);
				String location = cursor.getString(5);
				int zone = cursor.getInt(6);
				String ip = cursor.getString(7);
				String cloudId = cursor.getString(8);
				int online = cursor.getInt(9);
				int protocol = cursor.getInt(10);
				int channelNum = cursor.getInt(11);
				int frameRate = cursor.getInt(12);
				int videoType = cursor.getInt(13);
				int audioType = cursor.getInt(14);
				String ddnsAddr = cursor.getString(15);
				String marker = cursor.getString(16);
				int httpPort = cursor.getInt(17);
				int status = cursor.getInt(18);
				int msgPush = cursor.getInt(19);
				int domainId = cursor.getInt(20);
				int rtspPort = cursor.getInt(21);
				int sortIndex = cursor.getInt(22);

				item.setId(id);
				item.setName(name);
				item.setSerial(serial);
				item.setModel(model);
				item.setSlot(slot);
				item.setLocation(location);
				item.setZone(zone);
				item.setIp(ip);

				if (decryped == true && !TextUtils.isEmpty(cloudId)) {
					try {
						item.setCloudId(cipher.decrypt(cloudId));
					} catch (Exception e) {
						item.setCloudId(cloudId);
						e.printStackTrace();
					}

				} else {
					item.setCloudId(cloudId);
				}
				item.setOnline(online);
				item.setProtocol(protocol);
				item.setChannelNum(channelNum);
				item.setFrameRate(frameRate);
				item.setVideoType(videoType);
				item.setAudioType(audioType);
				item.setAccount(ddnsAddr);
				item.setPassword(marker);
				item.setHttpPort(httpPort);
				item.setWidth(status);
				item.setHeight(msgPush);
				item.setBitrate(domainId);

				item.setRtspPort(rtspPort);
				item.setSortIndex(sortIndex);
				out.add(item);

			} while (cursor.moveToNext());
		}

		cursor.close();
		return out;
	}

	public final boolean update(DeviceConfig deviceInfo) {
		int count = -1;
		ContentValues values = toValues(deviceInfo);
		try {
			count = db.update("deviceinfo", values,
					"nDeviceID=" + deviceInfo.getId(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count >= 0;
	}

	public final boolean deleteByDeviceId(long deviceId) {
		int count = -1;
		try {
			count = db.delete("deviceinfo", "nDeviceID=" + deviceId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count >= 0;
	}
}
