// Stand-in for the billing server of the SMS payment (com/velvovio/paymentmainactivity_sms); a
// billing service is not rebuilt. A small HTTP server on loopback that takes the module's requests
// (HttpClient: one JSON object a POST, its "serverid" naming the service). "gSMSAPI" creates an
// order and the SMS text to send for it and records the attempt; "ConsumeRecordService" answers
// from the attempts it holds (searchtype 1: the customer's last 30 days, 3: one order). It never
// receives the SMS and never confirms a payment: every order stays unpaid ("Charging", the
// module's linkpay_sms_paying). Used by the start command and tests.
package com.velvovio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SmsBillingStandIn implements HttpHandler {
	/** The state of an order that has not been paid. */
	public static final String UNPAID = "Charging";
	static final long THIRTY_DAYS = 30L * 24 * 60 * 60 * 1000;

	private HttpServer server;
	/** Where the attempts are kept between runs; null: in memory only. */
	private final File data;
	/** Each attempt: paymentid, softcode, customer, softgood, money, payway, paystate, paytime, time. */
	public final JSONArray attempts;

	public SmsBillingStandIn(File data) throws IOException, JSONException {
		this.data = data;
		attempts = data != null && data.isFile() ? new JSONArray(new String(Files.readAllBytes(data.toPath()), "UTF-8")) : new JSONArray();
	}

	public synchronized String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/linkpay";
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		byte[] reply;
		try {
			reply = answer(new JSONObject(body.toString("UTF-8"))).toString().getBytes("UTF-8");
		} catch (JSONException e) {
			reply = ("{\"result\":1,\"desc\":\"bad request: " + e.getMessage().replace("\"", "'") + "\"}").getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	synchronized JSONObject answer(JSONObject request) throws JSONException, IOException {
		String service = request.getString("serverid");
		// every service names the game (softcode, keys) and the payer
		String softcode = request.getString("softcode");
		request.getString("keys");
		String customer = request.getString("customer");
		if ("gSMSAPI".equals(service)) {
			String channel = request.getString("channelid");
			String money = request.getString("money");
			if (!money.matches("\\d+") || channel.isEmpty()) {
				return failure("order refused: money " + money + ", channel " + channel);
			}
			long now = System.currentTimeMillis();
			String paymentId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", attempts.length() + 1);
			JSONObject attempt = new JSONObject().put("paymentid", paymentId).put("softcode", softcode)
					.put("customer", customer).put("softgood", request.optString("softgood")).put("money", money)
					.put("orderno", request.optString("orderno")).put("payway", "SMS").put("paystate", UNPAID)
					.put("paytime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now))).put("time", now);
			attempts.put(attempt);
			save();
			// the SMS goes to the channel's number and carries the order and its amount
			return new JSONObject().put("result", 0).put("smspaymentid", paymentId)
					.put("smsno", "1065556001" + channel).put("smsdetail", "LP" + paymentId + "M" + money + "C");
		}
		if ("ConsumeRecordService".equals(service)) {
			String type = request.getString("searchtype");
			JSONArray list = new JSONArray();
			for (int i = attempts.length() - 1; i >= 0; i--) {
				JSONObject a = attempts.getJSONObject(i);
				boolean mine = softcode.equals(a.getString("softcode")) && customer.equals(a.getString("customer"));
				if ("1".equals(type) && mine && a.getLong("time") > System.currentTimeMillis() - THIRTY_DAYS
						|| "3".equals(type) && mine && a.getString("paymentid").equals(request.getString("paymentid"))) {
					list.put(a);
				}
			}
			if ("3".equals(type) && list.length() == 0) {
				return failure("no such order");
			}
			if (!"1".equals(type) && !"3".equals(type)) {
				return failure("unknown searchtype " + type);
			}
			return new JSONObject().put("result", 0).put("list", list.toString());
		}
		return failure("unknown serverid " + service);
	}

	private static JSONObject failure(String desc) throws JSONException {
		return new JSONObject().put("result", 1).put("desc", desc);
	}

	private void save() throws IOException, JSONException {
		if (data != null) {
			Files.write(data.toPath(), attempts.toString(1).getBytes("UTF-8"));
		}
	}
}
