// Part of the PHP stand-in (see PhpStandIn): the events' web pages, answered from its data file
// events-data.json beside this file. Each page is a plain page whose buttons call the game's JS
// bridges: the hall's events popup (events.html, js2mobile), the activity centre's list
// (actlist.html, toDailyTask, toFriend, ...) and the BSOP page (bsop.html, js2android) with its hall
// icon (bsop-icon.png). The login reply names the first two (actUrl, actListUrl) and the hall
// configuration (System.loadInit) the BSOP page and icon.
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
	Object answer(String method, JSONObject param, String web) throws JSONException {
		if ("System.loadInit".equals(method)) {
			return new JSONObject().put("bsop_url", web + "bsop.html").put("bsop_icon", web + "bsop-icon.png");
		}
		return null;
	}
}
