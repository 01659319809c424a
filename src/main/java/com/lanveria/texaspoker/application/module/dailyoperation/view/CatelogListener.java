package com.lanveria.texaspoker.application.module.dailyoperation.view;

import com.lanveria.texaspoker.application.module.dailyoperation.data.CatelogItem;

/** Told when a tab of VerticalSlideCatelog becomes the current one. */
public interface CatelogListener {
	void onCatelogSelected(int position, CatelogItem item);
}
