/*
 * Captures the ArrayList<RecordItem> type for Gson, so AlarmAreaDao.queryByKey can turn the stored
 * JSON back into a list of items.
 */
package com.elvoro.iVMS4520.database;

import com.google.gson.reflect.TypeToken;
import com.elvoro.iVMS4520.entity.RecordItem;

import java.util.ArrayList;

final class AlarmAreaTypeToken extends TypeToken<ArrayList<RecordItem>> {
	final AlarmAreaDao dao;

	AlarmAreaTypeToken(AlarmAreaDao dao) {
		this.dao = dao;
	}
}
