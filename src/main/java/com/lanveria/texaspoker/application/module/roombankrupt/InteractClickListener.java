/*
 * Popup listener for the ask-friends row. Only button 0 acts: it closes every bankruptcy dialog,
 * then starts InteractActivity without the "msg" extra that the second friends row adds.
 */
package com.lanveria.texaspoker.application.module.roombankrupt;

import android.content.Intent;

import com.lanveria.texaspoker.application.module.interact.InteractActivity;
import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/** "Ask friends for coins": the confirm button opens the friends screen. */
class InteractClickListener implements OnPopupClickListener {
	final BankruptRewardAdapter adapter;

	InteractClickListener(BankruptRewardAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(int popupId, int button) {
		if (button == 0) {
			BankruptDialogHelper.dismissAll();
			adapter.mActivity.startActivity(new Intent(adapter.mActivity, InteractActivity.class));
		}
	}
}
