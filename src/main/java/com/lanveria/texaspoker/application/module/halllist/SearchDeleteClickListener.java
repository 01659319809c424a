package com.lanveria.texaspoker.application.module.halllist;

import android.view.View;

/** Clears the header's search text, which also clears the filter. */
class SearchDeleteClickListener implements View.OnClickListener {
	final HallListView listView;

	SearchDeleteClickListener(HallListView listView) {
		this.listView = listView;
	}

	public void onClick(View v) {
		listView.setSearchText("");
	}
}
