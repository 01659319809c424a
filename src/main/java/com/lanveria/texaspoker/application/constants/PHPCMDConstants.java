package com.lanveria.texaspoker.application.constants;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.config.AppVersionInfo;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.base.config.Prefs;

import java.lang.reflect.Field;

/**
 * PHP server settings. The CURRENT_* fields hold the active server and are filled by init from
 * the constant group named after the login method (SINA_URL, SINA_SID, ...). They are public and
 * not final, so a caller (a guest login, a test setting) may replace them at run time.
 */
public class PHPCMDConstants {

	/** sina / weixin / guest */
	public static final String SINA_URL = "http://poker-cn.example/api/api.php";
	public static final String SINA_DATA = "http://poker-cn.example/data/system_zh.gz";
	public static final String SINA_SID = "117";
	public static final String SINA_API = "36";
	public static final String SINA_UNID = "157";
	public static final String SINA_KEY = "W";
	public static final int SINA_FAQ_APPID = 4005;

	/** fanti */
	public static final String FANTI_URL = "http://poker-tw.example/texas/api/api.php";
	public static final String FANTI_DATA = "http://poker-tw.example/texas/data/system_th.gz";
	public static final String FANTI_SID = "13";
	public static final String FANTI_API = "22";
	public static final String FANTI_UNID = "134";
	public static final String FANTI_KEY = "I";
	public static final int FANTI_FAQ_APPID = 4001;

	/** facebook thai */
	public static final String FB_TL_URL = "http://poker-th.example/texas/api/api.php";
	public static final String FB_TL_DATA = "http://poker-th.example/texas/data/system_tl.gz";
	public static final String FB_TL_SID = "57";
	public static final String FB_TL_API = "29";
	public static final String FB_TL_UNID = "146";
	public static final String FB_TL_KEY = "T";
	public static final int FB_TL_FAQ_APPID = 4004;

	/** facebook russian */
	public static final String FB_RU_URL = "http://poker-ru.example/texas/api/api.php";
	public static final String FB_RU_DATA = "http://poker-ru.example/texas/data/system_ru.gz";
	public static final String FB_RU_SID = "185";
	public static final String FB_RU_API = "63";
	public static final String FB_RU_UNID = "194";
	public static final String FB_RU_KEY = "E";
	public static final int FB_RU_FAQ_APPID = 4019;

	/** guest login sid */
	public static final String CURRENT_SID_GUEST = "79";

	/** Preference key of the custom server URL that the test-URL dialog saves. */
	public static final String CUSTOM_URL_KEY = "myDefaultUrl";

	public static String CURRENT_URL;
	public static String CURRENT_SID;
	public static String CURRENT_API;
	public static String CURRENT_DATA;
	public static String CURRENT_UNID;
	public static String CURRENT_KEY;
	public static int CURRENT_FAQ_APPID;
	public static String VERSION;

	static {
		init(LanveriaApp.getLoginMethod());
	}

	/**
	 * Reads the server settings for the given login method from the constants named after it.
	 */
	public static void init(LoginMethod method) {
		init(method == null ? "SINA" : method.name());
	}

	/**
	 * A prefix without a group of its own keeps the SINA values for the fields it lacks.
	 */
	static void init(String prefix) {
		CURRENT_URL = getString(prefix + "_URL", SINA_URL);
		CURRENT_DATA = getString(prefix + "_DATA", SINA_DATA);
		CURRENT_SID = getString(prefix + "_SID", SINA_SID);
		CURRENT_API = getString(prefix + "_API", SINA_API);
		CURRENT_UNID = getString(prefix + "_UNID", SINA_UNID);
		CURRENT_KEY = getString(prefix + "_KEY", SINA_KEY);
		CURRENT_FAQ_APPID = getInt(prefix + "_FAQ_APPID", SINA_FAQ_APPID);
		VERSION = readVersionName();
		String custom = customUrl();
		if (custom.length() > 0) {
			CURRENT_URL = custom;
		}
	}

	/** The custom server saved by the test-URL dialog (LanveriaActivity.showTestAlert), or "". */
	private static String customUrl() {
		try {
			return Prefs.getString(CUSTOM_URL_KEY, "");
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * The given config or gate-list URL, moved to the custom server's host and port when one is
	 * saved, so that the whole game talks to that server.
	 */
	public static String onServerHost(String url) {
		String custom = customUrl();
		if (custom.length() == 0 || url == null) {
			return url;
		}
		try {
			java.net.URL from = new java.net.URL(url);
			java.net.URL to = new java.net.URL(custom);
			return new java.net.URL(to.getProtocol(), to.getHost(), to.getPort(), from.getFile()).toString();
		} catch (java.net.MalformedURLException e) {
			return url;
		}
	}

	private static String getString(String name, String defValue) {
		try {
			Field field = PHPCMDConstants.class.getField(name);
			Object value = field.get(null);
			return value instanceof String ? (String) value : defValue;
		} catch (Exception e) {
			return defValue;
		}
	}

	private static int getInt(String name, int defValue) {
		try {
			Field field = PHPCMDConstants.class.getField(name);
			return field.getInt(null);
		} catch (Exception e) {
			return defValue;
		}
	}

	/** The manifest's versionName, or "1.0.0" when it cannot be read. */
	private static String readVersionName() {
		String name = AppVersionInfo.getVersionName();
		return name.length() > 0 ? name : "1.0.0";
	}
}
