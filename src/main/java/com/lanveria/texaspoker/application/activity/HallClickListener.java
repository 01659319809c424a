package com.lanveria.texaspoker.application.activity;

import android.content.Intent;
import android.view.View;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.common.ClickFilter;
import com.lanveria.texaspoker.core.R;

/**
 * Clicks of the hall's own buttons: quick start (the bankruptcy help first when the player is
 * broke, or the relief offer when he is short of chips), the avatar and safe box (player info),
 * the bankruptcy clock, and the BSOP icon (the tournament page).
 */
class HallClickListener implements View.OnClickListener {
	final HallActivity activity;

	HallClickListener(HallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ClickFilter.isFastClick() || !activity.isUiAvailable())
			return;
		int id = v.getId();
		if (id == R.id.quick_start) {
			if (activity.bankruptActive)
				activity.showBankruptDialog();
			else if (!activity.checkRoomEntry(0))
				activity.toRoom();
		} else if (id == R.id.function_head || id == R.id.safe_box_icon) {
			activity.goUserInfo();
		} else if (id == R.id.bankrupt_wait) {
			activity.showBankruptDialog();
		} else if (id == R.id.bsop_icon) {
			String url = activity.hallManager == null ? "" : activity.hallManager.getHallConfig().optString("bsop_url", "");
			if ("".equals(url))
				url = PlayerData.getInstance().getActivityUrl();
			Intent intent = new Intent(activity, BSOPActivity.class);
			intent.putExtra("bsop_url", url);
			intent.putExtra("bsop_pid", "");
			activity.startActivity(intent);
		}
	}
}
