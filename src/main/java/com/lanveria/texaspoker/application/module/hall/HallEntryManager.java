package com.lanveria.texaspoker.application.module.hall;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.module.halllist.HallListActivity;
import com.lanveria.texaspoker.application.module.halllist.PrivateRoomActivity;
import com.lanveria.texaspoker.application.module.ingot.IngotCenterActivity;
import com.lanveria.texaspoker.application.module.match.NewMatchActivity;
import com.lanveria.texaspoker.application.module.message.MessageCenterActivity;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.application.module.set.SetActivity;
import com.lanveria.texaspoker.application.widget.HallWidget;
import com.lanveria.texaspoker.core.R;

/**
 * Which entries the hall shows where (6 bottom, 2 small bottom, 3 left, 3 right: up to 14), and
 * how each entry is made.
 */
public class HallEntryManager {
	public static final int ENTRY_SETTING = 201;
	public static final int ENTRY_DAILY_TASK = 202;
	public static final int ENTRY_BILLBOARD = 203;
	public static final int ENTRY_INTERACT = 204;
	public static final int ENTRY_MARKET = 205;
	public static final int ENTRY_FAQ = 206;
	public static final int ENTRY_ROOM_LIST = 207;
	public static final int ENTRY_MATCH = 208;
	public static final int ENTRY_ACTIVITY = 209;
	public static final int ENTRY_MESSAGE = 210;
	public static final int ENTRY_INGOT = 211;
	public static final int ENTRY_PRIVATE_ROOM = 212;
	public static final int ENTRY_SET = 213;
	public static final int ENTRY_MORE_MATCH = 214;

	private static HallEntryManager instance;

	// the fourth bottom entry is the ingot centre: HallActivity.handleMenuAction(5) clicks it
	private int[] bottomEntryIds = { ENTRY_SETTING, ENTRY_DAILY_TASK, ENTRY_BILLBOARD, ENTRY_INGOT, ENTRY_MARKET, ENTRY_FAQ };
	private int[] bottomSubEntryIds = { ENTRY_ROOM_LIST, ENTRY_MATCH };
	private int[] leftEntryIds = { ENTRY_ACTIVITY, ENTRY_MESSAGE, ENTRY_INTERACT };
	private int[] rightEntryIds = { ENTRY_PRIVATE_ROOM, ENTRY_SET, ENTRY_MORE_MATCH };

	public static synchronized HallEntryManager getInstance() {
		if (instance == null)
			instance = new HallEntryManager();
		return instance;
	}

	public int[] getBottomEntryIds() {
		return bottomEntryIds;
	}

	public int[] getBottomSubEntryIds() {
		return bottomSubEntryIds;
	}

	public int[] getLeftEntryIds() {
		return leftEntryIds;
	}

	public int[] getRightEntryIds() {
		return rightEntryIds;
	}

	/**
	 * Makes the widget of one entry and registers it with the hall under its id; null for an
	 * unknown id (the hall then hides that place).
	 */
	public HallWidget createEntry(int id, HallActivity activity) {
		HallWidget widget;
		switch (id) {
		case ENTRY_SETTING:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_setting), 1, null);
			break;
		case ENTRY_DAILY_TASK:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_daily_task), 2, null);
			break;
		case ENTRY_BILLBOARD:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_billboard), 3, null);
			break;
		case ENTRY_INTERACT:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_interact), 4, null);
			break;
		case ENTRY_MARKET:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_market), 0, MarketActivity.class);
			break;
		case ENTRY_FAQ:
			widget = new HallEntry_FAQ(activity);
			break;
		case ENTRY_ROOM_LIST:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_room_list), 0, HallListActivity.class);
			break;
		case ENTRY_MATCH:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_match), 0, NewMatchActivity.class, "SNG");
			break;
		case ENTRY_ACTIVITY:
			widget = new HallEntry(activity, id, R.drawable.icon, activity.getString(R.string.entry_activity));
			break;
		case ENTRY_MESSAGE:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_message), 0, MessageCenterActivity.class);
			break;
		case ENTRY_INGOT:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_ingot), 0, IngotCenterActivity.class);
			break;
		case ENTRY_PRIVATE_ROOM:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_private_room), 0, PrivateRoomActivity.class);
			break;
		case ENTRY_SET:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_set), 0, SetActivity.class);
			break;
		case ENTRY_MORE_MATCH:
			widget = new HallEntryWidget(activity, id, R.drawable.icon, activity.getString(R.string.entry_more_match), 0, NewMatchActivity.class, "MTT");
			break;
		default:
			return null;
		}
		activity.registerWidget(id, widget);
		return widget;
	}
}
