/*
 * Holds the props shown on the Sina market page and the one picked for the detail view; MarketHook
 * clears both when the market closes, and every method locks the same instance.
 */
package com.lanveria.texaspoker.platform.sina.market.manager;

import com.lanveria.texaspoker.application.module.newmarket.MarketItem;
import com.lanveria.texaspoker.platform.sina.market.data.PropItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The props of the Sina market page and the one picked for its detail view.
 */
public class PropManager {
	private final List<PropItem> props = new ArrayList<PropItem>();
	private PropItem selected;

	public synchronized void setItems(List<?> items) {
		props.clear();
		if (items == null)
			return;
		// Market items are wrapped as PropItem, PropItem entries are kept as given, and anything
		// else is dropped; a null list leaves the props empty.
		for (Object o : items) {
			if (o instanceof MarketItem)
				props.add(new PropItem((MarketItem) o));
			else if (o instanceof PropItem)
				props.add((PropItem) o);
		}
	}

	public synchronized void select(PropItem item) {
		selected = item;
	}

	public synchronized void clear() {
		props.clear();
		selected = null;
	}
}
