package com.lanveria.texaspoker.application.popupwindow;

/**
 * Messages for ChatPopupWindow: any message about a pack download redraws the download grid and,
 * when the message carries a Boolean true (download finished), rebuilds the pack tab strip.
 */
public class ChatListener implements MessageListener {
	final ChatPopupWindow window;

	public ChatListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onMessage(int what, Object obj) {
		if (window.downloadGridAdapter != null) {
			window.downloadGridAdapter.notifyDataSetChanged();
		}
		if (Boolean.TRUE.equals(obj) && window.animationManager != null && window.getDownloadIconTab() != null) {
			window.animationManager.attachTo(window.getDownloadIconTab());
		}
	}
}
