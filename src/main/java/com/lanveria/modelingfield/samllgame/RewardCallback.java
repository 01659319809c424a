/*
 * A ThreadTask with no background work. Its UI step shows the done dialog, with the level's reward
 * from activity.gameData formatted into the reward string.
 */
package com.lanveria.modelingfield.samllgame;

import com.lanveria.common.ThreadTask;

/** The finished picture: the level's coins in the done dialog. */
class RewardCallback extends ThreadTask {
	private final DraftActivity activity;

	RewardCallback(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThreadRun() {
	}

	@Override
	public void onAfterUIRun() {
		new DraftFinishDialog(activity, R.drawable.draft_icon_done, activity.getString(R.string.draft_done_title),
				String.format(activity.getString(R.string.draft_reward), activity.gameData.reward), 1).show();
	}
}
