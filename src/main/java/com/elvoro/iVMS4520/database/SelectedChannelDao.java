/*
 * Reads and writes SelectedChannel rows in the selectedchannel table through the SQLiteDatabase
 * given to the constructor. insert and update share toValues, queryAll rebuilds objects by column
 * position, and the delete methods remove rows by id, by name, by device or all at once. Errors
 * caught inside each method are printed and turned into return values.
 */
package com.elvoro.iVMS4520.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS4520.database.model.SelectedChannel;

import java.util.ArrayList;

public final class SelectedChannelDao {
	/**
	 * Order matters: queryAll reads by index, so 0 is the row id, and 4, 5 and 6 hold device kind,
	 * sort order and name.
	 */
	private final String[] selectedChannelColumns = new String[] {
	        "nSelectedID",
	        "nDeviceID",
	        "nChannelType",
	        "nChannelNo",
	        "nReserve1",
	        "nReserve2",
	        "chReserve1",
	        "chReserve2",     
	};
	/**
	 * nSelectedID is not put, so neither insert nor update writes the id column; chReserve2 is
	 * always written as an empty string.
	 */
	private static ContentValues toValues(SelectedChannel channel)
	{
		ContentValues values = new ContentValues();
		values.put("nDeviceID", channel.getDeviceId());
		values.put("nChannelType", channel.getChannelType());
		values.put("nChannelNo", channel.getChannelNo());
		values.put("nReserve1", channel.getDeviceKind());
		values.put("nReserve2", channel.getSortOrder());
		values.put("chReserve1", channel.getName());
		values.put("chReserve2", "");
		return values;
	}
	private SQLiteDatabase database = null;
	SelectedChannelDao(SQLiteDatabase database)
	{
		this.database = database;
	}
	/**
	 * Returns the new row id, or -1 on failure, and also stores it on the passed channel so later
	 * update or deleteById calls can address the row.
	 */
	public final long insert(SelectedChannel values)
	{
		ContentValues value = toValues(values);
		long id = -1;
		try {
			id = database.insert("selectedchannel", null, value);
			values.setId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	/**
	 * Returns null if the query throws or gives no cursor, and an empty list when the table has no
	 * rows; no order is given, so rows are not sorted by sortOrder here.
	 */
	public final ArrayList<SelectedChannel> queryAll()
	{
		Cursor cursor = null;
		try {
			cursor = database.query("selectedchannel", selectedChannelColumns, null, null, null, null, null);
			if (cursor == null)
				return null;
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}
		ArrayList<SelectedChannel> result = new ArrayList<SelectedChannel>();
		if (cursor.moveToFirst())
		{
			do {
				SelectedChannel obj = new SelectedChannel();
				Long id = cursor.getLong(0);
				Long deviceId = cursor.getLong(1);
				int channelType = cursor.getInt(2);
				int channelNo = cursor.getInt(3);
				int deviceKind = cursor.getInt(4);
				int sortOrder = cursor.getInt(5);
				String name = cursor.getString(6);
				obj.setId(id);
				obj.setDeviceId(deviceId);
				obj.setChannelType(channelType);
				obj.setChannelNo(channelNo);
				obj.setDeviceKind(deviceKind);
				obj.setSortOrder(sortOrder);
				obj.setName(name);
				result.add(obj);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	/**
	 * Returns true even when no row matched, because the delete count is ignored, and false only
	 * if delete throws; endTransaction commits only after setTransactionSuccessful has run.
	 */
	public final boolean deleteById(long id)
	{
		database.beginTransaction();
		try
		{
			String[] whereArgs = { String.valueOf(id) };
			database.delete("selectedchannel", "nSelectedID=?", whereArgs);
			database.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			database.endTransaction();
		}
		
		return true;
	}
	
	/**
	 * chReserve1 holds the name written by toValues, so every row with exactly that name is
	 * removed.
	 */
	public final boolean deleteByName(String name)
	{
		database.beginTransaction();
		try
		{
			String[] whereArgs = { name };
			database.delete("selectedchannel", "chReserve1=?", whereArgs);
			database.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			database.endTransaction();
		}
		
		return true;
	}
	
	/**
	 * A delete count is never negative, so this is false only when delete throws and result keeps
	 * its starting -1.
	 */
	public final boolean deleteAll()
	{
		int result = -1;
		try {
			result = database.delete("selectedchannel", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result >= 0;
	}
	public final boolean deleteByDeviceId(long deviceId_)
	{
		boolean result = false;
		database.beginTransaction();
		try
		{
			String[] whereArgs = { String.valueOf(deviceId_) };
			database.delete("selectedchannel", "nDeviceID=?", whereArgs);
			database.setTransactionSuccessful();
			result = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = false;
		}
		finally
		{
			database.endTransaction();
		}
		return result;
	}
	/**
	 * Targets the row whose nSelectedID equals getId(). When no row matches, the count is 0, which
	 * still passes result > -1, so false means an exception was thrown.
	 */
	public final boolean update(SelectedChannel channel)
	{
		ContentValues values = toValues(channel);
		long result = -1;
		try {
			result = database.update("selectedchannel", values, "nSelectedID=" + channel.getId(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result > -1;
	}
}
