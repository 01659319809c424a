package com.lanveria.texaspoker.application.module.DailyTasks;

import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The daily missions of DailyTasksActivity. Each mission is a map of the fields the adapter
 * reads (type, mission, name, title, desc, reward, props, status, icon, progress, refresh,
 * buttonText, buttonImage). Both calls send their request on the calling thread, so they are
 * run from a background task.
 */
public class DailyTasksModel {
	static final String LIST_METHOD = "Missions.getById";
	static final String REWARD_METHOD = "Missions.getReward";
	private final List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
	private String lastMessage = "";
	private int progress;
	private int goal;

	public List<Map<String, Object>> getTasks() {
		synchronized (tasks) {
			return new ArrayList<Map<String, Object>>(tasks);
		}
	}

	public String getLastMessage() {
		return lastMessage;
	}

	/** Missions finished today, of the goal that opens the special slot. */
	public int getProgress() {
		return progress;
	}

	public int getGoal() {
		return goal;
	}

	/** Loads the mission list; false when there was no usable reply. */
	public boolean load() {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("type", "daily");
		JSONObject ret = send(LIST_METHOD, params);
		if (ret == null) {
			return false;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray array = ret.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o == null) {
					continue;
				}
				Map<String, Object> task = new HashMap<String, Object>();
				Iterator<?> keys = o.keys();
				while (keys.hasNext()) {
					String key = String.valueOf(keys.next());
					task.put(key, o.optString(key));
				}
				if (!task.containsKey("type")) {
					task.put("type", "3");
				}
				task.put("refresh", o.optInt("refresh", 0));
				task.remove("buttonImage");
				list.add(task);
			}
		}
		progress = ret.optInt("done", 0);
		goal = ret.optInt("goal", 0);
		synchronized (tasks) {
			tasks.clear();
			tasks.addAll(list);
		}
		return true;
	}

	/** Claims the reward of one mission; false when refused (see getLastMessage). */
	public boolean claim(String mission) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("mission", mission);
		JSONObject ret = send(REWARD_METHOD, params);
		return ret != null && ret.optInt("result", 0) == 1;
	}

	private JSONObject send(String method, TreeMap<String, Object> params) {
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		request.setMode(0);
		request.execute(response, method, params, 15000);
		if (response.code != 0 || response.json == null) {
			return null;
		}
		JSONObject ret = response.json.optJSONObject("ret");
		if (ret != null) {
			lastMessage = ret.optString("msg", "");
		}
		return ret;
	}
}
