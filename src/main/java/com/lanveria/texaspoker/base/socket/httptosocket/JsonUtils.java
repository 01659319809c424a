package com.lanveria.texaspoker.base.socket.httptosocket;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson conversion of the socket models (server info, battle data).
 */
public class JsonUtils {
	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	/** The object in json, or null for null or malformed text. */
	public static <T> T fromJson(String json, Class<T> type) {
		if (json == null) {
			return null;
		}
		try {
			return GSON.fromJson(json, type);
		} catch (JsonSyntaxException e) {
			DebugLog.i("fromJson " + type.getSimpleName(), e);
			return null;
		}
	}
}
