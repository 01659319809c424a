package com.lanveria.texaspoker.application.module.hall;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.module.huodong.HuodongNewPopupWindow;

/**
 * The hall's activity-centre entry: a click opens the activity page, which can set the entry's
 * red dot (something new waits there).
 */
public class HallEntry extends HallEntryWidget {

	public HallEntry(LanveriaActivity activity, int entryId, int iconRes, String text) {
		super(activity, entryId, iconRes, text, 0, null);
	}

	@Override
	public void onClick() {
		setRedDot(false);
		new HuodongNewPopupWindow(mActivity, false, this);
	}
}
