package com.lanveria.texaspoker.application.module.billboard;

import android.view.View;

/** The track mark of the last winner: goes to the winner's table. */
class TrackClickListener implements View.OnClickListener {
	final TopboardActivity activity;
	final WinnerInfo winner;

	TrackClickListener(TopboardActivity activity, WinnerInfo winner) {
		this.activity = activity;
		this.winner = winner;
	}

	public void onClick(View v) {
		int tid = winner.trackId > 0 ? winner.trackId : winner.trackState;
		if (tid > 0) {
			RankClickListener.followToTable(activity, tid);
		}
	}
}
