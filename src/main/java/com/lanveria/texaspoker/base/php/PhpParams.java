package com.lanveria.texaspoker.base.php;

import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.encryption.Joins;
import com.lanveria.texaspoker.base.encryption.Md5;
import com.lanveria.texaspoker.base.encryption.MyJson;

import java.util.TreeMap;

/**
 * Builds the "api" envelope of a PHP call: the session fields (mid, mtkey, sid, api, unid,
 * version, deviceId), the method, its parameters under "param", a time stamp and "sig", the md5
 * of Joins.joins over all other fields with the player's mtkey as secret.
 */
public class PhpParams {
	private static PhpParams instance;

	public static synchronized PhpParams getInstance() {
		if (instance == null) {
			instance = new PhpParams();
		}
		return instance;
	}

	public String getDeviceId() {
		return DeviceInfo.getInstance().getDeviceId();
	}

	/** The session fields sent with every call; mid and mtkey are "" before login. */
	TreeMap<String, Object> getSessionParams() {
		TreeMap<String, Object> session = new TreeMap<String, Object>();
		session.put("mid", sessionValue("mid"));
		session.put("mtkey", sessionValue("mtkey"));
		session.put("sid", nonNull(PHPCMDConstants.CURRENT_SID));
		session.put("api", nonNull(PHPCMDConstants.CURRENT_API));
		session.put("unid", nonNull(PHPCMDConstants.CURRENT_UNID));
		session.put("version", nonNull(PHPCMDConstants.VERSION));
		session.put("deviceId", getDeviceId());
		return session;
	}

	private static String sessionValue(String key) {
		try {
			Object value = PlayerData.getInstance().getValue(key);
			return value == null ? "" : String.valueOf(value);
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * The envelope as JSON text. withSession false leaves out mid and mtkey (calls made before
	 * a login, e.g. the login itself).
	 */
	String buildApi(String method, TreeMap<String, Object> params, boolean withSession) {
		TreeMap<String, Object> all = getSessionParams();
		String secret = String.valueOf(all.get("mtkey"));
		if (!withSession) {
			all.remove("mid");
			all.remove("mtkey");
			secret = "";
		}
		all.put("method", method);
		all.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
		TreeMap<String, Object> param = params == null ? new TreeMap<String, Object>() : params;
		all.put("param", param);
		String sig = Md5.hash(Joins.joins(all, secret));
		// MyJson writes every scalar as a string, as the server reads the envelope.
		MyJson json = new MyJson(all, 0);
		json.put("sig", sig);
		return json.toString();
	}
}
