// Part of the PHP stand-in (see PhpStandIn): the bankruptcy help, from its data file
// bankrupt-data.json beside this file. The hall configuration (System.loadInit) gets the bankrupt
// line, the reliefs the player has left and the bankruptcy clock: when the stand-in first saw the
// player's money and safe box together below the line (bankrupttime, ms), and the wait from then
// (remaintime, s). Bankrupt.show lists the ways to earn chips; Bankrupt.dole gives the relief's
// money, once for each relief, and is refused when none is left. The player keeps what he got.
package com.lanveria.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

class BankruptMethods {
	static final File DATA = new File("stubs/com/lanveria/standin/bankrupt-data.json");

	private final JSONObject data;

	BankruptMethods() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), "UTF-8"));
	}

	/** Adds the bankruptcy values to the hall configuration; returns the player. */
	JSONObject config(JSONObject config, JSONObject player) throws JSONException {
		long line = data.getLong("line");
		if (player.optLong("mmoney") + player.optLong("safebox") >= line) {
			player.remove("bankruptAt");
		} else if (!player.has("bankruptAt")) {
			player.put("bankruptAt", System.currentTimeMillis());
		}
		config.put("bankrupt_open", 1).put("bankrupt_line", line).put("relief_times", reliefsLeft(player))
				.put("bankrupttime", player.optLong("bankruptAt")).put("remaintime", data.getLong("wait"));
		return player;
	}

	/** The answer's "ret" for Bankrupt.show and Bankrupt.dole, or null for other methods. */
	Object answer(String method, JSONObject player) throws JSONException {
		if ("Bankrupt.show".equals(method)) {
			return new JSONObject().put("list", data.getJSONArray("ways"));
		} else if (!"Bankrupt.dole".equals(method)) {
			return null;
		} else if (reliefsLeft(player) <= 0) {
			return new JSONObject().put("result", 0).put("msg", "No relief is left.");
		}
		player.put("reliefsTaken", player.optInt("reliefsTaken") + 1);
		player.put("mmoney", player.optLong("mmoney") + data.getLong("reliefMoney"));
		return new JSONObject().put("result", 1).put("money", player.optLong("mmoney"));
	}

	private int reliefsLeft(JSONObject player) throws JSONException {
		return Math.max(0, data.getInt("reliefTimes") - player.optInt("reliefsTaken"));
	}
}
