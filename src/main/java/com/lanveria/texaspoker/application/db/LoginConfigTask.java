/*
 * Rebuilds the login cache of texas.db on a background thread. loadNow takes the cached
 * configuration, refreshing it or falling back to the default when none is cached, then replaces
 * all rows of loginurl_table and loginxml_table in one transaction. With next, the host equal to
 * PHPCMDConstants.CURRENT_URL is stored with status 0, and the host after it becomes the new
 * CURRENT_URL.
 */
package com.lanveria.texaspoker.application.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.php.httperror.AnalysisXml;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the login cache of texas.db from the mbcfg configuration: the web hosts into
 * loginurl_table (status "1" usable, "0" failed) and the configuration itself into
 * loginxml_table. With next, the host in use is marked failed and the following host becomes
 * the PHP address.
 */
public class LoginConfigTask {
	private final DBHelper helper;

	public LoginConfigTask(DBHelper helper) {
		this.helper = helper;
	}

	public void load(Context context, final boolean next) {
		new Thread("login-config") {
			@Override
			public void run() {
				loadNow(next);
			}
		}.start();
	}

	void loadNow(boolean next) {
		JSONObject config = AnalysisXml.getCachedConfig();
		if (config == null) {
			AnalysisXml xml = new AnalysisXml();
			// A nonzero refresh result leads to loading the default configuration; either way the
			// result is read back through the cache.
			if (xml.refreshConfig(false) != 0)
				xml.loadDefaultConfig();
			config = AnalysisXml.getCachedConfig();
		}
		if (config == null) {
			AppLog.e("LoginConfigTask", "no login configuration");
			return;
		}
		JSONArray hosts = config.optJSONArray(AnalysisXml.KEY_WEBHOST);
		String current = PHPCMDConstants.CURRENT_URL;
		String nextHost = null;
		synchronized (DBHelper.dbLock) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				// Deleting and rewriting in one transaction means an exception rolls back to the
				// previous rows instead of leaving the tables empty.
				db.beginTransaction();
				try {
					db.delete("loginurl_table", null, null);
					db.delete("loginxml_table", null, null);
					if (hosts != null) {
						// If the current host appears twice, the later index wins. If it is
						// absent, currentIndex stays -1, no row gets status 0, and the next host
						// wraps to index 0.
						int currentIndex = -1;
						for (int i = 0; i < hosts.length(); i++) {
							if (hosts.optString(i, "").equals(current))
								currentIndex = i;
						}
						for (int i = 0; i < hosts.length(); i++) {
							String host = hosts.optString(i, "");
							if (host.length() == 0)
								continue;
							ContentValues row = new ContentValues();
							row.put("loginurl", host);
							row.put("status", (next && i == currentIndex) ? "0" : "1");
							db.insert("loginurl_table", null, row);
						}
						// Wraps around: with three hosts and the current one at index 2, (2 + 1) %
						// 3 picks index 0.
						if (next && hosts.length() > 1)
							nextHost = hosts.optString((currentIndex + 1) % hosts.length(), null);
					}
					ContentValues xml = new ContentValues();
					xml.put("loginxml", config.toString());
					db.insert("loginxml_table", null, xml);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				AppLog.e("LoginConfigTask", "login cache not written: " + e);
			}
		}
		// CURRENT_URL changes only after the lock is released, and an empty entry chosen as next
		// is ignored.
		if (nextHost != null && nextHost.length() > 0)
			PHPCMDConstants.CURRENT_URL = nextHost;
	}
}
