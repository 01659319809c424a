package com.lanveria.texaspoker.application.module.billboard;

import android.view.View;

/**
 * What PinedListView asks of its adapter: the expanded state of each group (1 expanded, 0
 * collapsed) and how the pinned header looks for the first visible row (0 hidden, 1 shown,
 * 2 being pushed up by the next group).
 */
public interface BillboardGroupAdapter {
	int getGroupState(int groupPosition);

	void setGroupState(int groupPosition, int state);

	int getHeaderState(int groupPosition, int childPosition);

	void configureHeader(View header, int groupPosition, int childPosition, int alpha);
}
