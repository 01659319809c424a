/*
 * Answers medal questions from the user_medal table of texas.db. Each call opens a fresh readable
 * database and closes it afterwards, always inside DBHelper.dbLock, and a failed query reads as no
 * data rather than throwing.
 */
package com.lanveria.texaspoker.application.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanveria.texaspoker.LanveriaApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The medals (achievements) kept in user_medal of texas.db.
 */
public class AchievementDatabase {

	private SQLiteDatabase open() {
		return new DBHelper(LanveriaApp.getApplication()).getReadableDatabase();
	}

	public boolean hasLocalData() {
		synchronized (DBHelper.dbLock) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = open();
				c = db.rawQuery("SELECT COUNT(*) FROM user_medal", null);
				return c.moveToFirst() && c.getInt(0) > 0;
			} catch (Exception e) {
				return false;
			} finally {
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * Medal ids (as strings) among the comma-separated ids that are stored, in the order given.
	 */
	public List<String> queryIds(String ids) {
		List<String> result = new ArrayList<String>();
		// Null or blank input returns an empty list without touching the database.
		if (ids == null || ids.trim().length() == 0)
			return result;
		StringBuilder in = new StringBuilder();
		// Only trimmed entries that parse as an int reach the IN list; blank and other entries are
		// dropped.
		for (String id : ids.split(",")) {
			String t = id.trim();
			if (t.length() == 0)
				continue;
			try {
				Integer.parseInt(t);
			} catch (NumberFormatException e) {
				continue;
			}
			if (in.length() > 0)
				in.append(',');
			in.append(t);
		}
		if (in.length() == 0)
			return result;
		List<String> stored = new ArrayList<String>();
		synchronized (DBHelper.dbLock) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = open();
				c = db.rawQuery("SELECT DISTINCT mdid FROM user_medal WHERE mdid IN (" + in + ")", null);
				while (c.moveToNext())
					stored.add(String.valueOf(c.getInt(0)));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
		}
		// Walks the cleaned ids so the answer keeps the caller's order and drops repeats: input
		// "5, x,3,5" with 3 and 5 stored gives [5, 3].
		for (String id : in.toString().split(",")) {
			if (stored.contains(id) && !result.contains(id))
				result.add(id);
		}
		return result;
	}
}
