package com.lanveria.godsdk.core.utils;

import android.content.Context;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Order requests of the payment plugins: the order server's address comes with the order. */
public class HttpUtils {

	public static HashMap<String, Object> jsonStrToMap(String json) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject o = new JSONObject(json);
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			map.put(k, o.get(k));
		}
		return map;
	}

	/** url with every other entry of params as its query. */
	public static String genURL(Context context, String url, HashMap params) throws Exception {
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (Object o : params.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			if ("url".equals(e.getKey())) {
				continue;
			}
			sb.append(sep).append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			sep = '&';
		}
		return sb.toString();
	}

	/** {"ret":1,"result":URL} for the bar-code order that the JSON asks for, or {"ret":0,"result":why}. */
	public static String generateBareCodeURL(Context context, String json) {
		JSONObject out = new JSONObject();
		try {
			HashMap<String, Object> params = jsonStrToMap(json);
			Object url = params.get("url");
			if (url == null || String.valueOf(url).isEmpty()) {
				out.put("ret", 0).put("result", "no order url");
			} else {
				out.put("ret", 1).put("result", genURL(context, String.valueOf(url), params));
			}
		} catch (Exception e) {
			try {
				out.put("ret", 0).put("result", "bad order: " + e.getMessage());
			} catch (Exception ignored) {
			}
		}
		return out.toString();
	}
}
