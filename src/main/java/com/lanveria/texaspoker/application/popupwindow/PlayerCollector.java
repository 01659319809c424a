package com.lanveria.texaspoker.application.popupwindow;

import com.lanveria.texaspoker.application.data.MttRankEntry;
import com.lanveria.texaspoker.application.data.PlayerData;

import java.util.List;

/**
 * Collects the other players of the table for the room chat's @ page: GameDataManager passes each
 * seated player to collect; players without a name and the player himself are left out.
 */
public class PlayerCollector {
	final RoomChatPopupWindow window;
	final List<MttRankEntry> items;

	public PlayerCollector(RoomChatPopupWindow window, List<MttRankEntry> items) {
		this.window = window;
		this.items = items;
	}

	public void collect(MttRankEntry entry) {
		if (entry == null || entry.getName() == null || entry.getName().length() == 0) {
			return;
		}
		if (MttRankEntry.isSelf(entry) || entry.getName().equals(PlayerData.getInstance().getMnick())) {
			return;
		}
		items.add(entry);
	}
}
