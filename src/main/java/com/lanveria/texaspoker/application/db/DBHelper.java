/*
 * Manages the local SQLite database "texas.db": it creates the game tables on first open, drops
 * and rebuilds them when the version rises, and empties and refills the login and extra-config
 * tables on request. Schema work and both clear methods run inside transactions and synchronize on
 * the static dbLock, so they never interleave, even across helper instances. The clear methods
 * open the shared database field when it is null, delete rows, and start a reload task that is
 * handed this helper. They then close the handle and set the field back to null.
 */
package com.lanveria.texaspoker.application.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.config.ImageLoader;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * A zero-length array used only as a monitor; because it is static, every DBHelper instance
	 * takes the same lock.
	 */
	public static final byte[] dbLock = new byte[0];
	/**
	 * The writable handle shared by the clear methods; null means the next call must reopen it.
	 * onCreate also sets it to the database being created.
	 */
	SQLiteDatabase database = null;
	private Context context;

	public DBHelper(Context context) {
		// The version comes from the application object; when it is higher than the stored
		// version, onUpgrade runs and rebuilds every table.
		super(context, "texas.db", null,
				LanveriaApp.getApplication().DATABASE_VERSON);
		this.context = context;
	}

	/**
	 * Sets both XML version keys to "0" through ImageLoader.putString; onUpgrade calls this before
	 * it drops the tables.
	 */
	private void resetXmlVersions() {
		ImageLoader.putString("game_xml_system_version", "0");
		ImageLoader.putString("game_xml_medal_version", "0");
	}
	
	/**
	 * Starts a LoginConfigTask bound to this helper and passes next through to its load call
	 * unchanged.
	 */
	public void reloadLoginCache(boolean next){
		LoginConfigTask task = new LoginConfigTask(this);
		task.load(context,next);
	}

	public void clearLoginCache(boolean next) {
		synchronized (dbLock) {
			if (database == null) {
				database = getWritableDatabase();
			}
			if (database.isOpen()) {
				// Both deletes commit together or not at all; an exception skips
				// setTransactionSuccessful, so endTransaction rolls them back.
				database.beginTransaction();
				try {
					database.execSQL("DELETE FROM loginurl_table");
					database.execSQL("DELETE FROM loginxml_table");
					database.setTransactionSuccessful();
				} catch (Exception e) {
					AppLog.e("DBHelper", "upXML() error");
				} finally {
					database.endTransaction();
					// The reload runs after the transaction ends but while the handle is still
					// open, and it runs whether or not the deletes succeeded.
					reloadLoginCache(next);
					database.close();
					// Setting the field to null makes the next clear call getWritableDatabase
					// again instead of using the closed handle.
					database = null;
				}
			}
		}
	}
	
	public void reloadExtConfig(){
		ReadXmlThread readXmlThread = new ReadXmlThread(this);
		readXmlThread.load(context);
	}

	public void clearExtConfig() {
		synchronized (dbLock) {
			if (database == null) {
				database = getWritableDatabase();
			}
			if (database.isOpen()) {
				// Same pattern as clearLoginCache: the three config tables are emptied together,
				// then ReadXmlThread is started to refill them.
				database.beginTransaction();
				try {
					database.execSQL("DELETE FROM exp_level_table");
					database.execSQL("DELETE FROM waittingtips_table");
					database.execSQL("DELETE FROM ext_table");
					database.setTransactionSuccessful();
				} catch (Exception e) {
					AppLog.e("DBHelper", "upXML() error");
				} finally {
					database.endTransaction();
					reloadExtConfig();
					database.close();
					database = null;
				}
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		database = db;
		synchronized (dbLock) {
			db.beginTransaction();
			try {
				db.execSQL("create table g_table (tid integer primary key,"
						+ "tname text,tplayermax integer,tbuymin integer,tbuymax integer,"
						+ "ttype integer,thaspsw integer,tviplevel integer)");
				db.execSQL("create table ext_table(ext_eid integer primary key autoincrement,"
						+ "ext_eititle varchar(30),ext_eicate integer)");
				db.execSQL("create table exp_level_table(explevel_lid varchar(10) primary key,"
						+ "explevel_exp integer,explevel_desc varchar(30))");
				db.execSQL("create table order_record(mid varchar(15),order_id varchar(30),"
						+ "time varchar(30),product_name varchar(30),is_payment int)");
				db.execSQL("create table user_friend(mid int,fmid int,isfriend int)");
				db.execSQL("create table user_medal(mdid int,mdsid int,mdtype int,mdcount varchar(100),"
						+ "mdlimit1 varchar(100),mdlevel int,mdname varchar(45),mdquality int,mddesc varchar(256))");
				db.execSQL("create table taotai_table (tatid integer primary key,taafee integer,taservice integer,taname text,taplayerspace integer,"
						+ "tabuymin integer,tabuymax integer,taplay integer,tastate integer,tatype integer,tplayer integer)");
				db.execSQL("create table user_order(b_order_id number,g_order_id varchar(45),g_data varchar(4000),g_signature varchar(256))");
				db.execSQL("create table log_statistics_table(rid text,key integer,etime text,ltime text,otherstr text)");
				db.execSQL("create table waittingtips_table(waittingtips text)");
				db.execSQL("create table loginurl_table(loginurl text,status text)");
				db.execSQL("create table loginxml_table(loginxml text)");
				// Runs inside the creation transaction, after all tables exist, so the loader is
				// handed a helper whose schema is already in place.
				reloadExtConfig();
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs before the lock and the drops, so the XML versions read as "0" once the tables are
		// recreated.
		resetXmlVersions();
		synchronized (dbLock) {
			db.beginTransaction();
			try {						
				db.execSQL("DROP TABLE IF EXISTS g_table");			
				db.execSQL("DROP TABLE IF EXISTS exp_level_table");
				db.execSQL("DROP TABLE IF EXISTS ext_table");
				db.execSQL("DROP TABLE IF EXISTS order_record");
				db.execSQL("DROP TABLE IF EXISTS user_friend");
				db.execSQL("DROP TABLE IF EXISTS user_medal");
				db.execSQL("DROP TABLE IF EXISTS taotai_table");
				db.execSQL("DROP TABLE IF EXISTS user_order");
				// Also drops log_tongji_table, which onCreate does not create; IF EXISTS makes
				// this a no-op when the table is absent.
				db.execSQL("DROP TABLE IF EXISTS log_tongji_table");
				db.execSQL("DROP TABLE IF EXISTS log_statistics_table");
				db.execSQL("DROP TABLE IF EXISTS waittingtips_table");
				db.execSQL("DROP TABLE IF EXISTS loginurl_table");
				db.execSQL("DROP TABLE IF EXISTS loginxml_table");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		// Called after the drop transaction has ended and outside the lock; onCreate takes dbLock
		// and opens its own transaction.
		onCreate(db);
	}

}
