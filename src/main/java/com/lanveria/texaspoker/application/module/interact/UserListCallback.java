/*
 * Runs after each page from InteractModel.load: it creates the footer and its click handler once,
 * binds a new adapter or refreshes the current one, and shows the empty state when no friends are
 * loaded.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.view.LayoutInflater;
import android.view.View;

import com.lanveria.texaspoker.core.R;

/**
 * A page of friends arrived: the list adapter is created on the first page (with the "more"
 * footer) and refreshed after later ones; the footer shows whether more remain.
 */
class UserListCallback {
	private final InteractActivity activity;

	UserListCallback(InteractActivity activity) {
		this.activity = activity;
	}

	void onUsersLoaded(boolean success) {
		if (activity.isFinishing()) {
			return;
		}
		if (activity.paiyouFooter == null) {
			activity.paiyouFooter = LayoutInflater.from(activity).inflate(R.layout.interact_footer, null);
			// A footer tap makes it unclickable, shows its progress bar and loads PAGE_SIZE_MEDIUM
			// more friends from the number of rows already in the adapter, for example offset 20
			// after 20 rows.
			activity.paiyouFooter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.setClickable(false);
					v.findViewById(R.id.cardfriend_footer_pb).setVisibility(View.VISIBLE);
					activity.loadUserList(activity.interactModel.getFriendIds(),
							InteractActivity.PAGE_SIZE_MEDIUM, activity.interactListAdapter.items.size(), null);
				}
			});
		}
		// A new adapter is made when none exists or it wraps a different list than the model's
		// items.
		if (activity.interactListAdapter == null
				|| activity.interactListAdapter.items != activity.interactModel.getItems()) {
			// The count check keeps the footer from being added twice, and it is added before
			// setAdapter, which older Android versions require for footers.
			if (activity.interactListView.getFooterViewsCount() == 0) {
				activity.interactListView.addFooterView(activity.paiyouFooter);
			}
			activity.interactListAdapter = new InteractListAdapter(activity, activity.interactModel.getItems());
			activity.interactListView.setAdapter(activity.interactListAdapter);
		} else {
			activity.interactListAdapter.notifyDataSetChanged();
		}
		activity.updateFooter();
		// With no rows at all the footer is removed and the no-info view shown.
		if (activity.interactModel.getItems().isEmpty()) {
			activity.removeFooter(0);
			activity.showNoInfo();
		}
	}
}
