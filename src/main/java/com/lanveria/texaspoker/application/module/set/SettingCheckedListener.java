package com.lanveria.texaspoker.application.module.set;

import com.lanveria.texaspoker.base.common.SlipListener;
import com.lanveria.texaspoker.base.config.SettingStore;

/**
 * Stores a SlipButton's state under the key SetActivity.loadSettings reads it back from.
 */
abstract class SettingCheckedListener implements SlipListener {
	final SetActivity activity;
	private final String key;

	SettingCheckedListener(SetActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	public void onCheckedChanged(boolean checked) {
		SettingStore.putBoolean(key, checked);
		onStored(checked);
	}

	void onStored(boolean checked) {
	}
}
