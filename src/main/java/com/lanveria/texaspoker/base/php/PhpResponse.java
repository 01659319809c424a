package com.lanveria.texaspoker.base.php;

import org.json.JSONObject;

/**
 * Result of one PHP call. code: 0 ok, -1 no reply, -2 bad or missing JSON; callers may set
 * other values while reading the reply. Before a call has filled it, code is 0 and json null.
 * body is the raw reply text, json (also reachable as result) its parsed top level, whose "ret"
 * member carries the data.
 */
public class PhpResponse {
	public int code;
	public String body;
	public JSONObject json;
	public JSONObject result;
	/** Marked by readers that reject the reply after parsing it (e.g. -2). */
	public int resultCode;

	/** Fills the fields from a reply text; null means the server did not answer. */
	void setBody(String text) {
		body = text;
		if (text == null) {
			code = -1;
			json = null;
		} else {
			json = JsonUtil.parseJsonObject(text);
			code = json == null ? -2 : 0;
		}
		result = json;
		resultCode = code;
	}
}
