package com.lanveria.texaspoker.application.module.hall;

import android.app.Activity;
import android.util.SparseArray;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.db.DBHelper;
import com.lanveria.texaspoker.application.db.ReadXmlThread;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.config.AppConfig;
import com.lanveria.texaspoker.base.config.Prefs;
import com.lanveria.texaspoker.base.config.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * Loads the hall's data from the PHP server: the player's info (stored in PlayerData), the props
 * in use, the hall configuration, and the hall entries and popups (by type). Each request runs off
 * the main thread and tells its LoadCallback on the main thread; the data is then read from here.
 */
public class HallManager {
	public static final String USER_INFO_METHOD = "Members.getUserNewInfo";
	public static final String USER_PROPS_METHOD = "Gifts.getUserPropList";
	public static final String HALL_CONFIG_METHOD = "System.loadInit";
	public static final String HALL_ACT_METHOD = "Act.getHallAct";
	/** Entry type of the hall popups (requestEntries uses 1 = entries, 2 = push info). */
	public static final int TYPE_POPUPS = 0;

	private final Activity activity;
	private LoadCallback loadCallback;
	private JSONArray userProps = new JSONArray();
	private JSONObject hallConfig = new JSONObject();
	private final SparseArray<Object> entries = new SparseArray<Object>();

	public HallManager(Activity activity) {
		this.activity = activity;
	}

	/** Callback told when start() has loaded the player's info. */
	public void setLoadCallback(LoadCallback callback) {
		this.loadCallback = callback;
	}

	/** Loads the player's info once the screen is up; later calls reload it. */
	public void start() {
		requestUserInfo(loadCallback);
	}

	public void requestUserInfo(LoadCallback callback) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("mid", PlayerData.getInstance().getMid());
		new PhpTask(USER_INFO_METHOD, params, 15000, callback) {
			@Override
			protected boolean onReply(Object ret) throws Exception {
				if (!(ret instanceof JSONObject))
					return false;
				JSONObject user = ((JSONObject) ret).optJSONObject("aUser");
				if (user == null)
					user = (JSONObject) ret;
				PlayerData playerData = PlayerData.getInstance();
				for (Iterator<String> keys = user.keys(); keys.hasNext();) {
					String key = keys.next();
					playerData.put(key, user.opt(key));
				}
				return true;
			}
		}.start();
	}

	public void requestUserProps(LoadCallback callback) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("type", 1);
		params.put("pg", 1);
		new PhpTask(USER_PROPS_METHOD, params, 15000, callback) {
			JSONArray list;

			@Override
			protected boolean onReply(Object ret) throws Exception {
				if (ret instanceof JSONArray)
					list = (JSONArray) ret;
				else if (ret instanceof JSONObject)
					list = ((JSONObject) ret).optJSONArray("list");
				return list != null;
			}

			@Override
			protected void onDone(int outcome) {
				if (outcome == 0)
					userProps = list;
			}
		}.start();
	}

	public void requestHallConfig(LoadCallback callback) {
		new PhpTask(HALL_CONFIG_METHOD, null, 20000, callback) {
			JSONObject config;

			@Override
			protected boolean onReply(Object ret) throws Exception {
				config = ret instanceof JSONObject ? (JSONObject) ret : null;
				return config != null;
			}

			@Override
			protected void onDone(int outcome) {
				if (outcome == 0) {
					hallConfig = config;
					// the hall's BSOP icon (HallActivity.refreshAvatars) is the configuration's
					AppChannel.getInstance().bsopIconUrl = config.optString("bsop_icon", "");
					// the bankruptcy help: its line, the reliefs left, and the clock (HallActivity)
					AppConfig.getInstance().setBankrupt(config.optLong("bankrupt_line"), config.optInt("relief_times"));
					HallActivity.bankruptEnabled = config.optInt("bankrupt_open") == 1;
					HallActivity.bankruptRequested = true;
					Prefs.putLong("bankrupttime", config.optLong("bankrupttime"));
					Prefs.putLong("remaintime", config.optLong("remaintime"));
					// the system configuration that it names (the level names) is loaded into texas.db
					String systemXml = config.optString("sysxml", "");
					if (systemXml.length() > 0) {
						ImageLoader.putString(ReadXmlThread.URL_KEY, systemXml);
						new DBHelper(activity).reloadExtConfig();
					}
				}
			}
		}.start();
	}

	public void requestHallPopups(LoadCallback callback) {
		requestEntries(TYPE_POPUPS, callback);
	}

	/**
	 * Loads the hall activity list of one type (1 = hall entries, 2 = push info).
	 */
	public void requestEntries(final int type, LoadCallback callback) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("type", type);
		new PhpTask(HALL_ACT_METHOD, params, 10000, callback) {
			Object data;

			@Override
			protected boolean onReply(Object ret) throws Exception {
				data = ret;
				return ret != null;
			}

			@Override
			protected void onDone(int outcome) {
				if (outcome == 0)
					entries.put(type, data);
			}
		}.start();
	}

	public JSONObject getHallConfig() {
		return hallConfig;
	}
}
