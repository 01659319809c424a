package com.velvovio.paymentmainactivity_sms;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts one JSON request (its "serverid" names the service) to the payment server and gives back
 * the reply's text, or "" when the server can't be reached, which the callers treat as a reply that
 * does not parse.
 */
public class HttpClient {
	/** The payment server's URL, a setting: the module's files don't name its host. */
	public static String serverUrl = "";

	public static String request(JSONObject request) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
			try {
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				try {
					out.write(request.toString().getBytes("UTF-8"));
				} finally {
					out.close();
				}
				InputStream in = connection.getInputStream();
				try {
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						reply.write(buffer, 0, n);
					}
					return reply.toString("UTF-8");
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
