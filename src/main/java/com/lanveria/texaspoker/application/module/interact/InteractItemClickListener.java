/*
 * Reacts to a tap on a card-friend row by recording it as the selection in both the activity and
 * the list adapter, then filling the detail panel from the row map with a default for any missing
 * or non-numeric value.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A friend row: it is highlighted and its details fill the panel. The footer row and positions
 * outside the loaded rows are ignored.
 */
class InteractItemClickListener implements AdapterView.OnItemClickListener {
	private final InteractActivity activity;

	InteractItemClickListener(InteractActivity activity) {
		this.activity = activity;
	}

	private static int intOf(Object o, int def) {
		return o instanceof Number ? ((Number) o).intValue() : def;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer sits at index items.size(), so this bound check also filters it out.
		if (position < 0 || position >= activity.interactModel.getItems().size()) {
			return;
		}
		Map<String, Object> row = activity.interactModel.getItems().get(position);
		activity.selectedPosition = position;
		activity.highlightRow(position, view);
		if (activity.interactListAdapter != null) {
			activity.interactListAdapter.setSelectedPosition(position);
		}
		Object icon = row.get("icon");
		// A null icon and the literal text "null" that toRow stores both become an empty URL.
		String iconUrl = icon == null || "null".equals(icon.toString()) ? "" : icon.toString();
		Object money = row.get("money");
		Object city = row.get("city");
		// The send button starts grey and unclickable until a send-state message says otherwise.
		activity.sendButton.setBackgroundResource(com.lanveria.texaspoker.core.R.drawable.gray_button_9);
		activity.sendButton.setClickable(false);
		// play_state falls back to -1 and sendState to 2, the other numbers to 0 and city to empty
		// text.
		activity.showUserInfo(iconUrl, intOf(row.get("mgender"), 0), intOf(row.get("level"), 0),
				intOf(row.get("mvip"), 0), money instanceof Number ? ((Number) money).longValue() : 0L,
				intOf(row.get("jushu"), 0), city == null ? "" : city.toString(),
				intOf(row.get("play_state"), -1), intOf(row.get("uid"), 0),
				intOf(row.get("sendState"), 2));
	}
}
