/*
 * Sends the typed chat message when the send button is clicked, by calling sendMessage on the
 * ChatPopupWindow it holds.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The send button of ChatPopupWindow.
 */
public class CompleteClickListener implements View.OnClickListener {
	final ChatPopupWindow window;

	public CompleteClickListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.sendMessage();
	}
}
