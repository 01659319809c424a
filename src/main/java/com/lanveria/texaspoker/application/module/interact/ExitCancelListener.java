/*
 * Chooses from the row's hasGot value between receiving that feed entry's gift and sending a gift
 * to its sender, then updates the shared row map and redraws the feed once InteractModel reports
 * back on the main thread.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.view.View;

import java.util.Map;

import org.json.JSONObject;

import com.lanveria.texaspoker.application.widget.ProgressBarButton;
import com.lanveria.texaspoker.core.R;

/**
 * The feed row's action: receives the gift (hasGot 0) or sends one back (isReply 3). The button
 * shows progress while the request runs.
 */
class ExitCancelListener implements View.OnClickListener {
	private final InteractDongtaiAdapter adapter;
	private final int position;
	private final ProgressBarButton button;

	ExitCancelListener(InteractDongtaiAdapter adapter, int position, ProgressBarButton button) {
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}

	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		// The position was captured when the row was bound; if the list has shrunk since, the
		// click is dropped.
		if (position < 0 || position >= adapter.items.size()) {
			return;
		}
		final Map<String, Object> row = (Map<String, Object>) adapter.items.get(position);
		// The cast needs an Integer, which loadDongtai always stores for hasGot.
		final boolean receive = ((Integer) row.get("hasGot")).intValue() == 0;
		// Disabling the button first keeps a second tap from starting a duplicate request; the
		// callback re-enables it whatever the result.
		button.setEnabled(false);
		button.toggleProgress();
		InteractModel.Callback done = new InteractModel.Callback() {
			public void onResult(boolean success, JSONObject ret) {
				button.toggleProgress();
				button.setEnabled(true);
				if (success) {
					if (receive) {
						row.put("hasGot", Integer.valueOf(1));
					} else {
						row.put("isReply", Integer.valueOf(1));
					}
				} else {
					adapter.activity.showToast2(adapter.activity.getString(R.string.key_net_work_error));
				}
				// The feed is redrawn on failure too, so the button's restored state shows either
				// way.
				adapter.notifyDataSetChanged();
			}
		};
		if (receive) {
			adapter.interactModel.receiveGift(row, done);
		} else {
			Object from = row.get("fromUid");
			// A missing or non-Integer fromUid sends the gift to uid 0.
			adapter.interactModel.sendGift(from instanceof Integer ? (Integer) from : 0, done);
		}
	}
}
