/*
 * Shows the soft keyboard when the chat input box is tapped, using the window's activity to reach
 * the input method service.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap in ChatPopupWindow's input box shows the keyboard.
 */
public class InputClickListener implements View.OnClickListener {
	final ChatPopupWindow window;

	public InputClickListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) window.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The service lookup may give null; then only the focus moves.
		if (imm != null) {
			imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
