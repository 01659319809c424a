package com.lanveria.texaspoker.application.data;

import java.util.LinkedList;

/**
 * Hall chat history and whether the chat popup was shown.
 */
public class ChatDataManager {

	private static ChatDataManager instance;
	private static final LinkedList<ChatRecord> history = new LinkedList<ChatRecord>();

	public static synchronized ChatDataManager getInstance() {
		if (instance == null)
			instance = new ChatDataManager();
		return instance;
	}

	private boolean popupShown;

	public void setPopupShown(boolean shown) {
		this.popupShown = shown;
	}

	/** Copies the stored history into list (oldest first). */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void loadHistory(LinkedList list) {
		if (list == null)
			return;
		synchronized (history) {
			list.clear();
			list.addAll(history);
		}
	}
}
