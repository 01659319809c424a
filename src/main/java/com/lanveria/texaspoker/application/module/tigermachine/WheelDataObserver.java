package com.lanveria.texaspoker.application.module.tigermachine;

import android.database.DataSetObserver;

/**
 * Redraws the wheel when its adapter's data change (keeping the views) or become invalid
 * (dropping them).
 */
public class WheelDataObserver extends DataSetObserver {
	private final WheelView wheel;

	public WheelDataObserver(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void onChanged() {
		wheel.refreshItems(false);
	}

	@Override
	public void onInvalidated() {
		wheel.refreshItems(true);
	}
}
