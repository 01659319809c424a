/*
 * On click, it reads the rank of the board type currently set in BillboardManager and appends the
 * player's place to the my_place label. It sends that as plain text through an ACTION_SEND chooser
 * titled with the same text.
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.content.Intent;
import android.view.View;

import com.lanveria.texaspoker.core.R;

/** Shares the player's place on the board on screen through the system share sheet. */
class ForwardClickListener implements View.OnClickListener {
	final TopboardActivity activity;

	ForwardClickListener(TopboardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		RankInfo rank = BillboardManager.getInstance().getRank(BillboardManager.getInstance().getBoardType());
		String text = activity.getString(R.string.my_place);
		if (rank != null && rank.myInfo != null) {
			// A place above 10000 is capped: rank 12345 gives "10000+", while rank 57 gives "57".
			// Without rank data the text stays the bare label.
			text = text + (rank.myInfo.rank > 10000 ? "10000+" : String.valueOf(rank.myInfo.rank));
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, text));
	}
}
