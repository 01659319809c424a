package com.lanveria.texaspoker.application.data;

/**
 * Chat state of the current room; cleared when the room is left.
 */
public class ChatData {

	private static ChatData instance;

	public static synchronized ChatData getInstance() {
		if (instance == null)
			instance = new ChatData();
		return instance;
	}

	public void clear() {
		GameDataManager2.clear();
		AppChannel.getInstance().pendingAtNickname = "";
		AppChannel.getInstance().pendingChatText = "";
	}
}
