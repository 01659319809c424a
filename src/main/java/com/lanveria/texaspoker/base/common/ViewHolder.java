package com.lanveria.texaspoker.base.common;

import android.view.View;

/**
 * Row holder of a GAdapter: owns the row view and fills it for an item.
 *
 * @param <A> the adapter's context type
 * @param <D> the item type
 */
public interface ViewHolder<A, D> {

	View getRootView();

	void bind(int position, D item);
}
