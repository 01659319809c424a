/*
 * Persists download progress in download.db so an interrupted download can resume. Per-thread byte
 * ranges go in download_info, and bytes-done rows for the version and application downloads go in
 * version_info and app_info, every row matched by url. All reads and writes run under one static
 * lock shared by every Dao instance. updateCompletedBytes keeps the version total in step with the
 * thread rows, and deleteRecord removes all three kinds of record for a url.
 */
package com.lanveria.texaspoker.application.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanveria.texaspoker.application.data.AppThreadInfo;
import com.lanveria.texaspoker.application.data.ThreadInfo;
import com.lanveria.texaspoker.application.data.VersionThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Download records (download.db) so that an interrupted download resumes: the byte range and
 * progress of each download thread, and the bytes done of the version and application downloads,
 * all keyed by url.
 */
public class Dao {
	/**
	 * Static so that separate Dao objects, each with its own helper, still serialise their
	 * database work.
	 */
	private static final Object LOCK = new Object();
	private final Helper helper;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			// Schema version 1; raising it runs onUpgrade, which drops all three tables and so
			// discards every saved progress record.
			super(context, "download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table download_info(_id integer primary key autoincrement, thread_id integer, "
					+ "start_pos integer, end_pos integer, compelete_size integer, url text)");
			db.execSQL("create table version_info(_id integer primary key autoincrement, compelete_size integer, url text)");
			db.execSQL("create table app_info(_id integer primary key autoincrement, compelete_size integer, url text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS download_info");
			db.execSQL("DROP TABLE IF EXISTS version_info");
			db.execSQL("DROP TABLE IF EXISTS app_info");
			onCreate(db);
		}
	}

	public Dao(Context context) {
		// Prefers the application context so the helper does not keep an activity alive.
		helper = new Helper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	private boolean hasRows(String table, String url) {
		synchronized (LOCK) {
			Cursor c = null;
			try {
				// The url is bound as an argument, while the table name is concatenated; the
				// callers here pass only the three fixed table names.
				c = helper.getReadableDatabase().rawQuery("select count(*) from " + table + " where url=?",
						new String[] { url });
				return c.moveToFirst() && c.getInt(0) > 0;
			} finally {
				if (c != null)
					c.close();
			}
		}
	}

	public boolean isFirstDownload(String url) {
		// True when no row for the url exists yet.
		return !hasRows("download_info", url);
	}

	public boolean isFirstVersion(String url) {
		return !hasRows("version_info", url);
	}

	public boolean isFirstApp(String url) {
		return !hasRows("app_info", url);
	}

	public void saveThreadInfos(List<ThreadInfo> infos) {
		synchronized (LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// One transaction covers the whole list, so a failure partway through leaves none of
			// the new thread rows saved.
			db.beginTransaction();
			try {
				for (ThreadInfo info : infos) {
					ContentValues row = new ContentValues();
					row.put("thread_id", info.getThreadId());
					row.put("start_pos", info.getStartPos());
					row.put("end_pos", info.getEndPos());
					row.put("compelete_size", info.getCompletedBytes());
					row.put("url", info.getUrl());
					db.insert("download_info", null, row);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	private void saveCompleted(String table, int completed, String url) {
		ContentValues row = new ContentValues();
		row.put("compelete_size", completed);
		row.put("url", url);
		// Always inserts a new row; nothing here checks whether the url already has one.
		helper.getWritableDatabase().insert(table, null, row);
	}

	public void saveVersionThreadInfos(List<VersionThreadInfo> infos) {
		synchronized (LOCK) {
			for (VersionThreadInfo info : infos)
				saveCompleted("version_info", info.getCompletedBytes(), info.getUrl());
		}
	}

	public void saveAppThreadInfos(List<AppThreadInfo> infos) {
		synchronized (LOCK) {
			for (AppThreadInfo info : infos)
				saveCompleted("app_info", info.getCompletedBytes(), info.getUrl());
		}
	}

	public List<ThreadInfo> getThreadInfos(String url) {
		List<ThreadInfo> list = new ArrayList<ThreadInfo>();
		synchronized (LOCK) {
			Cursor c = null;
			try {
				c = helper.getReadableDatabase().rawQuery(
						"select thread_id, start_pos, end_pos, compelete_size, url from download_info where url=? order by thread_id",
						new String[] { url });
				// Rows come back sorted by thread_id, so the list order follows thread id order.
				while (c.moveToNext())
					list.add(new ThreadInfo(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4)));
			} finally {
				if (c != null)
					c.close();
			}
		}
		return list;
	}

	public List<VersionThreadInfo> getVersionThreadInfos(String url) {
		List<VersionThreadInfo> list = new ArrayList<VersionThreadInfo>();
		synchronized (LOCK) {
			Cursor c = null;
			try {
				c = helper.getReadableDatabase().rawQuery("select compelete_size, url from version_info where url=?",
						new String[] { url });
				while (c.moveToNext())
					list.add(new VersionThreadInfo(c.getInt(0), c.getString(1)));
			} finally {
				if (c != null)
					c.close();
			}
		}
		return list;
	}

	public List<AppThreadInfo> getAppThreadInfos(String url) {
		List<AppThreadInfo> list = new ArrayList<AppThreadInfo>();
		synchronized (LOCK) {
			Cursor c = null;
			try {
				c = helper.getReadableDatabase().rawQuery("select compelete_size, url from app_info where url=?",
						new String[] { url });
				while (c.moveToNext())
					list.add(new AppThreadInfo(c.getInt(0), c.getString(1)));
			} finally {
				if (c != null)
					c.close();
			}
		}
		return list;
	}

	/**
	 * Records the bytes done by one download thread; the version record keeps the sum of all
	 * threads of the url.
	 */
	public void updateCompletedBytes(int threadId, int completedBytes, String url) {
		synchronized (LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Both updates run under the lock, so no other write can come between the thread row
			// and the total it feeds.
			db.execSQL("update download_info set compelete_size=? where thread_id=? and url=?",
					new Object[] { completedBytes, threadId, url });
			// The version row gets the sum over every thread row of the url: threads at 100 and
			// 250 bytes give 350, and coalesce gives 0 when no thread rows exist. If there is no
			// version_info row, nothing changes.
			db.execSQL("update version_info set compelete_size=(select coalesce(sum(compelete_size),0) "
					+ "from download_info where url=?) where url=?", new Object[] { url, url });
		}
	}

	public void deleteRecord(String url) {
		synchronized (LOCK) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Clears the url from all three tables; other urls keep their rows.
			db.delete("download_info", "url=?", new String[] { url });
			db.delete("version_info", "url=?", new String[] { url });
			db.delete("app_info", "url=?", new String[] { url });
		}
	}
}
