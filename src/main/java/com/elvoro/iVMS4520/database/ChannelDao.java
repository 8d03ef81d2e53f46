/*
 * Stores per-device channel settings (StreamConfig) in channelinfo and reads them back. toValues
 * is the one mapping used by insert and update. queryByDeviceId reverses it by column position, so
 * the columns array order and the index reads must change together. Rows belong to a device
 * through nDeviceID, which is also how deleteByDeviceId clears them.
 */
package com.elvoro.iVMS4520.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS4520.database.model.StreamConfig;

import java.util.ArrayList;

public final class ChannelDao {

	private SQLiteDatabase db = null;

	/**
	 * queryByDeviceId reads by index, from 0 (device id) through 6 (nReserve1, which carries the
	 * sort order).
	 */
	private final String[] columns = new String[] { "nDeviceID",
			"nChannelNo", "chChannelName", "nChannelType", "nEnable",
			"nUpdateName", "nReserve1", "nReserve2", "chReserve1", "chReserve2" };

	ChannelDao(SQLiteDatabase db) {
		this.db = db;
	}

	private static ContentValues toValues(StreamConfig item) {
		ContentValues values = new ContentValues();
		values.put("nDeviceID", item.getDeviceId());
		values.put("nChannelNo", item.getChannelNo());
		values.put("chChannelName", item.getName());
		values.put("nChannelType", item.getChannelType());
		// Booleans are stored as 1 or 0; the reader treats any nonzero value as true.
		if (item.isEnabled()) {
			values.put("nEnable", 1);
		} else {
			values.put("nEnable", 0);
		}

		if (item.isSelected()) {
			values.put("nUpdateName", 1);
		} else {
			values.put("nUpdateName", 0);
		}
		
		// nReserve1 holds the sort order; the other reserved columns are reset on every write.
		values.put("nReserve1", item.getSortOrder());
		values.put("nReserve2", 0);
		values.put("chReserve1", "");
		values.put("chReserve2", "");

		return values;
	}

	public final boolean deleteByDeviceId(long deviceId) {
		// Returning false from the catch still runs endTransaction without
		// setTransactionSuccessful, so a failed delete is rolled back.
		db.beginTransaction();
		try {
			db.delete("channelinfo", "nDeviceID=?",
					new String[] { String.valueOf(deviceId) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	public final boolean insert(StreamConfig streamConfig) {

		boolean result = false;
		try {
			// insert returns -1 on failure rather than throwing, so either that or an exception
			// leaves the result false.
			result = db.insert("channelinfo", null, toValues(streamConfig)) != -1;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public final ArrayList<StreamConfig> queryByDeviceId(long deviceId) {

		Cursor cursor = null;
		try {
			cursor = db.query("channelinfo", columns, "nDeviceID="
					+ deviceId, null, null, null, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}
		
		ArrayList<StreamConfig> out = null;
		// No matching rows give null rather than an empty list.
		if (cursor.moveToFirst()) {
			out = new ArrayList<StreamConfig>();
			do {
				long rowDeviceId = cursor.getLong(0);
				int channelNo = cursor.getInt(1);
				String name = cursor.getString(2);
				int channelType = cursor.getInt(3);
				boolean enabled = cursor.getInt(4) == 0 ? false : true;
				boolean selected = cursor.getInt(5) == 0 ? false : true;
				int sortOrder = cursor.getInt(6);
				StreamConfig item = new StreamConfig();
				item.setDeviceId(rowDeviceId);
				item.setChannelNo(channelNo);
				item.setName(name);
				item.setChannelType(channelType);

				item.setEnabled(enabled);
				item.setSelected(selected);
				item.setSortOrder(sortOrder);
				out.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return out;
	}
	
	public final boolean update(StreamConfig streamConfig) {
		int count = -1;
		ContentValues values = toValues(streamConfig);
		try {
			// A row is identified by device id, channel number and channel type together. The
			// numbers are joined into the clause as decimal text, e.g. nDeviceID=5 and
			// nChannelNo=2 and nChannelType=0.
			count = db.update("channelinfo", values, 
					"nDeviceID=" + streamConfig.getDeviceId()
					+" and nChannelNo=" + streamConfig.getChannelNo()
					+" and nChannelType=" + streamConfig.getChannelType(), 
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// count stays -1 only when update threw; zero matched rows still return true.
		return count >= 0;
	}
}
