/*
 * Saves and loads PlaybackTask rows in subsystem_info, linked to a device through nDeviceID, using
 * the SQLiteDatabase given to the constructor. insertAll writes a batch and copies each new row id
 * back onto its task. queryByDevice and deleteByDevice select rows by DeviceConfig.getId.
 */
package com.elvoro.iVMS4520.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS4520.database.model.DeviceConfig;
import com.elvoro.iVMS4520.entity.PlaybackTask;

import java.util.ArrayList;

public final class SubSystemDao {
	/**
	 * queryByDevice reads columns by name, so the order here is free, but every name must exist in
	 * the table.
	 */
	private static final String[] subsystemColumns = new String[] {
	        "nSubSystemID",
	        "nDeviceID",
	        "nSystemNo",
	        "nSystemName",
	        "nSystemStatus",
	        "nReserve1",
	        "nReserve2",
	        "nReserve3",
	        "chReserve1",
	        "chReserve2",
	        "chReserve3",
	};
	private SQLiteDatabase database = null;
	SubSystemDao(SQLiteDatabase database)
	{
		this.database = database;
	}
	/**
	 * Returns false for an empty list. Rows go in one at a time outside any transaction, so if an
	 * insert returns a negative id or throws, false is returned while the earlier rows stay stored
	 * with their ids set on their tasks.
	 */
	public final boolean insertAll(ArrayList<PlaybackTask> items)
	{
		if (items.size() == 0) {
			return false;
		}
		boolean result = true;
		ContentValues[] values = new ContentValues[items.size()];
		for (int i = 0; i < items.size(); ++i)
		{
			ContentValues value = new ContentValues();
			PlaybackTask item = items.get(i);
			value.put("nDeviceID", item.getDeviceId());
			value.put("nSystemNo", item.getSubSystemNo());
			value.put("nSystemName", item.getName());
			value.put("nSystemStatus", item.getStatus());
			// The reserve columns get 0 or empty strings, and queryByDevice never reads them back.
			value.put("nReserve1", 0);
			value.put("nReserve2", 0);
			value.put("nReserve3", 0);
			value.put("chReserve1", "");
			value.put("chReserve2", "");
			value.put("chReserve3", "");
			values[i] = value;
		}
		try {
			int size = items.size();
			for (int i = 0; i < size; ++i) {
				long id = database.insert("subsystem_info", null, values[i]);
				if (id < 0)
					return false;
				items.get(i).setId(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return result;
	}
	/**
	 * Returns true even when no row matched, and false only if delete throws.
	 */
	public final boolean deleteByDevice(DeviceConfig device)
	{
		boolean result = true;
		String deviceId = Long.toString(device.getId());
		String[] whereArgs = {deviceId};
		try {
			database.delete("subsystem_info", "nDeviceID=?", whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	/**
	 * Returns null, not an empty list, when the query throws, gives no cursor or matches no row,
	 * so callers must check for null.
	 */
	public final ArrayList<PlaybackTask> queryByDevice(
	        DeviceConfig device)
	{
		long deviceId = device.getId();
		ArrayList<PlaybackTask> result = null;
		String deviceIdStr = Long.toString(device.getId());
		String[] whereArgs = {deviceIdStr};
		Cursor cursor = null;
		try {
			cursor = database.query("subsystem_info", subsystemColumns, "nDeviceID=?", whereArgs, null, null, null);
			if (cursor == null)
				return result;
		} catch (SQLiteException e) {
			e.printStackTrace();
			return result;
		}
		if (cursor.moveToFirst())
		{
			result = new ArrayList<PlaybackTask>();
			do {
				PlaybackTask task = new PlaybackTask();
				// Looking up each index by name keeps this correct if subsystemColumns changes
				// order.
				long id = cursor.getLong(cursor.getColumnIndex("nSubSystemID"));
				long devId = cursor.getLong(cursor.getColumnIndex("nDeviceID"));
				int subSystemNo = cursor.getInt(cursor.getColumnIndex("nSystemNo"));
				String name = cursor.getString(cursor.getColumnIndex("nSystemName"));
				int status = cursor.getInt(cursor.getColumnIndex("nSystemStatus"));
				task.setId(id);
				task.setDeviceId(devId);
				task.setSubSystemNo(subSystemNo);
				task.setName(name);
				task.setStatus(status);
				result.add(task);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
}
