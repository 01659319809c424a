package com.lanveria.texaspoker.application.module.roombankrupt;

import android.content.Intent;

import com.lanveria.texaspoker.application.module.interact.InteractActivity;
import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/** The second friends row: the confirm button opens the friends screen on its feed tab. */
class InteractAltClickListener implements OnPopupClickListener {
	final BankruptRewardAdapter adapter;

	InteractAltClickListener(BankruptRewardAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(int popupId, int button) {
		if (button == 0) {
			BankruptDialogHelper.dismissAll();
			Intent intent = new Intent(adapter.mActivity, InteractActivity.class);
			intent.putExtra("msg", 1);
			adapter.mActivity.startActivity(intent);
		}
	}
}
