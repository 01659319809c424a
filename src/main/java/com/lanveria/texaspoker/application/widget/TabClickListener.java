package com.lanveria.texaspoker.application.widget;

import android.view.View;

/**
 * A tab button of a TabView was pressed (its tag holds its index): selects it and tells the
 * tab view's listener.
 */
public class TabClickListener implements View.OnClickListener {
	final TabView tabView;

	public TabClickListener(TabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public void onClick(View v) {
		if (!(v.getTag() instanceof Integer)) {
			return;
		}
		int index = ((Integer) v.getTag()).intValue();
		tabView.setSelectedIndex(index);
		OnTabSwitchListener listener = tabView.getListener();
		if (listener != null) {
			listener.onTabSwitch(index);
		}
	}
}
