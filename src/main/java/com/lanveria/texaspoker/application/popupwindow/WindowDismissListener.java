package com.lanveria.texaspoker.application.popupwindow;

import android.widget.PopupWindow;

import com.lanveria.texaspoker.application.data.ChatDataManager;

/**
 * When ChatPopupWindow closes, the typed text is kept for the next time and the chat counts as
 * not shown.
 */
public class WindowDismissListener implements PopupWindow.OnDismissListener {
	final ChatPopupWindow window;

	public WindowDismissListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onDismiss() {
		if (window.inputEdit != null) {
			ChatPopupWindow.savedInput = window.inputEdit.getText().toString();
		}
		ChatDataManager.getInstance().setPopupShown(false);
	}
}
