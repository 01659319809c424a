package com.lanveria.texaspoker.application.module.halllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanveria.texaspoker.core.R;

/**
 * The pull-down search header of HallListView. Its offset is the visible height of the search
 * bar, 0 when folded away.
 */
class HallListHeader extends LinearLayout {
	private final View content;
	private int offset;

	HallListHeader(HallListView listView, Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.halllist_header, this, true);
		content = findViewById(R.id.listview_header_content);
		setOffset(0);
	}

	int getOffset() {
		return offset;
	}

	/** Never below 0; the bar is shown as far as the offset reaches. */
	void setOffset(int offset) {
		if (offset < 0) {
			offset = 0;
		}
		this.offset = offset;
		LayoutParams params = (LayoutParams) content.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, offset);
		}
		params.height = offset;
		content.setLayoutParams(params);
		content.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
