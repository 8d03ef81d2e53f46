/*
 * Keeps the named favorite groups (NamedItem) in favoriteinfo. insertFavorite adds one and stamps
 * it with its row id, queryAll lists them all, and deleteById removes one by id.
 */
package com.elvoro.iVMS4520.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS4520.database.model.NamedItem;

import java.util.ArrayList;

public final class FavoriteDao {

	private String[] columns = new String[] { "nFavoriteID", "chFavoriteName",
			"nReserve1", "nReserve2", "chReserve1", "chReserve2" };
	private SQLiteDatabase db = null;

	FavoriteDao(SQLiteDatabase db) {
		this.db = db;
	}

	public final long insertFavorite(NamedItem obj) {
		ContentValues content = new ContentValues();
		content.put("chFavoriteName", obj.getName());
		content.put("nReserve1", 0);
		content.put("nReserve2", 0);
		content.put("chReserve1", "");
		content.put("chReserve2", "");

		long rowId = -1;
		try {
			rowId = db.insert("favoriteinfo", null, content);
			// The row id is copied onto the item, including -1 from a failed insert.
			obj.setId(rowId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowId;
	}

	public final ArrayList<NamedItem> queryAll() {
		Cursor cursor = null;
		try {
			cursor = db.query("favoriteinfo", columns, null, null, null, null,
					null);
			if (cursor == null) {
				return null;
			}

		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}

		// Unlike the other queries here, no rows give an empty list; null means the query itself
		// failed.
		ArrayList<NamedItem> out = new ArrayList<NamedItem>();
		if (cursor.moveToFirst()) {
			do {

				NamedItem item = new NamedItem();
				Long id = cursor.getLong(0);
				String name = cursor.getString(1);
				item.setId(id);
				item.setName(name);

				out.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return out;
	}

	public final boolean deleteById(long id) {
		int count = -1;
		try {
			count = db.delete("favoriteinfo", "nFavoriteID=" + id, null);
		} catch (Exception e) {
			e.printStackTrace();
			count = -1;
		}

		// True only if at least one row was removed, so an unknown id returns false.
		return count > 0 ? true : false;
	}

}
