/*
 * Keeps WifiQrcode entries (SSID, password and encryption type) in the wifiQrcode table through
 * the SQLiteDatabase given to the constructor. insert and update share toValues, which leaves out
 * nWifiQRID.
 */
package com.elvoro.iVMS4520.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvoro.iVMS4520.database.model.WifiQrcode;

import java.util.ArrayList;

public final class WifiQrcodeDao {
	/**
	 * queryAll reads by index in this order: 0 is the id, 1 the SSID, 2 the password and 3 the
	 * encryption type.
	 */
	private static final String[] wifiQrcodeColumns = new String[] {
	        "nWifiQRID",
	        "chSSID",
	        "chPassword",
	        "nEncryptionType",
	};
	private static ContentValues toValues(WifiQrcode qrcode)
	{
		ContentValues values = new ContentValues();
		values.put("chSSID", qrcode.getSsid());
		values.put("chPassword", qrcode.getPassword());
		values.put("nEncryptionType", qrcode.getEncryptionType());
		return values;
	}
	// Database fields
	private SQLiteDatabase database;
	WifiQrcodeDao(SQLiteDatabase database)
	{
		this.database = database;
	}
	/**
	 * Returns the new row id, or -1, and also stores it on qrcode for later update or deleteById
	 * calls.
	 */
	public final long insert(WifiQrcode qrcode)
	{
		ContentValues values = toValues(qrcode);
		long id = -1;
		try {
			id = database.insert("wifiQrcode", null, values);
			qrcode.setId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	/**
	 * Returns null when the table is empty, and exceptions from query reach the caller.
	 */
	public final ArrayList<WifiQrcode> queryAll()
	{
		ArrayList<WifiQrcode> result = null;
		Cursor cursor = database.query("wifiQrcode", wifiQrcodeColumns, null, null, null, null, null);
		if (cursor.moveToFirst())
		{
			result = new ArrayList<WifiQrcode>();
			do {
				
				Long id = cursor.getLong(0);
				String chSSID = cursor.getString(1);
				String chPassword = cursor.getString(2);
				int nEncryptionType = cursor.getInt(3);
				
				WifiQrcode value = new WifiQrcode();
				value.setId(id);
				value.setSsid(chSSID);
				value.setPassword(chPassword);
				value.setEncryptionType(nEncryptionType);
				result.add(value);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Deleting an id that does not exist gives a count of 0, which still returns true; the result
	 * is false only if delete throws.
	 */
	public final boolean deleteById(long id)
	{
		int result = -1;
		try {
			result = database.delete("wifiQrcode", "nWifiQRID" + "=" + id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result >= 0;
	}
	/**
	 * Returns true only when at least one row changed, and exceptions are not caught here, unlike
	 * in the other methods.
	 */
	public final boolean update(WifiQrcode qrcode)
	{
		ContentValues values = toValues(qrcode);
		return database.update("wifiQrcode", values, "nWifiQRID=" + qrcode.getId(), null) > 0;
	}
}
