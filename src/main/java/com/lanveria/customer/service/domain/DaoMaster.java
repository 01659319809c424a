/*
 * Opens the chat's greenDAO schema. The constructor registers MessageDao, newSession builds
 * sessions from the registered configs, and the open helpers create the MESSAGE table on first
 * open. DevOpenHelper handles a version change by dropping and recreating the table, so stored
 * messages are lost.
 */
package com.lanveria.customer.service.domain;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO's entry to the chat's database, schema 1: the MESSAGE table.
 */
public class DaoMaster extends AbstractDaoMaster {

	public static final int SCHEMA_VERSION = 1;

	public DaoMaster(SQLiteDatabase db) {
		this(new StandardDatabase(db));
	}

	public DaoMaster(Database db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(MessageDao.class);
	}

	public DaoSession newSession() {
		// With a Session identity scope, loading the same row twice in one session gives the same
		// Message object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	public static abstract class OpenHelper extends DatabaseOpenHelper {
		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(Database db) {
			// Passes false for a plain CREATE TABLE, since onCreate runs on a database that has no
			// tables yet.
			MessageDao.createTable(db, false);
		}
	}

	/** Drops the tables on a new schema. */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(Database db, int oldVersion, int newVersion) {
			// IF EXISTS keeps a missing table from failing; onCreate then builds the table again
			// for the new schema.
			MessageDao.dropTable(db, true);
			onCreate(db);
		}
	}
}
