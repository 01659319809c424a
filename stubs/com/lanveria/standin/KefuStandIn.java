// Stand-in for the customer-service server (a game's server is not rebuilt): an agent on the MQTT
// broker and the HTTP API on loopback, speaking the module's BoyimProto messages. It logs players
// in (loginresp), opens the session (chatreadyresp with the agent's card), has the agent answer
// each chat message that comes to the agent's topic, and answers the offline count over HTTP.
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
	private MqttClient agent;
	private HttpServer http;
	private int sessions;
	/** What the server did, one line each ("login 1/117/7", "chat 1/117/7: hello"). */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/** The agent's messages left for players who weren't there, by the player's fid (gid/site/station). */
	private final Map<String, List<String>> offline = new HashMap<String, List<String>>();

	/** The agent leaves a message for the player fid; it counts as unread until the player logs in. */
	public synchronized void leaveMessage(String fid, String text) {
		offline.computeIfAbsent(fid, k -> new ArrayList<String>()).add(text);
	}

	private synchronized int unread(String fid) {
		List<String> left = offline.get(fid);
		return left == null ? 0 : left.size();
	}

	/** Joins the broker at brokerUri as the agent, and serves HTTP on loopback at httpPort. */
	public void start(String brokerUri, int httpPort) throws Exception {
		agent = new MqttClient(brokerUri, "kefu-standin", new MemoryPersistence());
		agent.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
			public void connectionLost(Throwable cause) {
			}

			public void messageArrived(String topic, MqttMessage message) throws Exception {
				answer(topic, message.getPayload());
			}

			public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
			}
		});
		agent.connect();
		agent.subscribe(new String[] {"+/+/+/act/#", "+/+/+/msg/chatready", "+/+/+/msg/chat"}, new int[] {1, 1, 1});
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
		http.start();
	}

	private void answer(String topic, byte[] payload) throws Exception {
		String fid = topic.substring(0, topic.indexOf("/act/") > 0 ? topic.indexOf("/act/") : topic.indexOf("/msg/"));
		BoyimProto.Header header = BoyimProto.Header.newBuilder().setGid("1").setSiteId("2").setStationId("agent")
				.setClock(System.currentTimeMillis()).build();
		if (topic.endsWith("/act/login")) {
			log.add("login " + fid);
			send(fid + "/msg/loginresp", BoyimProto.LoginResponse.newBuilder().setHeader(header).setCode(1).setServiceGid("1")
					.setServiceSiteId("2").setServiceStationId("agent").setSessionId("session-" + (++sessions)).build().toByteArray());
		} else if (topic.endsWith("/msg/chatready")) {
			log.add("chatready " + fid);
			send(fid + "/msg/chatreadyresp", BoyimProto.ChatReadyResponse.newBuilder().setHeader(header).setCode(1)
					.setServiceInfo("{\"nickname\":\"" + AGENT + "\",\"avatarUri\":\"\",\"ext\":\"\"}").build().toByteArray());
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
			send(fid + "/msg/chat", BoyimProto.ChatMessage.newBuilder().setHeader(header).setSessionId(chat.getSessionId())
					.setSeqId(System.currentTimeMillis()).setType("1").setMsg(reply).build().toByteArray());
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
