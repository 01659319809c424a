package com.lanveria.texaspoker.base.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the fields of one structured event (e.g. a screen's start_time, end_time, ret_code).
 * put sets a field of the pending event; flush true queues the event with StatReporter and
 * starts a new one. record queues a one-field event at once. The trailing ints are extra flags:
 * a 1 among them sends the queue right away.
 */
public class EventLogger {
	private JSONObject fields = new JSONObject();

	/** The shared logger of event id. */
	public static EventLogger get(int id) {
		return StatReporter.get(id);
	}

	/** Same as get. */
	public static EventLogger forEvent(int id) {
		return StatReporter.get(id);
	}

	public synchronized void put(int id, String key, Object value, boolean flush, int... flags) {
		try {
			fields.put(key, value == null ? "" : value);
		} catch (JSONException e) {
			return;
		}
		if (flush) {
			JSONObject done = fields;
			fields = new JSONObject();
			queue(id, done, hasNowFlag(flags));
		}
	}

	public void record(int id, String key, Object value, boolean flush, int... flags) {
		JSONObject one = new JSONObject();
		try {
			one.put(key, value == null ? "" : value);
		} catch (JSONException e) {
			return;
		}
		queue(id, one, flush && hasNowFlag(flags));
	}

	private static boolean hasNowFlag(int[] flags) {
		if (flags != null) {
			for (int f : flags) {
				if (f == 1) {
					return true;
				}
			}
		}
		return false;
	}

	private static void queue(int id, JSONObject data, boolean now) {
		JSONObject event = new JSONObject();
		try {
			event.put("id", id);
			event.put("time", System.currentTimeMillis() / 1000L);
			event.put("fields", data);
		} catch (JSONException e) {
			return;
		}
		StatReporter.enqueue(event, now);
	}
}
