/*
 * Routes each title-bar click of NewMatchActivity, by view id, to the matching activity action.
 * The search branch hides the keyboard and rejects a blank query with a tip. Otherwise it starts
 * the search with a callback that shows a tip for each failure and stays silent on success and
 * abort.
 */
package com.lanveria.texaspoker.application.module.match;

import android.view.View;

import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

/** Clicks of the title bar of NewMatchActivity: money, tips, back, feedback, search. */
class ItemClickListener implements View.OnClickListener {
	final NewMatchActivity activity;

	ItemClickListener(NewMatchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.hall_list_back) {
			activity.back();
		} else if (id == R.id.user_money_lay) {
			// Both the market popup and the rules message use the card that is current at click
			// time. ItemSelectListener and ItemClickCallback update it as cards are scrolled or
			// clicked.
			activity.showMarketPopup(activity.currentItem);
		} else if (id == R.id.newmatch_feedback) {
			activity.showFeedback();
		} else if (id == R.id.newmatch_tips2) {
			activity.showMatchMessage(activity.currentItem, activity.getString(R.string.match_rules));
		} else if (id == R.id.goSearch) {
			// The keyboard is hidden before the blank check, so it closes even when the search is
			// refused.
			if (activity.inputMethodManager != null) {
				activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
			}
			// trim makes a query of only spaces count as empty.
			if (activity.searchEdit.getText().toString().trim().length() == 0) {
				activity.showErrorTip(activity.getString(R.string.search_empty));
				return;
			}
			activity.searchMatches(new LoadCallback() {
				public void onSucceed() {
				}

				public void onFailed() {
					activity.showErrorTip(activity.getString(R.string.search_none));
				}

				public void onAbort(String key) {
				}

				public void onJsonError(String key) {
					activity.showErrorTip(activity.getString(R.string.net_error));
				}

				public void onNetWorkError(String key) {
					activity.showErrorTip(activity.getString(R.string.net_error));
				}

				// Server-defined errors show the same no-result tip as a plain failure.
				public void onUserDefineError(int errorCode, String reason) {
					onFailed();
				}
			});
		}
	}
}
