/*
 * Opens the app's SQLite database through SQLiteOpenHelper at schema version 30 and creates all
 * its tables in one transaction. Any upgrade drops every table and runs onCreate again, so stored
 * rows do not survive a version change. Schema work and the experience-level reset synchronize on
 * the static LOCK. Table creation and the reset both refill the experience-level table through
 * ExpLevelXmlLoader, which receives this helper. The database field caches the open database for
 * resetExpLevelTable.
 */
package com.lanveria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanveria.common.Logger;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Static, so every helper instance and any outside code synchronizing on it share one lock.
	 */
	public static final byte[] LOCK = new byte[0];
	private Context context;
	SQLiteDatabase database;

	public DBHelper(Context context) {
		super(context, "texas.db", null, 30);
		this.context = context;
	}

	public void importExpLevelXml() {
		new ExpLevelXmlLoader(this).load(context);
	}

	/**
	 * 经验等级表重置
	 */
	public void resetExpLevelTable() {
			synchronized (LOCK) {
				// Reopens when nothing is cached or the cached database was closed, as happens at
				// the end of every reset.
				if(database == null || !database.isOpen()){
		             database = getWritableDatabase();
			 	}
	            if(database.isOpen()){
		            database.beginTransaction();
		            try {
		    			database.execSQL("DELETE FROM exp_level_table");
		            	database.setTransactionSuccessful();
		    		} catch (Exception e) {
		    			Logger.e("DBHelper", "upXML() error");
		    		} finally{
		    			// The import runs after the transaction ends, whether or not the delete
		    			// succeeded; the database is closed last, so the next reset reopens it.
		    			database.endTransaction();
		    			importExpLevelXml();
		    			database.close();
		    		}
	            }
			}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Caches the database handed in during creation for later use by resetExpLevelTable.
		database = db;
		synchronized (LOCK) {
			db.beginTransaction();
			try {
				// 游戏对应表
				db.execSQL("create table g_table (tid integer primary key,tname text,tplayermax integer,tbuymin integer,tbuymax integer,"
						+ "ttype integer,ispre integer,isingot integer)");
				// 扩展表
				db.execSQL("create table ext_table(ext_eid integer primary key autoincrement,ext_eititle varchar(30),ext_eicate integer)");
	
				db.execSQL("create table exp_level_table(explevel_lid varchar(10) primary key,explevel_exp integer,explevel_desc varchar(30))");
	
				// 充值记录表
				db.execSQL("create table order_record(mid varchar(15),order_id varchar(30),time varchar(30),product_name varchar(30),is_payment int)");
	
				// 好友表
				db.execSQL("create table user_friend(mid int,fmid int,isfriend int)");
	
				// 个人的勋章表
				db.execSQL("create table user_medal(mdid int,mdsid int,mdtype int,mdcount varchar(100),mdlimit1 varchar(100),mdlevel int,mdname varchar(45),mdquality int,mddesc varchar(256))");
	
				// 淘汰赛房间table
				db.execSQL("create table taotai_table (tatid integer primary key,taafee integer,taservice integer,taname text," +
						"taplayerspace integer,tabuymin integer,tabuymax integer,taplay integer,tastate integer,tatype integer,tplayer integer)");
	
				db.execSQL("create table user_order(b_order_id number,g_order_id varchar(45),g_data varchar(4000),g_signature varchar(256))");
	            db.execSQL("create table log_tongji_table(key integer,etime text,ltime text,otherstr text)");
				// Runs before setTransactionSuccessful, so if any statement in this block throws,
				// endTransaction rolls back the table creation.
				importExpLevelXml();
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
		synchronized (LOCK) {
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
				db.execSQL("DROP TABLE IF EXISTS log_tongji_table");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
		// Called after the drop transaction and outside the lock; onCreate takes the lock again
		// itself.
		onCreate(db);
	}

}
