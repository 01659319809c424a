package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.GameDataManager;

import java.util.Iterator;
import java.util.TimerTask;

/**
 * Timer of the room chat popups (every 500 ms): on the main thread, while the popup is showing,
 * it shows the download progress of the emotion packages being downloaded and rebuilds the
 * player list of the @ page when the number of players changed.
 */
public class RefreshTimerTask extends TimerTask {
	final RoomChatPopupWindow roomChat;
	final ChatPopupWindow chat;
	final RoomActivity activity;
	private int lastPlayerCount = -1;

	public RefreshTimerTask(RoomChatPopupWindow roomChat, RoomActivity activity) {
		this.roomChat = roomChat;
		this.chat = null;
		this.activity = activity;
	}

	public RefreshTimerTask(ChatPopupWindow chat, RoomActivity activity) {
		this.roomChat = null;
		this.chat = chat;
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity == null || activity.isFinishing()) {
			cancel();
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				refresh();
			}
		});
	}

	final void refresh() {
		if (roomChat != null) {
			if (!roomChat.isShowing()) {
				return;
			}
			Iterator<String> it = roomChat.downloadProgress.keySet().iterator();
			while (it.hasNext()) {
				roomChat.updateDownloadProgress(it.next());
			}
			int count = GameDataManager.getInstance().getPlayerCount();
			if (roomChat.atPlayerPage != null && roomChat.atPlayerPage.getVisibility() == View.VISIBLE
					&& count != lastPlayerCount) {
				lastPlayerCount = count;
				roomChat.refreshAtPlayers();
			}
		} else if (chat != null) {
			if (chat.isShowing() && chat.downloadGridAdapter != null) {
				chat.downloadGridAdapter.notifyDataSetChanged();
			}
		}
	}
}
