package com.lanveria.texaspoker.application.module.match;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/** A tab of the MTT list: marks it selected and loads its matches. */
class TabClickListener implements View.OnClickListener {
	final NewMatchActivity activity;

	TabClickListener(NewMatchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		JSONObject tab = (JSONObject) v.getTag();
		if (tab == null) {
			return;
		}
		int id = tab.optInt("id", 0);
		if (id == activity.selectedTabId) {
			return;
		}
		try {
			for (int i = 0; i < activity.matchData.tabs.size(); i++) {
				JSONObject o = activity.matchData.tabs.get(i);
				o.put("select", o == tab ? 1 : 0);
			}
		} catch (JSONException e) {
			// keeps the old marks
		}
		activity.selectedTabId = id;
		activity.refreshTabs();
		activity.refreshMatchData(id, false);
	}
}
