/*
 * Toggles the shared flag that hides lookers' chat and asks the chat window to redraw its looker
 * control.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Switches hiding the lookers' chat on or off.
 */
public class LookerClickListener implements View.OnClickListener {
	final ChatPopupWindow window;

	public LookerClickListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		ImageLoader.lookerBlocked = !ImageLoader.lookerBlocked;
		// Both static flags are kept equal after each tap.
		ImageLoader.shieldLookerChat = ImageLoader.lookerBlocked;
		window.updateLookerState();
	}
}
