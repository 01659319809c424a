/*
 * Turns a touch on the prop grid into a PropItem and gives it to the PropView: first to the view's
 * manager as the selection, when there is a manager, and then to the details display.
 */
package com.lanveria.texaspoker.platform.sina.market.view;

import android.view.View;
import android.widget.AdapterView;

import com.lanveria.texaspoker.application.module.newmarket.MarketItem;
import com.lanveria.texaspoker.platform.sina.market.data.PropItem;

import java.util.List;

/**
 * A prop of the grid was touched: it becomes the selected prop and its details are shown.
 */
public class PropItemClickListener implements AdapterView.OnItemClickListener {
	private final PropView view;
	private final List<?> items;

	public PropItemClickListener(PropView view, List<?> items) {
		this.view = view;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// If there is no list, or the position falls outside it, the touch is dropped and nothing
		// is selected.
		if (items == null || position < 0 || position >= items.size())
			return;
		Object o = items.get(position);
		// An entry may already be a PropItem; otherwise it is cast to MarketItem and wrapped. An
		// entry of any other type fails the cast.
		PropItem info = o instanceof PropItem ? (PropItem) o : new PropItem((MarketItem) o);
		if (view.manager != null)
			view.manager.select(info);
		view.showPropDetail(info);
	}
}
