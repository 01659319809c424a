package com.lanveria.texaspoker.application.receiver;

import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.config.ConfigStore;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Forced push without wifi, at most once a day: a new date restarts the day's count
 * ("force_push_date_record", "force_push_times_record"); when the switch is on, now lies in the
 * "n_wf_time" window and the game is not in front, the second push text (else the first) is
 * shown and the count goes up.
 */
class DailyForcePushTask implements LoadCallback {
	final PokerReceiver receiver;

	DailyForcePushTask(PokerReceiver receiver) {
		this.receiver = receiver;
	}

	public void onSucceed() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (!today.equals(ConfigStore.getString("force_push_date_record", ""))) {
			ConfigStore.putString("force_push_date_record", today);
			ConfigStore.putInt("force_push_times_record", 0);
		}
		if (receiver.pushSwitch != 1) {
			return;
		}
		if (ConfigStore.getInt("force_push_times_record", 0) > 0) {
			return;
		}
		if (!WifiForcePushTask.inWindow(receiver.nWfStartTime, receiver.nWfEndTime)) {
			return;
		}
		if (receiver.isAppInForeground()) {
			return;
		}
		String content = receiver.pushContents[1];
		if (content == null || content.length() == 0) {
			content = receiver.pushContents[0];
		}
		WifiForcePushTask.showForcePush(receiver.mContext, content);
		ConfigStore.putInt("force_push_times_record",
				ConfigStore.getInt("force_push_times_record", 0) + 1);
	}

	public void onFailed() {
	}

	public void onAbort(String key) {
	}

	public void onJsonError(String key) {
	}

	public void onNetWorkError(String key) {
	}

	public void onUserDefineError(int errorCode, String reason) {
	}
}
