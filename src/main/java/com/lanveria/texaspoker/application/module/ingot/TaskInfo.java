package com.lanveria.texaspoker.application.module.ingot;

import org.json.JSONObject;

/** One ingot task: name, description and type (1 to 3 have their own action label). */
public class TaskInfo {
	private String name;
	private String desc;
	private int type;

	public static TaskInfo fromJson(JSONObject json) {
		TaskInfo task = new TaskInfo();
		task.name = json.optString("name", "");
		task.desc = json.optString("desc", "");
		task.type = json.optInt("type", 0);
		return task;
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
}
