package com.lanveria.texaspoker.application.popupwindow;

import android.widget.PopupWindow;

/**
 * When the room chat is dismissed (back key, outside touch or close), its timer and download
 * poller stop and the popup is closed in its activity.
 */
public class ChatDismissListener implements PopupWindow.OnDismissListener {
	final RoomChatPopupWindow window;

	public ChatDismissListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onDismiss() {
		RoomChatPopupWindow.readingData = false;
		if (window.timer != null) {
			window.timer.cancel();
		}
		if (window.audioTrack != null) {
			window.audioTrack.release();
			window.audioTrack = null;
		}
		window.close();
	}
}
