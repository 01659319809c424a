/*
 * Deletes one feed entry on the server when its delete button is tapped and, once InteractModel
 * reports back on the main thread, removes the same row map from the adapter's list.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.view.View;

import java.util.Map;

import org.json.JSONObject;

import com.lanveria.texaspoker.core.R;

/** The feed row's delete: the entry is removed on the server, then from the list. */
class UiMessageHandler implements View.OnClickListener {
	private final InteractDongtaiAdapter adapter;
	private final int position;

	UiMessageHandler(InteractDongtaiAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		// A stale position from an older bind is ignored.
		if (position < 0 || position >= adapter.items.size()) {
			return;
		}
		final Map<String, Object> row = (Map<String, Object>) adapter.items.get(position);
		// The button stays disabled while the request runs so a second tap cannot send a second
		// delete; it is re-enabled whatever the outcome.
		v.setEnabled(false);
		final View button = v;
		adapter.interactModel.deleteDongtai(row, new InteractModel.Callback() {
			public void onResult(boolean success, JSONObject ret) {
				button.setEnabled(true);
				if (success) {
					// The row is removed as an object rather than by its old position, which may
					// have shifted.
					adapter.items.remove(row);
					adapter.notifyDataSetChanged();
				} else {
					adapter.activity.showToast2(adapter.activity.getString(R.string.key_net_work_error));
				}
			}
		});
	}
}
