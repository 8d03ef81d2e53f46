/*
 * Saves device connection settings (DeviceConfig) in deviceinfo and loads them back. toValues maps
 * a config to columns for both insert and update, encrypting the login password with a DESede
 * DesCipher built once in the constructor. queryAll reverses the mapping by column index and can
 * decrypt the password on the way out. update and deleteByDeviceId select the row by nDeviceID,
 * matching it against the id that insert copied onto the config from the returned row id.
 */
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
	/**
	 * Shared by toValues and queryAll. It stays null if construction throws, and every use of it
	 * sits inside a try.
	 */
	private DesCipher cipher = null;

	DeviceDao(SQLiteDatabase db) {
		this.db = db;
		// A CipherException is only logged, so the DAO is still built and works for everything
		// except password encryption and decryption.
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

	/**
	 * nDeviceID is not among the values, so update never changes a device's id.
	 */
	private ContentValues toValues(DeviceConfig deviceInfo) {
		ContentValues values = new ContentValues();
		values.put("chDeviceName", deviceInfo.getName());
		values.put("chDeviceSerialNo", deviceInfo.getSerial());
		values.put("nDeviceType", deviceInfo.getDeviceType());
		values.put("nRegMode", deviceInfo.getRegMode());
		values.put("chDeviceAddr", deviceInfo.getAddress());
		values.put("nDevicePort", deviceInfo.getPort());
		values.put("chDeviceLoginName", deviceInfo.getUserName());

		// 登录密码加密后存储
		String password = deviceInfo.getPassword();
		// An empty or null password is stored as empty text and never passed to the cipher.
		if (TextUtils.isEmpty(password)) {
			values.put("chDeviceLoginPwd", "");
		} else {
			try {
				String enStr = cipher.encrypt(password);
				values.put("chDeviceLoginPwd", enStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		values.put("nChannelNum", deviceInfo.getChannelNum());
		values.put("nStartChan", deviceInfo.getStartChannel());
		values.put("nIPChannelNum", deviceInfo.getIpChannelNum());
		values.put("nStartIPChan", deviceInfo.getStartIpChannel());
		values.put("nZeroChannelNum", deviceInfo.getZeroChannelNum());
		values.put("nStartZeroChannelNo", deviceInfo.getStartZeroChannelNo());
		values.put("chDDNSAddress", deviceInfo.getDdnsAddress());
		values.put("chDDNSMarker", deviceInfo.getDdnsDomain());
		values.put("nDDNSPort", deviceInfo.getDdnsPort());
		values.put("nAlarmRcvFlag", deviceInfo.getAlarmReceiveFlag());
		values.put("nMsgPushFlag", deviceInfo.getMessagePushFlag());
		// The domain id is always written as 0, whatever the config holds, while queryAll still
		// reads it back into the config.
		values.put("nDomainID", 0);

		values.put("nReserve1", deviceInfo.getReserve1());
		values.put("nReserve2", deviceInfo.getReserve2());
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
			// The id is set even when insert reports failure with -1, so callers need to check the
			// returned row id.
			deviceInfo.setId(rowId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * With decryped false the password column comes back exactly as stored, which is the encrypted
	 * text for anything written through toValues.
	 */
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
		// No rows give null, not an empty list.
		if (cursor.moveToFirst()) {
			out = new ArrayList<DeviceConfig>();
			do {
				DeviceConfig item = new DeviceConfig();
				// Indices follow the columns array. Positions 21 and 22 are nReserve1 and
				// nReserve2, and the remaining reserved columns are not read.
				Long id = cursor.getLong(0);
				String name = cursor.getString(1);
				String serial = cursor.getString(2);
				int deviceType = cursor.getInt(3);
				int regMode = cursor.getInt(4);
				String address = cursor.getString(5);
				int port = cursor.getInt(6);
				String userName = cursor.getString(7);
				String password = cursor.getString(8);
				int channelNum = cursor.getInt(9);
				int startChannel = cursor.getInt(10);
				int ipChannelNum = cursor.getInt(11);
				int startIpChannel = cursor.getInt(12);
				int zeroChannelNum = cursor.getInt(13);
				int startZeroChannelNo = cursor.getInt(14);
				String ddnsAddress = cursor.getString(15);
				String ddnsDomain = cursor.getString(16);
				int ddnsPort = cursor.getInt(17);
				int alarmReceiveFlag = cursor.getInt(18);
				int messagePushFlag = cursor.getInt(19);
				int domainId = cursor.getInt(20);
				int reserve1 = cursor.getInt(21);
				int reserve2 = cursor.getInt(22);

				item.setId(id);
				item.setName(name);
				item.setSerial(serial);
				item.setDeviceType(deviceType);
				item.setRegMode(regMode);
				item.setAddress(address);
				item.setPort(port);
				item.setUserName(userName);

				// A decryption failure falls back to the stored text, so the caller may receive
				// the encrypted value as the password with no signal.
				if (decryped == true && !TextUtils.isEmpty(password)) {
					try {
						item.setPassword(cipher.decrypt(password));
					} catch (Exception e) {
						item.setPassword(password);
						e.printStackTrace();
					}

				} else {
					item.setPassword(password);
				}
				item.setChannelNum(channelNum);
				item.setStartChannel(startChannel);
				item.setIpChannelNum(ipChannelNum);
				item.setStartIpChannel(startIpChannel);
				item.setZeroChannelNum(zeroChannelNum);
				item.setStartZeroChannelNo(startZeroChannelNo);
				item.setDdnsAddress(ddnsAddress);
				item.setDdnsDomain(ddnsDomain);
				item.setDdnsPort(ddnsPort);
				item.setAlarmReceiveFlag(alarmReceiveFlag);
				item.setMessagePushFlag(messagePushFlag);
				item.setDomainId(domainId);

				item.setReserve1(reserve1);
				item.setReserve2(reserve2);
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

		// Only an exception keeps count at -1; an id that matches no row still returns true.
		return count >= 0;
	}

	public final boolean deleteByDeviceId(long deviceId) {
		int count = -1;
		try {
			count = db.delete("deviceinfo", "nDeviceID=" + deviceId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// As in update, true covers the case where no row had this id.
		return count >= 0;
	}
}
