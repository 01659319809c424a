package com.lanveria.texaspoker.application.module.billboard;

import android.view.View;

/** The follow button of a winner row: goes to the winner's table. */
class FollowClickListener implements View.OnClickListener {
	final DetailAdapter adapter;
	final WinnerInfo winner;

	FollowClickListener(DetailAdapter adapter, WinnerInfo winner) {
		this.adapter = adapter;
		this.winner = winner;
	}

	public void onClick(View v) {
		if (winner.trackId > 0) {
			RankClickListener.followToTable(adapter.topboardActivity, winner.trackId);
		}
	}
}
