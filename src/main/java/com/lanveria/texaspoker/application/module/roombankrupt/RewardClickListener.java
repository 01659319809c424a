package com.lanveria.texaspoker.application.module.roombankrupt;

import android.view.View;
import android.widget.Button;

import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;

/**
 * The button of a bankruptcy reward row: cancel closes the dialogs, the daily-task and friend
 * rows explain where to go, any other row takes its reward.
 */
class RewardClickListener implements View.OnClickListener {
	final BankruptRewardAdapter adapter;

	RewardClickListener(BankruptRewardAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		RewardData data = (RewardData) v.getTag(R.id.item_goods_tag);
		ArrayList<RewardData> list = (ArrayList<RewardData>) v.getTag(R.id.list_goods_tag);
		Integer position = (Integer) v.getTag(R.id.position_tag);
		if (data == null || position == null) {
			return;
		}
		switch (data.type) {
		case BankruptRewardAdapter.TYPE_CANCEL:
			BankruptDialogHelper.dismissAll();
			break;
		case 1:
		case 2:
		case 3:
			adapter.showTipDialog(data.type);
			break;
		default:
			if (adapter.rewardClaimed && data.type == 0) {
				return;
			}
			adapter.handleReward((Button) v, data.type, position, data.reward, list);
			break;
		}
	}
}
