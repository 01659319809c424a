package com.lanveria.texaspoker.application.widget;

/**
 * Told when the user picks a tab of a TabView.
 */
public interface OnTabSwitchListener {
	void onTabSwitch(int index);
}
