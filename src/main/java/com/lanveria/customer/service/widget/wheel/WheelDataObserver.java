/*
 * Forwards adapter data-set notifications to the wheel: a change calls invalidateWheel(false) and
 * an invalidation calls invalidateWheel(true).
 */
package com.lanveria.customer.service.widget.wheel;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver {
	
	final WheelView wheelView;
	
	WheelDataObserver(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public void onChanged() {
		
		wheelView.invalidateWheel(false);
	}

	@Override
	public void onInvalidated() {
		
		wheelView.invalidateWheel(true);
	}
}
