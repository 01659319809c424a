package com.lanveria.texaspoker.application.module.ingot;

import org.json.JSONObject;

/** One ingot task: name, description and type (1 to 3 have their own action label). */
public class TaskInfo {
	private String id;
	private String name;
	private String desc;
	private int type;
	private int reward;

	public static TaskInfo fromJson(JSONObject json) {
		TaskInfo task = new TaskInfo();
		task.id = json.optString("id", "");
		task.name = json.optString("name", "");
		task.desc = json.optString("desc", "");
		task.type = json.optInt("type", 0);
		task.reward = json.optInt("reward", 0);
		return task;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public int getType() {
		return type;
	}

	public int getReward() {
		return reward;
	}
}
