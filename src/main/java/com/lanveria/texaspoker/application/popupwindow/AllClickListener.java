/*
 * Toggles the global flag that hides all chat text and refreshes the chat window's state.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.base.config.ImageLoader;

/**
 * Switches hiding all chat text on or off.
 */
public class AllClickListener implements View.OnClickListener {
	final ChatPopupWindow window;

	public AllClickListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		ImageLoader.allChatBlocked = !ImageLoader.allChatBlocked;
		// Both flags stay equal after each toggle.
		ImageLoader.shieldAllChat = ImageLoader.allChatBlocked;
		window.updateAllState();
	}
}
