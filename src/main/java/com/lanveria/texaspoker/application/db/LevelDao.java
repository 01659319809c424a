package com.lanveria.texaspoker.application.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanveria.texaspoker.LanveriaApp;

/**
 * Reads the experience levels (exp_level_table of texas.db): level id, experience and name.
 */
public class LevelDao {

	private static SQLiteDatabase open() {
		return new DBHelper(LanveriaApp.getApplication()).getReadableDatabase();
	}

	/** Name of a level id, or "" when it is not known. */
	public String getLevelName(String levelId) {
		if (levelId == null)
			return "";
		synchronized (DBHelper.dbLock) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = open();
				c = db.query("exp_level_table", new String[] { "explevel_desc" }, "explevel_lid=?",
						new String[] { levelId }, null, null, null);
				return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
			} catch (Exception e) {
				return "";
			} finally {
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
		}
	}

	/** Number of levels stored. */
	public int count() {
		synchronized (DBHelper.dbLock) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = open();
				c = db.rawQuery("SELECT COUNT(*) FROM exp_level_table", null);
				return c.moveToFirst() ? c.getInt(0) : 0;
			} catch (Exception e) {
				return 0;
			} finally {
				if (c != null)
					c.close();
				if (db != null)
					db.close();
			}
		}
	}
}
