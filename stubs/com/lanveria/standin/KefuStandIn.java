// Stand-in for the customer-service server (a game's server is not rebuilt): an agent on the MQTT
// broker and the HTTP API on loopback, speaking the module's BoyimProto messages. It logs players
// in (loginresp), opens the session (chatreadyresp with the agent's card, then the agent's
// greeting), has the agent answer
// each chat message that comes to the agent's topic, and answers the offline count over HTTP.
// With players queued ahead (queue), a login first hears its place in the queue as it moves up.
// Over HTTP it also keeps each player's chat history (chat/history, older than a seq_id), takes
// uploads and serves them back, and keeps appeals, reports and advice, each answered by the agent,
// with their histories.
package com.lanveria.standin;

import com.lanveria.customer.service.domain.BoyimProto;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KefuStandIn {

	/** The agent's name on its card. */
	public static final String AGENT = "Agent Lily";
	/** What the agent says first in each session. */
	public static final String GREETING = "Hello, how can I help you?";
	private MqttClient agent;
	private HttpServer http;
	private int sessions;
	/** How many players wait ahead of the next one who logs in. */
	public volatile int queue;
	private int records;
	private volatile boolean listening;
	/** The chat history, by the player's fid: {seq_id, type, msg, direct (1 the player's, 2 the agent's)}. */
	private final Map<String, List<org.json.JSONObject>> history = new HashMap<String, List<org.json.JSONObject>>();
	/** Appeals, reports and advice as sent (by kind: appeal, report, advise), with id, clock and the agent's reply. */
	private final Map<String, List<org.json.JSONObject>> forms = new HashMap<String, List<org.json.JSONObject>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** What the server did, one line each ("login 1/117/7", "chat 1/117/7: hello"). */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/** The agent's messages left for players who weren't there, by the player's fid (gid/site/station). */
	private final Map<String, List<String>> offline = new HashMap<String, List<String>>();

	/** The agent leaves a message for the player fid; it counts as unread until the player logs in. */
	public synchronized void leaveMessage(String fid, String text) {
		offline.computeIfAbsent(fid, k -> new ArrayList<String>()).add(text);
	}

	/** Keeps a chat line in the player's history (direct 1: said by the player, 2: by the agent). */
	public synchronized void remember(String fid, long seqId, String type, String msg, int direct) {
		try {
			history.computeIfAbsent(fid, k -> new ArrayList<org.json.JSONObject>())
					.add(new org.json.JSONObject().put("seq_id", seqId).put("type", type).put("msg", msg).put("direct", direct));
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized int unread(String fid) {
		List<String> left = offline.get(fid);
		return left == null ? 0 : left.size();
	}

	/** Joins the broker at brokerUri as the agent, and serves HTTP on loopback at httpPort. */
	public void start(String brokerUri, int httpPort) throws Exception {
		agent = new MqttClient(brokerUri, "kefu-standin", new MemoryPersistence());
		agent.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallbackExtended() {
			public void connectComplete(boolean reconnect, String serverURI) {
				try {
					if (reconnect) {
						subscribe();
					}
				} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
					e.printStackTrace();
				}
			}

			public void connectionLost(Throwable cause) {
				listening = false;
			}

			public void messageArrived(String topic, MqttMessage message) throws Exception {
				answer(topic, message.getPayload());
			}

			public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
			}
		});
		// back on the broker after it restarts, with its topics again (connectComplete)
		org.eclipse.paho.client.mqttv3.MqttConnectOptions options = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();
		options.setAutomaticReconnect(true);
		agent.connect(options);
		subscribe();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		http.createContext("/offmsgnum", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String fid = query == null ? "" : java.net.URLDecoder.decode(query.replaceAll(".*\\bfid=([^&]*).*", "$1"), "UTF-8");
			byte[] body = ("{\"code\":0,\"desc\":\"ok\",\"num\":" + unread(fid) + "}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.createContext("/rating", exchange -> {
			org.json.JSONObject rating;
			try (java.io.InputStream in = exchange.getRequestBody()) {
				rating = new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} catch (org.json.JSONException e) {
				rating = null;
			}
			String answer = "{\"code\":1,\"desc\":\"not a rating\"}";
			if (rating != null) {
				log.add("rating " + rating.optString("gid") + "/" + rating.optString("site_id") + "/" + rating.optString("client_id") + " "
						+ rating.optInt("respond_rating") + "/" + rating.optInt("attitude_rating") + "/" + rating.optInt("experience_rating"));
				answer = "{\"code\":0,\"desc\":\"ok\"}";
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.createContext("/chat/history", exchange -> {
			Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
			String fid = q.get("gid") + "/" + q.get("site_id") + "/" + q.get("client_id");
			long before = parseLong(q.get("seq_id"), Long.MAX_VALUE);
			org.json.JSONArray data = new org.json.JSONArray();
			synchronized (this) {
				List<org.json.JSONObject> lines = history.getOrDefault(fid, Collections.<org.json.JSONObject>emptyList());
				List<org.json.JSONObject> older = new ArrayList<org.json.JSONObject>();
				for (org.json.JSONObject line : lines) {
					if (line.optLong("seq_id") < before) {
						older.add(line);
					}
				}
				int limit = (int) parseLong(q.get("limit"), 10);
				for (org.json.JSONObject line : older.subList(Math.max(0, older.size() - limit), older.size())) {
					data.put(line);
				}
			}
			log.add("history " + fid + " " + data.length());
			reply(exchange, "{\"code\":0,\"desc\":\"ok\",\"data\":" + data + "}");
		});
		http.createContext("/upload", exchange -> {
			byte[] body;
			try (java.io.InputStream in = exchange.getRequestBody()) {
				body = in.readAllBytes();
			}
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] file = type == null || !type.contains("boundary=") ? null : filePart(body, type.substring(type.indexOf("boundary=") + 9));
			if (file == null) {
				reply(exchange, "{\"code\":1,\"desc\":\"no file\"}");
				return;
			}
			String name;
			synchronized (this) {
				name = "files/" + (files.size() + 1) + "-" + file.length;
				files.put(name, file);
			}
			log.add("upload " + name);
			reply(exchange, "{\"code\":0,\"desc\":\"ok\",\"file\":\"" + name + "\"}");
		});
		http.createContext("/files/", exchange -> {
			byte[] file;
			synchronized (this) {
				file = files.get(exchange.getRequestURI().getPath().substring(1));
			}
			if (file == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(200, file.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(file);
			}
		});
		for (final String kind : new String[] {"appeal", "report", "advise"}) {
			http.createContext("/" + kind, exchange -> {
				if (exchange.getRequestURI().getPath().endsWith("/history")) {
					Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
					String fid = q.get("gid") + "/" + q.get("site_id") + "/" + q.get("client_id");
					org.json.JSONArray data = new org.json.JSONArray();
					synchronized (this) {
						for (org.json.JSONObject form : forms.getOrDefault(kind, Collections.<org.json.JSONObject>emptyList())) {
							if (fid.equals(form.optString("gid") + "/" + form.optString("site_id") + "/" + form.optString("client_id"))) {
								data.put(form);
							}
						}
					}
					reply(exchange, "{\"code\":0,\"desc\":\"ok\",\"data\":" + data + "}");
					return;
				}
				try (java.io.InputStream in = exchange.getRequestBody()) {
					org.json.JSONObject form = new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					synchronized (this) {
						form.put("id", ++records).put("clock", System.currentTimeMillis() / 1000)
								.put("reply", "We have your " + kind + " no. " + records + " and are looking into it.");
						forms.computeIfAbsent(kind, k -> new ArrayList<org.json.JSONObject>()).add(form);
					}
					form.remove("client_info");
					log.add(kind + " " + form.optString("gid") + "/" + form.optString("site_id") + "/" + form.optString("client_id") + " " + form);
					reply(exchange, "{\"code\":0,\"desc\":\"ok\"}");
				} catch (org.json.JSONException e) {
					reply(exchange, "{\"code\":1,\"desc\":\"not a form\"}");
				}
			});
		}
		http.start();
	}

	private static void reply(com.sun.net.httpserver.HttpExchange exchange, String answer) throws java.io.IOException {
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) throws java.io.UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	private static long parseLong(String value, long otherwise) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** The content of the multipart body's part named "file", or null. */
	private static byte[] filePart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int name = text.indexOf("name=\"file\"");
		int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
		int end = start < 0 ? -1 : text.indexOf("\r\n--" + boundary, start + 4);
		return end < 0 ? null : java.util.Arrays.copyOfRange(body, start + 4, end);
	}

	private void subscribe() throws org.eclipse.paho.client.mqttv3.MqttException {
		agent.subscribe(new String[] {"+/+/+/act/#", "+/+/+/msg/chatready", "+/+/+/msg/chat"}, new int[] {1, 1, 1});
		listening = true;
	}

	/** Whether the agent is on the broker and hears the players' topics. */
	public boolean isListening() {
		return listening && agent.isConnected();
	}

	private void answer(String topic, byte[] payload) throws Exception {
		String fid = topic.substring(0, topic.indexOf("/act/") > 0 ? topic.indexOf("/act/") : topic.indexOf("/msg/"));
		BoyimProto.Header header = BoyimProto.Header.newBuilder().setGid("1").setSiteId("2").setStationId("agent")
				.setClock(System.currentTimeMillis()).build();
		if (topic.endsWith("/act/login")) {
			log.add("login " + fid);
			for (int ahead = queue; ahead > 0; ahead--) {
				send(fid + "/msg/loginresp", BoyimProto.LoginResponse.newBuilder().setHeader(header).setCode(4).setWaitCount(ahead).build().toByteArray());
				log.add("queue " + fid + " " + ahead);
				Thread.sleep(300);
			}
			queue = 0;
			send(fid + "/msg/loginresp", BoyimProto.LoginResponse.newBuilder().setHeader(header).setCode(1).setServiceGid("1")
					.setServiceSiteId("2").setServiceStationId("agent").setSessionId("session-" + (++sessions)).build().toByteArray());
		} else if (topic.endsWith("/msg/chatready")) {
			log.add("chatready " + fid);
			send(fid + "/msg/chatreadyresp", BoyimProto.ChatReadyResponse.newBuilder().setHeader(header).setCode(1)
					.setServiceInfo("{\"nickname\":\"" + AGENT + "\",\"avatarUri\":\"\",\"ext\":\"\"}").build().toByteArray());
			send(fid + "/msg/chat", BoyimProto.ChatMessage.newBuilder().setHeader(header).setSessionId("session-" + sessions)
					.setSeqId(System.currentTimeMillis()).setType("1").setMsg(GREETING).build().toByteArray());
			List<String> left;
			synchronized (this) {
				left = offline.remove(fid);
			}
			for (int i = 0; left != null && i < left.size(); i++) {
				send(fid + "/msg/chatoff", BoyimProto.ChatMessage.newBuilder().setHeader(header).setSeqId(System.currentTimeMillis() + i)
						.setType("1").setMsg(left.get(i)).build().toByteArray());
			}
		} else if (topic.endsWith("/msg/chat")) {
			BoyimProto.ChatMessage chat = BoyimProto.ChatMessage.parseFrom(payload);
			if ("agent".equals(chat.getHeader().getStationId())) {
				return; // the agent's own answer
			}
			BoyimProto.Header from = chat.getHeader();
			fid = from.getGid() + "/" + from.getSiteId() + "/" + from.getStationId();
			log.add("chat " + fid + ": " + chat.getMsg());
			String reply = "1".equals(chat.getType()) ? "You said: " + chat.getMsg() : "Thanks, we got it.";
			remember(fid, chat.getSeqId(), chat.getType(), chat.getMsg(), 1);
			long seqId = System.currentTimeMillis();
			remember(fid, seqId, "1", reply, 2);
			send(fid + "/msg/chat", BoyimProto.ChatMessage.newBuilder().setHeader(header).setSessionId(chat.getSessionId())
					.setSeqId(seqId).setType("1").setMsg(reply).build().toByteArray());
		} else if (topic.endsWith("/act/logout")) {
			log.add("logout " + fid);
		}
	}

	private void send(String topic, byte[] payload) throws Exception {
		agent.publish(topic, payload, 1, false);
	}

	public void stop() {
		try {
			if (agent != null && agent.isConnected()) {
				agent.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (http != null) {
			http.stop(0);
		}
	}
}
