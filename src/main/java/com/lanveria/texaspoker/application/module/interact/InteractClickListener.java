/*
 * Shared click listener for the screen's buttons that dispatches on the view id to closing, tab
 * switching, an invite toast, or one of three actions on the selected friend row. Send and delete
 * go through InteractModel and share the activity's isBusy flag, so only one of them runs at a
 * time; follow uses canClick and hands off to the room.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.view.View;

import java.util.Map;

import org.json.JSONObject;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.core.R;

/**
 * The tabs, the close button and the three actions on the shown friend: send a gift, follow to
 * the friend's table, delete the friend.
 */
class InteractClickListener implements View.OnClickListener {
	private final InteractActivity activity;

	InteractClickListener(InteractActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when nothing is selected (position -1) or the stored position no longer fits
	 * the list, for example after rows were removed.
	 */
	private Map<String, Object> selectedRow() {
		int position = activity.selectedPosition;
		if (position < 0 || position >= activity.interactModel.getItems().size()) {
			return null;
		}
		return activity.interactModel.getItems().get(position);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close) {
			activity.finish();
		} else if (id == R.id.ia_paiyou) {
			activity.switchTab(-1);
		} else if (id == R.id.ia_dongtai) {
			activity.switchTab(1);
		} else if (id == R.id.ia_invite) {
			activity.switchTab(2);
		} else if (id == R.id.invite_contacts || id == R.id.invite_facebook) {
			LanveriaApp.getApplication().showToast(activity.getString(R.string.not_available));
		} else if (id == R.id.ia_send) {
			send();
		} else if (id == R.id.ia_where) {
			trace();
		} else if (id == R.id.ia_del) {
			delete();
		}
	}

	private void send() {
		final Map<String, Object> row = selectedRow();
		if (row == null || activity.isBusy) {
			return;
		}
		// isBusy and the loading state are set before the request and cleared in the callback, so
		// a send or delete tap in between returns early.
		activity.isBusy = true;
		activity.setLoadingState(true);
		// The cast needs an Integer uid, which toRow always stores.
		activity.interactModel.sendGift((Integer) row.get("uid"), new InteractModel.Callback() {
			public void onResult(boolean success, JSONObject ret) {
				activity.isBusy = false;
				activity.setLoadingState(false);
				if (success) {
					// Marking the row keeps the sent state for a later reselection, and state 1
					// greys out the send button through InteractHandler.
					row.put("sendState", Integer.valueOf(1));
					activity.handler.sendMessage(activity.handler.obtainMessage(InteractHandler.MSG_SEND_STATE, Integer.valueOf(1)));
				} else {
					activity.showToast2(activity.getString(R.string.key_net_work_error));
				}
			}
		});
	}

	private void trace() {
		Map<String, Object> row = selectedRow();
		if (row == null || !activity.canClick) {
			return;
		}
		Object tid = row.get("tid");
		// Only a positive Integer tid, stored by toRow or requestRoomInfo, lets the user follow; a
		// missing tid or 0 does nothing.
		if (!(tid instanceof Integer) || (Integer) tid <= 0) {
			return;
		}
		// canClick is cleared so repeated taps cannot start the room change twice; nothing here
		// sets it back.
		activity.canClick = false;
		PlayerData.getInstance().setTid((Integer) tid);
		activity.toRoom();
	}

	private void delete() {
		final Map<String, Object> row = selectedRow();
		if (row == null || activity.isBusy) {
			return;
		}
		activity.isBusy = true;
		activity.setLoadingState(true);
		activity.interactModel.deleteFriend((Integer) row.get("uid"), new InteractModel.Callback() {
			public void onResult(boolean success, JSONObject ret) {
				activity.isBusy = false;
				activity.setLoadingState(false);
				if (!success) {
					activity.showToast2(activity.getString(R.string.key_net_work_error));
					return;
				}
				// The row is removed as an object rather than by its old index, so positions that
				// shifted while the request ran do not matter; the selection is then cleared in
				// the activity and the adapter.
				activity.interactModel.getItems().remove(row);
				activity.selectedPosition = -1;
				activity.selectedRowLayout = null;
				if (activity.interactListAdapter != null) {
					activity.interactListAdapter.setSelectedPosition(-1);
					activity.interactListAdapter.notifyDataSetChanged();
				}
				activity.showNoInfo();
			}
		});
	}
}
