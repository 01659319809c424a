package com.lanveria.texaspoker.application.module.gift;

import android.view.View;

/**
 * A click on a category moves the cursor there, remembers the choice and tells the listener.
 * Clicks are ignored while the cursor moves and on the selected category.
 */
class CatelogClickHandler implements View.OnClickListener {
	private final CusGiftCatelog catelogView;

	CatelogClickHandler(CusGiftCatelog catelogView) {
		this.catelogView = catelogView;
	}

	public void onClick(View v) {
		if (!catelogView.clickEnabled || !(v.getTag() instanceof Integer)) {
			return;
		}
		int position = (Integer) v.getTag();
		if (position == catelogView.selectedIndex) {
			return;
		}
		catelogView.clickEnabled = false;
		catelogView.animateCursorTo(position);
		CatelogStateManager.getInstance().setSelectedIndex(position);
		if (catelogView.catelogClickListener != null) {
			catelogView.catelogClickListener.onCatelogClick(position, catelogView.catelogs.get(position));
		}
	}
}
