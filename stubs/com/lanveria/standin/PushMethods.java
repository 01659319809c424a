// Part of the PHP stand-in (see PhpStandIn): the forced-push configuration that App A's
// PokerReceiver asks for before any login (Misc.getForcePushConf), from the data file
// push-data.json beside this file. A device from which a player has logged in has an account
// ("rg" 0), and gets no forced push.
package com.lanveria.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

class PushMethods {
	static final File DATA = new File("stubs/com/lanveria/standin/push-data.json");

	private final JSONObject data;
	private final Map<Integer, JSONObject> players;

	PushMethods(Map<Integer, JSONObject> players) throws Exception {
		this.players = players;
		data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), "UTF-8"));
	}

	/** The answer's "ret" for one of these methods, or null when the method isn't one of them. */
	Object answer(String method, JSONObject param) throws JSONException {
		if (!"Misc.getForcePushConf".equals(method)) {
			return null;
		}
		String device = param.optString("deviceId");
		for (JSONObject player : players.values()) {
			if (device.length() > 0 && device.equals(player.optString("deviceId"))) {
				return new JSONObject().put("rg", 0);
			}
		}
		return new JSONObject(data.getJSONObject("forcePush").toString()).put("rg", 1);
	}
}
