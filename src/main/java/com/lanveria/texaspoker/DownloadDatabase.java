/*
 * Keeps one resume offset per download URL in a single SQLite table, written by insertRecord or
 * updateRecord, read by checkRecord and removed by deleteRecord. Every record method is
 * synchronized on the helper, so calls from several threads run one at a time.
 */
package com.lanveria.texaspoker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Resume points of interrupted downloads: one row per URL with the bytes already saved.
 */
public class DownloadDatabase extends SQLiteOpenHelper {

	private static final String TABLE = "download_record";

	public DownloadDatabase(Context context) {
		// The database file is download.db at schema version 1; raising the version runs
		// onUpgrade.
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// url is the primary key, so each URL has at most one row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (url TEXT PRIMARY KEY, position INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every saved position and starts again with an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public synchronized void insertRecord(String url, int position) {
		ContentValues v = new ContentValues();
		v.put("url", url);
		v.put("position", position);
		// CONFLICT_REPLACE overwrites an existing row for the same url instead of failing.
		getWritableDatabase().insertWithOnConflict(TABLE, null, v,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void updateRecord(String url, int position) {
		ContentValues v = new ContentValues();
		v.put("position", position);
		int n = getWritableDatabase().update(TABLE, v, "url=?", new String[] { url });
		// No row changed, so the url had no record yet and one is inserted.
		if (n == 0) {
			insertRecord(url, position);
		}
	}

	public synchronized void deleteRecord(String url) {
		getWritableDatabase().delete(TABLE, "url=?", new String[] { url });
	}

	/** The saved position for url, or -1 when there is no record. */
	public synchronized int checkRecord(String url) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "position" }, "url=?",
				new String[] { url }, null, null, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			// The cursor is closed even when reading throws.
			c.close();
		}
	}
}
