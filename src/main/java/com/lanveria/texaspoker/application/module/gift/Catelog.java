/*
 * Immutable gift category with a name and an icon URL. fromJson builds one from the "name" and
 * "icon" fields, using an empty string for a missing field.
 */
package com.lanveria.texaspoker.application.module.gift;

import org.json.JSONObject;

/** A gift category: name and icon. */
public class Catelog {
	private String name = "";
	private String iconUrl = "";

	public Catelog(String name, String iconUrl) {
		this.name = name;
		this.iconUrl = iconUrl;
	}

	static Catelog fromJson(JSONObject json) {
		Catelog catelog = new Catelog(json.optString("name", ""),
				json.optString("icon", ""));
		return catelog;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
