/*
 * Persists alarm-area records (RecordPage) in the alarmarea_info table and reads them back.
 * fillValues is the single mapping from a RecordPage to column values, and both insertAll and
 * update use it. queryByKey does the reverse mapping by column name. The associated item list is
 * stored as a JSON string in nAssociatedChannelList: it is written with the shared Gson and read
 * back through AlarmAreaTypeToken. Rows are grouped by device id and subsystem number, which
 * deleteByKey and queryByKey use as their key; update adds the area number to pick out one row.
 */
package com.elvoro.iVMS4520.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordItem;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.ui.control.util.GsonProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class AlarmAreaDao {

	/**
	 * Projection for queryByKey; columns are looked up by name with getColumnIndex, so the order
	 * here does not have to match the setter calls.
	 */
	private static final String[] columns = new String[] { "nAlarmAreaID",
			"nDeviceID", "nSystemID", "nAreaNo", "nAreaName", "nAreaStatus",
			"nByPassStatus", "nAlarmStatus", "nBrokenDownStatus",
			"nAssociatedChannelList", "nReserve1", "nReserve2", "nReserve3",
			"chReserve1", "chReserve2", "chReserve3" };

	private SQLiteDatabase db = null;

	AlarmAreaDao(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * The row id column is never written, so update leaves nAlarmAreaID as it was. The reserved
	 * columns are reset to 0 and empty text on every call, overwriting whatever an earlier write
	 * stored there.
	 */
	private static final void fillValues(RecordPage obj, ContentValues content) {
		Gson gson = GsonProvider.getGson();
		content.put("nDeviceID", obj.getDeviceId());
		content.put("nSystemID", obj.getSubSystemNo());
		content.put("nAreaNo", obj.getAreaNo());
		content.put("nAreaName", obj.getAreaName());
		content.put("nAreaStatus", obj.getAreaStatus());
		content.put("nByPassStatus", obj.getBypassStatus());
		content.put("nAlarmStatus", obj.getAlarmStatus());
		content.put("nBrokenDownStatus", obj.getFaultStatus());
		// With no item list the column is left out of the values entirely, so an update keeps the
		// JSON already stored instead of clearing it.
		if (obj.copyItems() != null) {
			String items = gson.toJson(obj.copyItems());
			content.put("nAssociatedChannelList", items);
		}
		content.put("nReserve1", 0);
		content.put("nReserve2", 0);
		content.put("nReserve3", 0);
		content.put("chReserve1", "");
		content.put("chReserve2", "");
		content.put("chReserve3", "");
	}

	public final boolean insertAll(ArrayList<RecordPage> list) {
		// An empty list reports false even though no insert was attempted.
		if (list.size() == 0) {
			return false;
		}

		ContentValues[] objects = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ContentValues content = new ContentValues();
			fillValues(list.get(i), content);
			objects[i] = content;
		}
		try {
			// Rows are inserted one by one without a transaction. If the third of five inserts
			// returns -1, the first two stay in the table and false comes back.
			for (int i = 0, len = list.size(); i < len; i++) {
				long rowId = db.insert("alarmarea_info", null, objects[i]);
				if (rowId < 0) {
					return false;
				}
				// Each RecordPage that was inserted gets its new row id written back.
				list.get(i).setId(rowId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public final boolean deleteByKey(PlaybackTask subSystem) {

		String[] conditions = new String[] {
				Long.toString(subSystem.getDeviceId()),
				Integer.toString(subSystem.getSubSystemNo()) };
		int count = -1;
		try {
			count = db.delete("alarmarea_info", "nDeviceID=? AND nSystemID=?",
					conditions);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// SQLiteDatabase.delete returns the number of removed rows, never a negative value. This
		// reports true whenever the statement ran, even when no area matched; only an exception
		// yields false.
		return count >= 0 ? true : false;
	}

	/**
	 * 根据设备id、系统id和区域号更新
	 */
	public final boolean update(RecordPage obj) {
		ContentValues content = new ContentValues();
		fillValues(obj, content);
		
		// The where-clause values come from the same object whose fields fillValues just wrote, so
		// the key columns are rewritten with their current values.
		String[] conditions = new String[] { Long.toString(obj.getDeviceId()),
				Integer.toString(obj.getSubSystemNo()),
				Integer.toString(obj.getAreaNo()) };
		int count = -1;
		try {
			count = db.update("alarmarea_info", content,
					"nDeviceID=? AND nSystemID=? AND nAreaNo=?", conditions);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return count >= 0 ? true : false;
	}

	/**
	 * 根据设备id和系统id查询所有区域
	 */
	public final ArrayList<RecordPage> queryByKey(PlaybackTask subSystem) {
		ArrayList<RecordPage> out = null;
		Cursor cursor = null;

		// The subsystem number widens to long here. For 3, both this method and deleteByKey
		// produce the string "3", so the two methods select the same rows.
		long systemId = subSystem.getSubSystemNo();
		String[] conditions = new String[] {
				Long.toString(subSystem.getDeviceId()),
				Long.toString(systemId) };
		try {
			cursor = db.query("alarmarea_info", columns,
					"nDeviceID=? AND nSystemID=?", conditions, null, null, null);
			if (cursor == null) {
				return out;
			}

		} catch (SQLiteException e) {
			e.printStackTrace();
			return out;
		}

		// The result stays null when no row matches, so callers see null both for an empty area
		// set and for a failed query.
		if (cursor.moveToFirst()) {
			out = new ArrayList<RecordPage>();
			do {
				Gson gson = GsonProvider.getGson();
				RecordPage item = new RecordPage();
				int id = cursor.getColumnIndex("nAlarmAreaID");
				item.setId(cursor.getLong(id));

				int device_id = cursor.getColumnIndex("nDeviceID");
				item.setDeviceId(cursor.getLong(device_id));

				int system_id = cursor.getColumnIndex("nSystemID");
				item.setSubSystemNo(cursor.getInt(system_id));
				int item_index = cursor.getColumnIndex("nAreaNo");
				item.setAreaNo(cursor.getInt(item_index));

				int item_name = cursor.getColumnIndex("nAreaName");
				item.setAreaName(cursor.getString(item_name));

				int item_img = cursor.getColumnIndex("nAreaStatus");
				item.setAreaStatus(cursor.getInt(item_img));

				int item_pattern = cursor.getColumnIndex("nByPassStatus");
				item.setBypassStatus(cursor.getInt(item_pattern));

				int channel_id = cursor.getColumnIndex("nAlarmStatus");
				item.setAlarmStatus(cursor.getInt(channel_id));

				int stream_type = cursor.getColumnIndex("nBrokenDownStatus");
				item.setFaultStatus(cursor.getInt(stream_type));

				// The token supplies the ArrayList<RecordItem> generic type, so Gson builds
				// RecordItem elements rather than untyped maps.
				Type type = new AlarmAreaTypeToken(this).getType();

				int default_items = cursor
						.getColumnIndex("nAssociatedChannelList");
				String json = cursor.getString(default_items);
				// A NULL column, as left by an insert without items, passes a null list to
				// replaceItems.
				ArrayList<RecordItem> list = json == null ? null
						: gson.<ArrayList<RecordItem>> fromJson(json,
								type);
				item.replaceItems(list);
				out.add(item);
			} while (cursor.moveToNext());
		}

		// The cursor is closed only on this path; the early returns above happen before any cursor
		// is held.
		cursor.close();
		return out;
	}

}
