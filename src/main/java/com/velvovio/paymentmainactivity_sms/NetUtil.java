package com.velvovio.paymentmainactivity_sms;

import org.json.JSONObject;

/** The name that the error and records screens use for HttpClient. */
public class NetUtil extends HttpClient {

	public static String sendRequest(JSONObject request) {
		return request(request);
	}
}
