/*
 * Claims the daily login reward when the reward popup's first button is pressed. It posts
 * Members.phoneContinuous through a PhpTask, copies the server's money into PlayerData on success,
 * and shows a toast. It then marks the DailyLogin row of the shared adapter list complete and
 * redraws it.
 */
package com.lanveria.texaspoker.application.module.DailyTasks;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.application.constants.NumberUtils;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;
import com.lanveria.texaspoker.core.R;

import org.json.JSONObject;

import java.util.Map;

/**
 * The daily login reward is claimed from the server (Members.phoneContinuous): the player's money
 * becomes the server's, and the row turns into "complete".
 */
class PopupResultListener implements OnPopupClickListener {
	final DailyTasksAdapter adapter;

	PopupResultListener(DailyTasksAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(int popupId, int button) {
		// Only button 0 claims; any other button, or a list that was never built, does nothing.
		if (button != 0 || adapter.items == null) {
			return;
		}
		new PhpTask(PHPCMDConstants.Members_phoneContinuous, null, PHPCMDConstants.MIDDLE_TIMEOUT, null) {
			JSONObject result;

			@Override
			protected boolean onReply(Object ret) {
				// A reply that is not a JSON object becomes an empty one, so its missing result
				// reads as 0 and counts as refused.
				result = ret instanceof JSONObject ? (JSONObject) ret : new JSONObject();
				if (result.optInt("result", 0) != 1) {
					return false;
				}
				PlayerData.getInstance().setMmoney(result.optLong("mmoney"));
				// Clears the stored everyDayAcca value once the claim is accepted.
				PlayerData.getInstance().put("everyDayAcca", 0);
				return true;
			}

			@Override
			protected void onDone(int outcome) {
				// Any outcome other than 0 is a failure. The server's msg is shown, or the generic
				// failure text when it is empty; result is still null if no reply reached onReply.
				if (outcome != 0) {
					String msg = result == null ? "" : result.optString("msg", "");
					LanveriaApp.getApplication().showToast(msg.length() == 0
							? adapter.activity.getString(R.string.huodong_getrewardfail) : msg);
					return;
				}
				LanveriaApp.getApplication().showToast(adapter.activity.getString(R.string.receive_reward)
						+ " $" + NumberUtils.formatMoney(result.optLong("money")));
				markDone();
			}
		}.start(adapter.activity, adapter.activity.getString(R.string.huodong_reward_wait));
	}

	@SuppressWarnings("unchecked")
	void markDone() {
		// Marks every row whose mission is DailyLogin: status "2" means complete, and buttonImage
		// 0 clears the button image.
		for (Object o : adapter.items) {
			Map item = (Map) o;
			if ("DailyLogin".equals(item.get("mission"))) {
				item.put("status", "2");
				item.put("buttonText", adapter.activity.getString(R.string.complete));
				item.put("buttonImage", 0);
			}
		}
		adapter.refreshList();
	}
}
