/*
 * Handles a tap on a mission row's reward button. The two login rows open the adapter's reward
 * popup instead of claiming. Any other mission is claimed through DailyTasksModel.claim on a
 * background task, and the result is written back into the row's map in the adapter's item list.
 * The handler may also be asked to reload.
 */
package com.lanveria.texaspoker.application.module.DailyTasks;

import android.view.View;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.core.R;

import java.util.Map;

/**
 * The reward button of a mission row. The login rows (type 1 and 2) open the reward popup; any
 * other mission claims its reward, after which the row shows "complete" (and the list reloads
 * when the mission asks for it with refresh).
 */
class RewardClickListener implements View.OnClickListener {
	final DailyTasksAdapter adapter;
	final int position;
	final String type;
	final String props;
	final int refresh;

	RewardClickListener(DailyTasksAdapter adapter, int position, String type, String props, int refresh) {
		this.adapter = adapter;
		this.position = position;
		this.type = type;
		this.props = props;
		this.refresh = refresh;
	}

	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		// The stored position can outlive a list reload, so an index past the end is ignored.
		if (adapter.items == null || position >= adapter.items.size()) {
			return;
		}
		final Map item = (Map) adapter.items.get(position);
		String status = (String) item.get("status");
		if ("1".equals(type)) {
			// The popup is told whether the login reward is claimable (status "1").
			adapter.showRewardPopup("1".equals(status));
			return;
		}
		if ("2".equals(type)) {
			adapter.showRewardPopup(false);
			return;
		}
		// Other missions are claimed only when their status is "1" or the adapter reports all
		// missions done.
		if (!"1".equals(status) && !adapter.isAllDone()) {
			return;
		}
		final String mission = (String) item.get("mission");
		// Disabled so a second tap cannot send another claim for the same row.
		v.setEnabled(false);
		AsyncDialogRunner.run(adapter.activity, adapter.activity.getString(R.string.huodong_reward_wait), true, new BackgroundTask() {
			boolean ok;

			public void onThreadRun() {
				// claim sends its request on the calling thread, so it runs in onThreadRun.
				ok = adapter.dataModel.claim(mission);
			}

			public void onAfterUIRun() {
				// On refusal the server's last msg is preferred, and the list is redrawn from the
				// unchanged row.
				if (!ok) {
					String msg = adapter.dataModel.getLastMessage();
					LanveriaApp.getApplication().showToast(msg == null || msg.length() == 0
							? adapter.activity.getString(R.string.huodong_getrewardfail) : msg);
					adapter.refreshList();
					return;
				}
				item.put("status", "2");
				item.put("buttonText", adapter.activity.getString(R.string.complete));
				item.put("buttonImage", 0);
				// Claiming TESHULAOHUJI clears the adapter's all-done flag.
				if (mission != null && mission.equals("TESHULAOHUJI")) {
					adapter.setAllDone(false);
				}
				String reward = (String) item.get("reward");
				// With reward "500" and props "x2" the toast reads the reward text, then " 500
				// x2".
				LanveriaApp.getApplication().showToast(adapter.activity.getString(R.string.receive_reward)
						+ " " + (reward == null ? "" : reward) + (props == null ? "" : " " + props));
				adapter.refreshList();
				// A mission with nonzero refresh reloads the whole list through MSG_LOAD after
				// this row has been redrawn.
				if (refresh != 0) {
					adapter.activity.handler.sendEmptyMessage(DailyTasksHandler.MSG_LOAD);
				}
			}
		});
	}
}
