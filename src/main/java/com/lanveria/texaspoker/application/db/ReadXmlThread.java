/*
 * Fetches the system configuration XML over HTTP on a worker thread and replaces the level and tip
 * tables with what it holds. load() reads the stored address and starts the thread. read()
 * downloads the file, checks whether it is gzip, and SAX-parses it into the Handler's two lists.
 * store() then rewrites all three tables in one transaction under DBHelper.dbLock. store runs only
 * after parsing has finished, so a failed download or parse leaves the existing rows in place and
 * the thread just logs the exception.
 */
package com.lanveria.texaspoker.application.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.config.ImageLoader;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * Loads the system configuration XML (gzip or plain) from the address stored under
 * "game_xml_system_url" on a worker thread and writes its levels (exp: lid, exp, desc) into
 * exp_level_table and its waiting tips (ext: eititle, eicate) into ext_table and
 * waittingtips_table of texas.db. Without a stored address nothing is loaded.
 */
public class ReadXmlThread {
	public static final String URL_KEY = "game_xml_system_url";
	private static final int TIMEOUT = 15000;
	private final DBHelper helper;

	public ReadXmlThread(DBHelper helper) {
		this.helper = helper;
	}

	public void load(Context context) {
		// The empty default stands for "nothing stored", which the check below turns into an early
		// return.
		final String url = ImageLoader.getString(URL_KEY, "");
		if (url == null || url.length() == 0) {
			AppLog.i("ReadXmlThread", "no system xml address stored");
			return;
		}
		// Network and database work stay off the caller's thread; any exception from read is only
		// logged.
		new Thread("read-system-xml") {
			@Override
			public void run() {
				try {
					read(url);
				} catch (Exception e) {
					AppLog.e("ReadXmlThread", "system xml not loaded: " + e);
				}
			}
		}.start();
	}

	private static class Handler extends DefaultHandler {
		final List<String[]> levels = new ArrayList<String[]>();
		final List<String[]> exts = new ArrayList<String[]>();

		@Override
		public void startElement(String uri, String localName, String qName, Attributes a) {
			// localName can be empty when the parser is not namespace aware, and qName then holds
			// the tag name. An attribute that is absent becomes a null entry in the row array.
			String name = localName != null && localName.length() > 0 ? localName : qName;
			if ("exp".equals(name))
				levels.add(new String[] { a.getValue("lid"), a.getValue("exp"), a.getValue("desc") });
			else if ("ext".equals(name))
				exts.add(new String[] { a.getValue("eititle"), a.getValue("eicate") });
		}
	}

	void read(String address) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		Handler handler = new Handler();
		InputStream in = null;
		try {
			in = new BufferedInputStream(conn.getInputStream());
			// Marks, peeks at the first two bytes and resets, so the parser still sees the stream
			// from its first byte. 0x1f 0x8b is the gzip magic header; any other start is parsed
			// as plain XML.
			in.mark(2);
			int b1 = in.read(), b2 = in.read();
			in.reset();
			InputStream xml = (b1 == 0x1f && b2 == 0x8b) ? new GZIPInputStream(in) : in;
			SAXParserFactory.newInstance().newSAXParser().parse(xml, handler);
		} finally {
			// Stream and connection are released even when parsing throws; store is then skipped
			// because the exception propagates.
			if (in != null)
				in.close();
			conn.disconnect();
		}
		store(handler);
	}

	private void store(Handler handler) {
		synchronized (DBHelper.dbLock) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Deletes and inserts commit together. If an insert throws before
			// setTransactionSuccessful, endTransaction rolls back the deletes too.
			db.beginTransaction();
			try {
				db.delete("exp_level_table", null, null);
				db.delete("ext_table", null, null);
				db.delete("waittingtips_table", null, null);
				for (String[] level : handler.levels) {
					// Rows without a lid (or without an eititle below) are skipped rather than
					// stored with a null key.
					if (level[0] == null)
						continue;
					ContentValues row = new ContentValues();
					row.put("explevel_lid", level[0]);
					row.put("explevel_exp", parseInt(level[1]));
					row.put("explevel_desc", level[2] == null ? "" : level[2]);
					db.insert("exp_level_table", null, row);
				}
				for (String[] ext : handler.exts) {
					if (ext[0] == null)
						continue;
					ContentValues row = new ContentValues();
					row.put("ext_eititle", ext[0]);
					row.put("ext_eicate", parseInt(ext[1]));
					db.insert("ext_table", null, row);
					// Every stored ext row also becomes a waiting tip with the same title text.
					ContentValues tip = new ContentValues();
					tip.put("waittingtips", ext[0]);
					db.insert("waittingtips_table", null, tip);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	private static int parseInt(String s) {
		try {
			// Trims first, so " 12 " gives 12. Null or non-numeric text such as "abc" gives 0.
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
