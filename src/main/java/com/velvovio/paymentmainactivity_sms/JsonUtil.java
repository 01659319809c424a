package com.velvovio.paymentmainactivity_sms;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/** The name that the error and records screens use for JsonUtils. */
public class JsonUtil extends JsonUtils {

	public static List<Map<String, Object>> parseRecordList(String json) throws JSONException {
		return parseList(json);
	}
}
