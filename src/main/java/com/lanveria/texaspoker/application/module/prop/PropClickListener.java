package com.lanveria.texaspoker.application.module.prop;

import android.view.View;

/** A click on a prop cell picks that prop (the cell's tag) and redraws the grid. */
class PropClickListener implements View.OnClickListener {
	private final InteractPropsAdapter adapter;

	PropClickListener(InteractPropsAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof PropItem) {
			PropManager.getInstance().setSelectedProp((PropItem) tag);
			adapter.notifyDataSetChanged();
		}
	}
}
