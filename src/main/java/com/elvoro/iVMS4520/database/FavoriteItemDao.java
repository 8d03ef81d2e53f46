/*
 * Stores the channels that belong to each favorite as ChannelInfo rows in favoriteiteminfo, keyed
 * by nFavoriteID and also by device. Items are added in bulk through insertItems and read back per
 * favorite with queryByFavoriteId, by column position. nReserve1 carries the item's reserve1 flag
 * and chReserve1 its extra text; deleteReserved and deleteByChReserve1 use these as delete
 * criteria. Each delete runs in its own transaction and returns false after rolling back on an
 * exception.
 */
package com.elvoro.iVMS4520.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS4520.database.model.ChannelInfo;

import java.util.ArrayList;

public final class FavoriteItemDao {
	private SQLiteDatabase db = null;

	/**
	 * queryByFavoriteId reads positions 0 to 5 and 7, skipping nReserve2 at 6.
	 */
	private final String[] columns = new String[] { "nFavoriteID",
			"nDeviceID", "nChannelType", "nChannelNo", "nStreamType",
			"nReserve1", "nReserve2", "chReserve1", "chReserve2" };

	FavoriteItemDao(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Returns whether the row went in; a -1 from insert or an exception both give false.
	 */
	private boolean insertItem(ChannelInfo obj) {
		ContentValues values = new ContentValues();
		values.put("nFavoriteID", obj.getFavoriteId());
		values.put("nDeviceID", obj.getDeviceId());
		values.put("nChannelType", obj.getChannelType());
		values.put("nChannelNo", obj.getChannelNo());
		values.put("nStreamType", obj.getStreamType());
		values.put("nReserve1", obj.getReserve1());

		values.put("nReserve2", 0);
		values.put("chReserve1", obj.getExtra());
		values.put("chReserve2", "");
		long rowId = -1;
		try {
			rowId = db.insert("favoriteiteminfo", null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowId > -1;
	}

	public final ArrayList<ChannelInfo> queryByFavoriteId(long favoriteId) {
		Cursor cursor = null;
		try {
			cursor = db.query("favoriteiteminfo", columns, "nFavoriteID="
					+ favoriteId, null, null, null, null);
			if (cursor == null) {
				return null;
			}

		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}

		// No rows yield an empty list; null comes back only when the query fails.
		ArrayList<ChannelInfo> out = new ArrayList<ChannelInfo>();
		if (cursor.moveToFirst()) {
			do {
				
				ChannelInfo item = new ChannelInfo();
				item.setFavoriteId(cursor.getLong(0));
				item.setDeviceId(cursor.getLong(1));
				item.setChannelType(cursor.getInt(2));
				item.setChannelNo(cursor.getInt(3));
				item.setStreamType(cursor.getInt(4));
				item.setReserve1(cursor.getInt(5));
				item.setExtra(cursor.getString(7));
				out.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return out;
	}

	public final boolean insertItems(ArrayList<ChannelInfo> list) {
		if (list == null || list.size() < 0) {
			return false;
		}
		// Items are inserted one at a time without a surrounding transaction, so a failure partway
		// through leaves the earlier items stored.
		for (ChannelInfo temp : list) {
			insertItem(temp);
		}
		return true;
	}

	public final boolean deleteReserved() {
		db.beginTransaction();
		try {
			// Removes every item whose nReserve1 equals 1, across all favorites and devices.
			db.delete("favoriteiteminfo",
					"nReserve1=?",
					new String[] {String.valueOf(1)});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	public final boolean deleteByFavoriteId(long favoriteId) {
		db.beginTransaction();
		try {
			db.delete("favoriteiteminfo", "nFavoriteID=?",
					new String[] { String.valueOf(favoriteId) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	public final boolean deleteByDeviceId(long deviceId) {
		db.beginTransaction();
		try {
			db.delete("favoriteiteminfo", "nDeviceID=?",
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
	/**
	 * Matches chReserve1, where insertItem stores getExtra(). A null argument makes Android's
	 * argument binding throw, which lands in the catch and returns false.
	 */
	public final boolean deleteByChReserve1(String chReserve1) {
		db.beginTransaction();
		try {
			db.delete("favoriteiteminfo",
					"chReserve1=?",
					new String[] {chReserve1});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}
	
	

}
