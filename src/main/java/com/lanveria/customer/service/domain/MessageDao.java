/*
 * Maps Message objects to rows of the MESSAGE table for greenDAO. Properties lists the ten columns
 * with their positions, and createTable and dropTable issue the DDL. The bindValues pair writes an
 * entity into a statement, and the readEntity pair reads a cursor row back. Both follow the same
 * order, _id and then TYPE through VOICE_LENGTH. Statement indexes 1 to 10 therefore match cursor
 * offsets 0 to 9.
 */
package com.lanveria.customer.service.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO's access to the MESSAGE table.
 */
public class MessageDao extends AbstractDao<Message, Long> {

	public static final String TABLENAME = "MESSAGE";

	public static class Properties {
		/**
		 * Ordinal 0 and the primary key, stored as _id. The ordinals of all ten properties match
		 * the column order of createTable and the offsets readEntity reads.
		 */
		public static final Property Id = new Property(0, Long.class, "id", true, "_id");
		public static final Property Type = new Property(1, int.class, "type", false, "TYPE");
		public static final Property Direct = new Property(2, int.class, "direct", false, "DIRECT");
		public static final Property Status = new Property(3, int.class, "status", false, "STATUS");
		public static final Property Content = new Property(4, String.class, "content", false, "CONTENT");
		public static final Property MsgTime = new Property(5, long.class, "msgTime", false, "MSG_TIME");
		public static final Property SeqTime = new Property(6, long.class, "seqTime", false, "SEQ_TIME");
		public static final Property SourceUri = new Property(7, String.class, "sourceUri", false, "SOURCE_URI");
		public static final Property UploadUrl = new Property(8, String.class, "uploadUrl", false, "UPLOAD_URL");
		public static final Property VoiceLength = new Property(9, int.class, "voiceLength", false, "VOICE_LENGTH");
	}

	public MessageDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(Database db, boolean ifNotExists) {
		// AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. The text columns allow
		// NULL, while every number column except _id is NOT NULL.
		db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"MESSAGE\" ("
				+ "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"TYPE\" INTEGER NOT NULL ,"
				+ "\"DIRECT\" INTEGER NOT NULL ," + "\"STATUS\" INTEGER NOT NULL ," + "\"CONTENT\" TEXT,"
				+ "\"MSG_TIME\" INTEGER NOT NULL ," + "\"SEQ_TIME\" INTEGER NOT NULL ," + "\"SOURCE_URI\" TEXT,"
				+ "\"UPLOAD_URL\" TEXT," + "\"VOICE_LENGTH\" INTEGER NOT NULL );");
	}

	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"");
	}

	/**
	 * The shared body of both bindValues. Statement indexes are 1-based, so the property with
	 * ordinal n binds at n + 1. A null id or a null string is skipped, which leaves its slot
	 * unbound and read as NULL. For _id, that lets SQLite assign the next row id.
	 */
	private static void bind(Message entity, Bind bind) {
		Long id = entity.getId();
		if (id != null) {
			bind.bindLong(1, id);
		}
		bind.bindLong(2, entity.getType());
		bind.bindLong(3, entity.getDirect());
		bind.bindLong(4, entity.getStatus());
		if (entity.getContent() != null) {
			bind.bindString(5, entity.getContent());
		}
		bind.bindLong(6, entity.getMsgTime());
		bind.bindLong(7, entity.getSeqTime());
		if (entity.getSourceUri() != null) {
			bind.bindString(8, entity.getSourceUri());
		}
		if (entity.getUploadUrl() != null) {
			bind.bindString(9, entity.getUploadUrl());
		}
		bind.bindLong(10, entity.getVoiceLength());
	}

	/**
	 * Lets one bind routine serve both statement types, which do not share a common interface.
	 */
	private interface Bind {
		void bindLong(int index, long value);

		void bindString(int index, String value);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, Message entity) {
		// Cleared first so that a null field, which bind skips, does not keep a value bound for an
		// earlier entity.
		stmt.clearBindings();
		bind(entity, new Bind() {
			public void bindLong(int index, long value) {
				stmt.bindLong(index, value);
			}

			public void bindString(int index, String value) {
				stmt.bindString(index, value);
			}
		});
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, Message entity) {
		stmt.clearBindings();
		bind(entity, new Bind() {
			public void bindLong(int index, long value) {
				stmt.bindLong(index, value);
			}

			public void bindString(int index, String value) {
				stmt.bindString(index, value);
			}
		});
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// A NULL key column gives a null key, where getLong would give 0.
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	public Message readEntity(Cursor cursor, int offset) {
		Message entity = new Message();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, Message entity, int offset) {
		// Reads at offset plus each property's ordinal, so an offset of 3 puts TYPE at column 4.
		// The isNull checks keep NULL columns as null instead of a value such as 0 from getLong.
		entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
		entity.setType(cursor.getInt(offset + 1));
		entity.setDirect(cursor.getInt(offset + 2));
		entity.setStatus(cursor.getInt(offset + 3));
		entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setMsgTime(cursor.getLong(offset + 5));
		entity.setSeqTime(cursor.getLong(offset + 6));
		entity.setSourceUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setUploadUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setVoiceLength(cursor.getInt(offset + 9));
	}

	@Override
	protected final Long updateKeyAfterInsert(Message entity, long rowId) {
		// Writes SQLite's new row id back into the entity: a Message inserted with a null id
		// afterwards carries the new id, say 42.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(Message entity) {
		// A null entity gives a null key instead of throwing.
		return entity == null ? null : entity.getId();
	}

	@Override
	public boolean hasKey(Message entity) {
		// Expects a non-null entity, unlike getKey.
		return entity.getId() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true lets greenDAO update existing rows by key, not only insert new ones.
		return true;
	}
}
