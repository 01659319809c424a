package com.lanveria.customer.service.main;

import android.view.View;

import com.lanveria.customer.service.activity.BaseActivity;

/**
 * A tap on an avatar closes the keyboard, as a tap on the list does.
 */
class AvatarClickListener implements View.OnClickListener {

	private final ChatAdapter adapter;

	AvatarClickListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.hostActivity instanceof BaseActivity && ((BaseActivity) adapter.hostActivity).getCurrentFocus() != null) {
			((BaseActivity) adapter.hostActivity).toggleKeyboard(adapter.hostActivity, false);
		}
	}
}
