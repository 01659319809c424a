/*
 * Closes the chat popup when its close button is clicked, by calling close on the ChatPopupWindow
 * given at construction.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The close button of ChatPopupWindow.
 */
public class CloseClickListener implements View.OnClickListener {
	final ChatPopupWindow window;

	public CloseClickListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.close();
	}
}
