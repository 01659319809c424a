// Part of the PHP stand-in (see PhpStandIn): GodSDK's order server and plugin updates. An order
// (/pay/order.php?QUERY, the pay JSON's fields as GodSDKIAP's requestPayDirectly sends them) gets
// a new order number, {"RET":"0","MSG":..,"ORDER":..,"PAMOUNT":..,"EXT":..,"PMODE":..} for the
// pmode asked, or RET "1" without a pmode or an amount. A plugin update (/plugin/update.php?...&
// appId=N&NAME=VERSION&...) is update.zip with N_sdklist.txt, the list of the plugins that the
// client names, each one version newer, and a package NAME.apk for each.
package com.lanveria.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class PayMethods {
	private int lastOrder = 10000;

	static Map<String, String> query(String query) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	synchronized byte[] order(String rawQuery) throws IOException, JSONException {
		Map<String, String> q = query(rawQuery);
		String amount = q.containsKey("pamount") ? q.get("pamount") : q.get("amount");
		JSONObject reply = new JSONObject();
		if (q.get("pmode") == null || amount == null) {
			reply.put("RET", "1").put("MSG", "an order needs a pmode and an amount");
		} else {
			reply.put("RET", "0").put("MSG", "ok").put("ORDER", String.valueOf(++lastOrder)).put("PAMOUNT", amount)
					.put("EXT", q.containsKey("ext") ? q.get("ext") : "").put("PMODE", q.get("pmode"));
		}
		return reply.toString().getBytes("UTF-8");
	}

	byte[] pluginUpdate(String rawQuery) throws IOException, JSONException {
		Map<String, String> q = query(rawQuery);
		String appId = q.containsKey("appId") ? q.get("appId") : "1";
		JSONArray list = new JSONArray();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			for (Map.Entry<String, String> e : q.entrySet()) {
				if (e.getValue().matches("\\d+") && Character.isUpperCase(e.getKey().charAt(0))) {
					String version = String.valueOf(Integer.parseInt(e.getValue()) + 1);
					list.put(new JSONObject().put("pluginName", e.getKey()).put("pluginVersion", version).put("applicationName", e.getKey()));
					out.putNextEntry(new ZipEntry("apks/" + e.getKey() + ".apk"));
					out.write(("package " + e.getKey() + " version " + version).getBytes("UTF-8"));
				}
			}
			out.putNextEntry(new ZipEntry(appId + "_sdklist.txt"));
			out.write(list.toString().getBytes("UTF-8"));
		}
		return zip.toByteArray();
	}
}
