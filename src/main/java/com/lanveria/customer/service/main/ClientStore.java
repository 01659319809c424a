/*
 * Persists MQTT connection entries in a one-table SQLite database, version 1. save writes one
 * entry keyed by its handle and gives the entry its row id. load rebuilds every saved entry
 * through ClientEntry.create, so a stored handle leads back to a usable client.
 */
package com.lanveria.customer.service.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The MQTT clients that were made, kept in SQLite so that a handle finds its client again.
 */
public class ClientStore extends SQLiteOpenHelper {

	private static final String TABLE = "connections";

	public ClientStore(Context context) {
		super(context, "lanveria_kefu_connections.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ssl is stored as an INTEGER, and load reads it back as true only when it equals 1.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, handle TEXT, client_id TEXT, host TEXT, port INTEGER, ssl INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Deleting rows with the same handle before the insert keeps at most one row per handle, so
	 * saving an entry twice replaces it.
	 */
	public void save(ClientEntry entry) throws StorageException {
		ContentValues values = new ContentValues();
		values.put("handle", entry.getClientHandle());
		values.put("client_id", entry.getClientId());
		values.put("host", entry.getHost());
		values.put("port", entry.getPort());
		values.put("ssl", entry.getSslFlag());
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, "handle = ?", new String[] {entry.getClientHandle()});
		long rowId = db.insert(TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure; that becomes a StorageException, and the
		// entry's row id is then left unset.
		if (rowId == -1) {
			throw new StorageException("Failed to save the connection " + entry.getClientHandle());
		}
		entry.setRowId(rowId);
	}

	/**
	 * The handle column is not read here; each entry is rebuilt from client id, host, port and ssl
	 * flag, and given its _id as row id.
	 */
	public List<ClientEntry> load(Context context) throws StorageException {
		List<ClientEntry> list = new ArrayList<>();
		// try-with-resources closes the cursor even when a column is missing or create fails.
		try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, null)) {
			while (c.moveToNext()) {
				ClientEntry entry = ClientEntry.create(c.getString(c.getColumnIndexOrThrow("client_id")),
						c.getString(c.getColumnIndexOrThrow("host")), c.getInt(c.getColumnIndexOrThrow("port")),
						context, c.getInt(c.getColumnIndexOrThrow("ssl")) == 1);
				entry.setRowId(c.getLong(c.getColumnIndexOrThrow("_id")));
				list.add(entry);
			}
		} catch (RuntimeException e) {
			// Runtime errors, such as getColumnIndexOrThrow's IllegalArgumentException, are
			// rethrown as StorageException carrying only the message.
			throw new StorageException(e.getMessage());
		}
		return list;
	}
}
