package com.lanveria.texaspoker.application.module.DailyTasks;

import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;
import com.lanveria.texaspoker.core.R;

import java.util.Map;

/** The daily login reward was taken: its row turns into "complete". */
class PopupResultListener implements OnPopupClickListener {
	final DailyTasksAdapter adapter;

	PopupResultListener(DailyTasksAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	public void onClick(int popupId, int button) {
		if (button != 0 || adapter.items == null) {
			return;
		}
		for (Object o : adapter.items) {
			Map item = (Map) o;
			if ("DailyLogin".equals(item.get("mission"))) {
				item.put("status", "2");
				item.put("buttonText", adapter.activity.getString(R.string.complete));
				item.put("buttonImage", 0);
			}
		}
		adapter.refreshList();
	}
}
