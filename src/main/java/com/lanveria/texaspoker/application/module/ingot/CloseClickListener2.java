/*
 * Ends the ingot center activity when clicked.
 */
package com.lanveria.texaspoker.application.module.ingot;

import android.view.View;

/** Closes the ingot center. */
class CloseClickListener2 implements View.OnClickListener {
	private final IngotCenterActivity activity;

	CloseClickListener2(IngotCenterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
