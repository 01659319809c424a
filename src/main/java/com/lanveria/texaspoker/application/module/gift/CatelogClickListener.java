package com.lanveria.texaspoker.application.module.gift;

/** Told which category the user picked. */
public interface CatelogClickListener {
	void onCatelogClick(int position, Catelog catelog);
}
