/*
 * Sends the chat input when enter is pressed, calling the window's sendMessage once per key press.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key in ChatPopupWindow's input box sends the text.
 */
public class InputKeyListener implements View.OnKeyListener {
	final ChatPopupWindow window;

	public InputKeyListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				window.sendMessage();
			}
			// Both down and up are consumed, so only one send happens and enter is kept from the
			// box.
			return true;
		}
		return false;
	}
}
