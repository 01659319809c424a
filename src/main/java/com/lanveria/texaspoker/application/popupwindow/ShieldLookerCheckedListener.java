/*
 * Copies each change of the box into two static ImageLoader flags, which therefore hold the same
 * value after every change.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.widget.CompoundButton;

import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * "Hide the lookers' chat": stores the choice.
 */
public class ShieldLookerCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final RoomChatPopupWindow window;

	public ShieldLookerCheckedListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Static fields, so the choice outlives this popup instance.
		ImageLoader.shieldLookerChat = isChecked;
		ImageLoader.lookerBlocked = isChecked;
	}
}
