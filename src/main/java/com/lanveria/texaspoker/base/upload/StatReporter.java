package com.lanveria.texaspoker.base.upload;

import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.base.php.PhpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * In-house statistics. Each report is an event id with optional "label=count" texts; reports
 * queue up and go to the PHP server in one call (method Stats.reportEvents, param "events", a
 * JSON array of {id, time, values}) when the queue reaches BATCH_SIZE, when a report asks for it
 * (now true), or on flush/upload. Counters (count, record) are summed per id and sent with the
 * next batch. A failed upload keeps the events for the next try.
 */
public class StatReporter {
	static final String METHOD = "Stats.reportEvents";
	static final int BATCH_SIZE = 20;
	static final int MAX_QUEUE = 500;

	private static final List<JSONObject> queue = new ArrayList<JSONObject>();
	private static final Map<Integer, Integer> counters = new HashMap<Integer, Integer>();
	private static final Map<Integer, EventLogger> loggers = new HashMap<Integer, EventLogger>();
	private static boolean uploading = false;

	/** Queues event id with its values; now sends the queue at once. */
	public static void report(int id, boolean now, String... values) {
		JSONObject event = new JSONObject();
		try {
			event.put("id", id);
			event.put("time", System.currentTimeMillis() / 1000L);
			JSONArray array = new JSONArray();
			if (values != null) {
				for (String v : values) {
					array.put(v == null ? "" : v);
				}
			}
			event.put("values", array);
		} catch (JSONException e) {
			return;
		}
		enqueue(event, now);
	}

	public static void reportEvent(int id, boolean now, String value) {
		report(id, now, value);
	}

	public static void reportMessage(int id, boolean now, String message) {
		report(id, now, message);
	}

	public static void reportValues(int id, boolean now, String... values) {
		report(id, now, values);
	}

	public static void reportCount(int id, boolean now) {
		report(id, now);
	}

	public static void reportCount(int id, String value) {
		report(id, false, value);
	}

	/** Adds one to the counter of id. */
	public static void count(int id) {
		synchronized (queue) {
			Integer old = counters.get(id);
			counters.put(id, old == null ? 1 : old + 1);
		}
	}

	/** Records one occurrence of id (a counter). */
	public static void record(int id) {
		count(id);
	}

	/** Reports a value on behalf of a web page, tagged with the user's token. */
	public static void upload(int type, boolean now, String userToken) {
		report(type, now, "token=" + userToken);
	}

	/** Sends everything queued. */
	public static void upload() {
		send();
	}

	/** Sends everything queued. */
	public static void flush() {
		send();
	}

	/** The field logger of event id, shared by all callers. */
	public static EventLogger get(int id) {
		synchronized (loggers) {
			EventLogger logger = loggers.get(id);
			if (logger == null) {
				logger = new EventLogger();
				loggers.put(id, logger);
			}
			return logger;
		}
	}

	static void enqueue(JSONObject event, boolean now) {
		boolean full;
		synchronized (queue) {
			if (queue.size() >= MAX_QUEUE) {
				queue.remove(0);
			}
			queue.add(event);
			full = queue.size() >= BATCH_SIZE;
		}
		if (now || full) {
			send();
		}
	}

	private static void send() {
		final List<JSONObject> batch;
		final Map<Integer, Integer> counts;
		synchronized (queue) {
			if (uploading || (queue.isEmpty() && counters.isEmpty())) {
				return;
			}
			uploading = true;
			batch = new ArrayList<JSONObject>(queue);
			counts = new HashMap<Integer, Integer>(counters);
			queue.clear();
			counters.clear();
		}
		new Thread("stat-upload") {
			@Override
			public void run() {
				boolean ok = false;
				try {
					JSONArray events = new JSONArray();
					for (JSONObject e : batch) {
						events.put(e);
					}
					JSONObject countJson = new JSONObject();
					for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
						countJson.put(String.valueOf(entry.getKey()), entry.getValue());
					}
					TreeMap<String, Object> params = new TreeMap<String, Object>();
					params.put("events", events.toString());
					params.put("counts", countJson.toString());
					PhpResponse response = new PhpResponse();
					PhpRequest request = new PhpRequest();
					request.setMode(0);
					request.send(response, METHOD, params, 10000);
					ok = response.code == 0;
				} catch (Exception e) {
					ok = false;
				}
				synchronized (queue) {
					if (!ok) {
						queue.addAll(0, batch);
						while (queue.size() > MAX_QUEUE) {
							queue.remove(0);
						}
						for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
							Integer old = counters.get(entry.getKey());
							counters.put(entry.getKey(), entry.getValue() + (old == null ? 0 : old));
						}
					}
					uploading = false;
				}
			}
		}.start();
	}
}
