// Part of the PHP stand-in (see PhpStandIn): the events' web pages, answered from its data file
// events-data.json beside this file. Each page is a plain page whose buttons call the game's JS
// bridges: the hall's events popup (events.html, js2mobile), the activity centre's list
// (actlist.html, toDailyTask, toFriend, ...) and the BSOP page (bsop.html, js2android) with its hall
// icon (bsop-icon.png). The login reply names the first two (actUrl, actListUrl) and the hall
// configuration (System.loadInit) the BSOP page and icon, and the system configuration (system.xml,
// served from HallMethods' levels). The events of ManyGameHuoDongActivity
// (Act.*): the event list, each event's reward taken once (Act.getAward), a questionnaire's only
// after its answers are kept with the player (Act.saveAnswer).
package com.lanveria.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

class EventMethods {
	static final File DATA = new File("stubs/com/lanveria/standin/events-data.json");

	private final JSONObject data;

	EventMethods() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), "UTF-8"));
	}

	/** The page or icon served at /web/NAME, or null when it isn't one of these. */
	byte[] page(String name) throws Exception {
		if ("bsop-icon.png".equals(name)) {
			return Base64.getDecoder().decode(data.getString("bsopIcon"));
		}
		JSONObject page = data.getJSONObject("pages").optJSONObject(name);
		if (page == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><body><h1>").append(page.getString("title")).append("</h1>\n");
		JSONArray buttons = page.getJSONArray("buttons");
		for (int i = 0; i < buttons.length(); i++) {
			html.append("<button onclick=\"").append(buttons.getJSONArray(i).getString(1)).append("\">")
					.append(buttons.getJSONArray(i).getString(0)).append("</button>\n");
		}
		return html.append("</body></html>").toString().getBytes("UTF-8");
	}

	/** The login reply with the events pages' addresses on this server (web: its /web/). */
	JSONObject login(JSONObject reply, String web) throws JSONException {
		return reply.put("actUrl", web + "events.html").put("actListUrl", web + "actlist.html");
	}

	/** The answer's "ret" for one of these methods, or null when the method isn't one of them. */
	Object answer(String method, JSONObject param, JSONObject player, String web) throws JSONException {
		if ("System.loadInit".equals(method)) {
			return new JSONObject().put("bsop_url", web + "bsop.html").put("bsop_icon", web + "bsop-icon.png")
					.put("sysxml", web + "system.xml");
		} else if ("Act.getNowAct".equals(method)) {
			return new JSONObject().put("list", data.getJSONArray("acts"));
		} else if (!method.startsWith("Act.") || "Act.exchangeCode".equals(method)) {
			return null;
		}
		JSONObject act = act(param.optString("actID"));
		if (act == null) {
			return new JSONObject().put("result", 0).put("dec", "No such event.");
		}
		JSONObject taken = player.optJSONObject("actsTaken");
		if (taken == null) {
			player.put("actsTaken", taken = new JSONObject());
		}
		String id = act.getString("actID");
		if ("Act.saveAnswer".equals(method)) {
			// a questionnaire's answers are kept; its reward is then taken through Act.getAward
			taken.put(id + ":answer", param.optJSONObject("answer"));
			return new JSONObject().put("result", 1).put("dec", "Thank you for your answers!");
		} else if (!"Act.getAward".equals(method)) {
			return new JSONObject().put("result", 0).put("dec", "");
		}
		boolean open = !taken.has(id) && (act.optInt("actType") != 3 || taken.has(id + ":answer"));
		if (param.optInt("isGetAward") == 0 || !open) {
			// the event's state (isShowSubmit 1: its button takes the reward or the answers)
			boolean answerable = act.optInt("actType") == 3 && !taken.has(id);
			return new JSONObject().put("result", open ? 1 : 0).put("isShowSubmit", open || answerable ? 1 : 0)
					.put("dec", open || answerable ? "" : "You have taken this reward.");
		}
		taken.put(id, true);
		player.put("mmoney", player.optLong("mmoney") + act.getLong("money"));
		return new JSONObject().put("result", 1).put("isShowSubmit", 0).put("money", act.getLong("money"))
				.put("dec", "You got " + act.getLong("money") + " chips!");
	}

	private JSONObject act(String id) throws JSONException {
		JSONArray acts = data.getJSONArray("acts");
		for (int i = 0; i < acts.length(); i++) {
			if (acts.getJSONObject(i).getString("actID").equals(id)) {
				return acts.getJSONObject(i);
			}
		}
		return null;
	}
}
