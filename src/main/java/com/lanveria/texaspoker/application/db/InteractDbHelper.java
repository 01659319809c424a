package com.lanveria.texaspoker.application.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.PlayerData;

/**
 * The player's friends in user_friend (mid, fmid, isfriend) of texas.db. open() must be called
 * before insert.
 */
public class InteractDbHelper {
	private SQLiteDatabase db;

	public synchronized void open() {
		if (db == null || !db.isOpen())
			db = new DBHelper(LanveriaApp.getApplication()).getWritableDatabase();
	}

	/** Adds the friend when it is not stored yet for the current player. */
	public synchronized void insert(InteractRecord record) {
		if (db == null || record == null)
			return;
		int mid = PlayerData.getInstance().getMid();
		synchronized (DBHelper.dbLock) {
			Cursor c = null;
			try {
				c = db.query("user_friend", new String[] { "fmid" }, "mid=? AND fmid=?",
						new String[] { String.valueOf(mid), String.valueOf(record.uid) }, null, null, null);
				if (c.moveToFirst())
					return;
				ContentValues values = new ContentValues();
				values.put("mid", mid);
				values.put("fmid", record.uid);
				values.put("isfriend", record.state);
				db.insert("user_friend", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
			}
		}
	}
}
