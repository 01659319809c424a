package com.lanveria.texaspoker.application.module.room;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.PhpTask;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.animation.room.RoomAnimationManager;
import com.lanveria.texaspoker.application.data.GameDataManager;
import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.application.data.MttRankEntry;
import com.lanveria.texaspoker.application.hook.ActivityHook;
import com.lanveria.texaspoker.application.manager.TaskQueue;
import com.lanveria.texaspoker.application.manager.room.RoomManager;
import com.lanveria.texaspoker.application.utils.LifecycleHelper;
import com.lanveria.texaspoker.application.module.userinfo.PropsLoader;
import com.lanveria.texaspoker.application.module.voice.SpeexManager;
import com.lanveria.texaspoker.application.popupwindow.InviteFriendsPopupWindow;
import com.lanveria.texaspoker.application.popupwindow.PlayerInfoPopup;
import com.lanveria.texaspoker.application.popupwindow.RoomChatPopupWindow;
import com.lanveria.texaspoker.application.module.invite.InviteInRoomAdapter;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.application.constants.room.RoomLayout;
import com.lanveria.texaspoker.application.data.ChatRecord;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.socket.httptosocket.DebugLog;
import com.lanveria.texaspoker.base.socket.httptosocket.GameSocket;
import com.lanveria.texaspoker.base.socket.poker.PokerSocket;
import com.lanveria.texaspoker.application.config.MoneyFormatter;
import com.lanveria.texaspoker.base.surface.RoomSurface;
import com.lanveria.texaspoker.application.widget.RoomLookerWordView;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间逻辑 of RoomActivity (LanveriaActivity&lt;RoomHook&gt;). It builds the room screen and its
 * surface, opens the room socket and enters the table, turns the socket's packets (delivered to
 * the activity's handler) into room state, and handles the room's buttons, seat taps and leaving.
 * While the room is suspended (network loss, background) packets wait in messageQueue.
 */
public class RoomHook extends ActivityHook<RoomActivity>
{
	/** Popup id of the room chat. */
	public static final int CHAT_POPUP_ID = 2104;
	/** Popup id of the friends to invite to the table. */
	public static final int INVITE_POPUP_ID = 2105;
	/** Intent extras the entries put on the room intent. */
	public static final String EXTRA_ENTER_TYPE = RoomActivity.FIND_ROOM_ACTION;
	public static final String EXTRA_TID = "tid";
	public static final String EXTRA_INVITE_TID = "inviteTid";
	/** Room server commands, as the room socket hands them to the activity's handler (msg.what). */
	public static final int CMD_USER_STAND = 0x4007;
	public static final int CMD_TABLE_INFO = 0x4008;
	public static final int CMD_START_CHIPIN = 0x400E;
	/** A chat line passed to the table: byte seat, int64 uid, string nick, string text, string extra. */
	public static final int CMD_CHAT = 0x4010;
	/** The player's money as the room server reloaded it: int64 uid, int64 money. */
	public static final int CMD_MONEY = 0x4011;
	/** Views of the nine seats, by seat number. */
	static final int[] SEAT_IDS = { R.id.room_seat_0, R.id.room_seat_1, R.id.room_seat_2, R.id.room_seat_3,
			R.id.room_seat_4, R.id.room_seat_5, R.id.room_seat_6, R.id.room_seat_7, R.id.room_seat_8 };

	/** Table the player asked for, or -1 for any table. */
	public long pendingTid = -1L;
	/** How the room was entered (findroom extra): 2 fixed table, 6 match, 0 quick start. */
	public int enterType = 0;
	public volatile boolean isSuspended = false;
	public volatile boolean isTouchEnabled = true;
	/** True once the table has been drawn; popups wait for it. */
	public volatile boolean isViewReady = false;
	public TableInfo tableInfo = new TableInfo();
	public final ConcurrentLinkedQueue<Message> messageQueue = new ConcurrentLinkedQueue<Message>();
	public SpeexManager voiceManager = new SpeexManager();
	/** The same voice manager, as the chat history reads it. */
	public SpeexManager voiceModule = voiceManager;
	public PropsLoader propsLoader;
	/** Seat last tapped, or -1. */
	public int selectedSeat = -1;
	/** The players on the seats (null: empty seat), the player's own seat and the seat in turn, or -1. */
	public final SeatPlayer[] seats = new SeatPlayer[SEAT_IDS.length];
	public int mySeat = -1;
	public int turnSeat = -1;
	private final TextView[] seatViews = new TextView[SEAT_IDS.length];
	private RoomSurface surface;

	/** 桌面样式 of the current table. */
	public static class TableInfo
	{
		public long tid = -1L;
		public StyleSetter styleSetter;
	}

	/** A seated player as the table info gives him. */
	public static class SeatPlayer
	{
		public long uid;
		public String nick;
		public long chips;
	}

	/** Applies the personal-room or the normal look to the table's own views. */
	public interface StyleSetter
	{
		void applyPersonalStyle();

		void applyDefaultStyle();
	}

	/** Draws the room animations (expressions, tips, winner) on the room surface. */
	private final RoomSurface.Layer animationLayer = new RoomSurface.Layer()
	{
		public void onSurfaceCreated()
		{
		}

		public void onSurfaceChanged(int width, int height)
		{
		}

		public void onDrawFrame(Canvas canvas)
		{
			RoomAnimationManager.getInstance().draw(canvas);
		}

		public void reset(boolean keepSeated)
		{
			RoomAnimationManager.getInstance().reset();
		}

		public void clear()
		{
			RoomAnimationManager.getInstance().reset();
			RoomManager.reset();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		final RoomActivity room = activity;
		room.setContentView(R.layout.room);
		surface = (RoomSurface) room.findViewById(R.id.room_surface);
		if (surface == null)
		{
			surface = new RoomSurface(room);
		}
		surface.addLayer(animationLayer);
		room.setSurface(surface);
		room.roomTextView = (TextView) room.findViewById(R.id.room_text);
		bindClick(R.id.room_back);
		bindClick(R.id.room_chat);
		bindClick(R.id.room_stand);
		bindClick(R.id.room_invite);
		addSeatViews((android.view.ViewGroup) room.findViewById(R.id.room_lay));
		tableInfo.styleSetter = new StyleSetter()
		{
			public void applyPersonalStyle()
			{
				if (room.roomTextView != null)
				{
					room.roomTextView.setTextColor(Color.rgb(255, 215, 0));
				}
			}

			public void applyDefaultStyle()
			{
				if (room.roomTextView != null)
				{
					room.roomTextView.setTextColor(Color.WHITE);
				}
			}
		};
		room.taskQueue = new TaskQueue();
		room.lifecycleHelper = new LifecycleHelper<RoomActivity>(room);
		propsLoader = new PropsLoader();
		readIntent(room.getIntent());
		room.resetSocket();
		room.connect();
		room.mHandler.postDelayed(room.delayedRoomCheck, RoomActivity.ONE_SECOND_MS);
	}

	/** One view a seat, where RoomLayout puts the seat; a tap on it is a seat tap. */
	private void addSeatViews(android.view.ViewGroup parent)
	{
		for (int seat = 0; seat < SEAT_IDS.length; seat++)
		{
			TextView v = new TextView(activity);
			v.setId(SEAT_IDS[seat]);
			v.setGravity(android.view.Gravity.CENTER);
			v.setTextColor(Color.WHITE);
			v.setBackgroundColor(Color.argb(160, 0, 0, 0));
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
					RoomLayout.getSeatWidth(), RoomLayout.getSeatHeight());
			lp.leftMargin = RoomLayout.getSeatX(seat);
			lp.topMargin = RoomLayout.getSeatY(seat);
			parent.addView(v, lp);
			v.setOnClickListener(activity);
			seatViews[seat] = v;
		}
		showSeats();
	}

	/** Shows each seat: its player and chips, the turn marked, or the word to sit down. */
	private void showSeats()
	{
		for (int seat = 0; seat < seatViews.length; seat++)
		{
			TextView v = seatViews[seat];
			SeatPlayer p = seats[seat];
			if (v == null)
			{
				continue;
			}
			if (p == null)
			{
				v.setText(mySeat < 0 ? activity.getString(R.string.room_seat_sit) : "");
			}
			else
			{
				v.setText(activity.getString(seat == turnSeat ? R.string.room_seat_turn : R.string.room_seat_player,
						p.nick, MoneyFormatter.format(p.chips)));
			}
			v.setBackgroundColor(seat == turnSeat ? Color.argb(200, 200, 140, 0)
					: seat == mySeat ? Color.argb(200, 0, 90, 160) : Color.argb(160, 0, 0, 0));
		}
		View stand = activity.findViewById(R.id.room_stand);
		if (stand != null)
		{
			stand.setVisibility(mySeat >= 0 ? View.VISIBLE : View.GONE);
		}
	}

	private void bindClick(int id)
	{
		View v = activity.findViewById(id);
		if (v != null)
		{
			v.setOnClickListener(activity);
		}
	}

	/** Entry data: findroom is the enter type, tid (or inviteTid) the table asked for. */
	private void readIntent(Intent intent)
	{
		if (intent == null)
		{
			return;
		}
		enterType = intent.getIntExtra(EXTRA_ENTER_TYPE, 0);
		long tid = toLong(intent.getExtras() == null ? null : intent.getExtras().get(EXTRA_TID));
		if (tid <= 0)
		{
			tid = toLong(intent.getExtras() == null ? null : intent.getExtras().get(EXTRA_INVITE_TID));
		}
		pendingTid = tid > 0 ? tid : -1L;
		tableInfo.tid = pendingTid;
	}

	private static long toLong(Object value)
	{
		if (value instanceof Number)
		{
			return ((Number) value).longValue();
		}
		if (value instanceof String)
		{
			try
			{
				return Long.parseLong((String) value);
			}
			catch (NumberFormatException e)
			{
				return -1L;
			}
		}
		return -1L;
	}

	@Override
	public void onResume()
	{
		activity.isPaused = false;
		RoomAnimationManager.getInstance().setPlaying(true);
		if (surface != null)
		{
			surface.onResume();
		}
		if (activity.pendingMessage != null && activity.pendingMessage.length() > 0)
		{
			String text = activity.pendingMessage;
			activity.pendingMessage = "";
			activity.showMessage(0, text);
		}
		flushMessages();
	}

	@Override
	public void onPause()
	{
		activity.isPaused = true;
		RoomAnimationManager.getInstance().setPlaying(false);
		if (surface != null)
		{
			surface.onPause();
		}
	}

	@Override
	public void onDestroy()
	{
		messageQueue.clear();
		voiceManager.clear();
		if (activity != null && activity.taskQueue != null)
		{
			activity.taskQueue.quit();
		}
		if (surface != null)
		{
			surface.stopDrawing();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		if (isTouchEnabled)
		{
			back();
		}
	}

	/** Leaves the room for the hall. */
	public void back()
	{
		RoomActivity room = activity;
		if (room == null)
		{
			return;
		}
		// the next room has no address of its own until its entry sets one (a match's server and key)
		PokerSocket.init();
		if (room.socket != null)
		{
			room.socket.leaveSeat();
			room.exitAndStart(new Intent(room, HallActivity.class));
		}
		else
		{
			room.startActivity(new Intent(room, HallActivity.class));
			room.finish();
		}
	}

	/** Closes the room's popups. */
	public void dismiss()
	{
		activity.closeRoomPopup();
		activity.closePopupExcept();
	}

	/** The activity's socket was replaced: the room is live again. */
	public void resetSocket()
	{
		isSuspended = false;
		isViewReady = false;
		messageQueue.clear();
	}

	/** Forgets the table of the simulated room. */
	public void clearRoomData()
	{
		GameDataManager.getInstance().clearAll();
		GameDataManager2.getInstance().clear();
		selectedSeat = -1;
	}

	/**
	 * Network or room state from the activity: 0 suspended, 3 and 5 at the table, 5 also means the
	 * socket failed and a new one is being made.
	 */
	public void handleRoomState(int state)
	{
		activity.roomState = state;
		if (state == RoomActivity.STATE_0)
		{
			isViewReady = false;
			return;
		}
		if (state == RoomActivity.STATE_5)
		{
			activity.showMessage(state, activity.getString(R.string.network_err));
		}
	}

	/** Room buttons. */
	public void onViewClick(View v)
	{
		if (v == null || !isTouchEnabled)
		{
			return;
		}
		activity.lastActionTime = System.currentTimeMillis();
		int id = v.getId();
		if (id == R.id.room_back)
		{
			back();
		}
		else if (id == R.id.room_chat)
		{
			activity.openPopupWindow(CHAT_POPUP_ID, new RoomChatPopupWindow(activity));
		}
		else if (id == R.id.room_invite)
		{
			openInvite();
		}
		else if (id == R.id.room_stand && activity.socket != null)
		{
			activity.socket.leaveSeat();
		}
		else
		{
			for (int seat = 0; seat < SEAT_IDS.length; seat++)
			{
				if (id == SEAT_IDS[seat])
				{
					onSeatTouched(seat);
				}
			}
		}
	}

	/**
	 * The friends to invite to this table (Members.getFriendList, then Members.getFriendsInfo), in
	 * InviteFriendsPopupWindow; each row's button sends its invite (InviteInRoomAdapter).
	 */
	private void openInvite()
	{
		final List<UserInfo> friends = new ArrayList<UserInfo>();
		new PhpTask("Members.getFriendList", null, 15000, null)
		{
			@Override
			protected boolean onReply(Object ret) throws Exception
			{
				JSONArray mids = ret instanceof JSONObject ? ((JSONObject) ret).optJSONArray("list") : (JSONArray) ret;
				if (mids == null || mids.length() == 0)
				{
					return true;
				}
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("mids", mids.join(","));
				PhpTask info = new PhpTask("Members.getFriendsInfo", params, 15000, null)
				{
					@Override
					protected boolean onReply(Object ret) throws Exception
					{
						JSONArray list = ret instanceof JSONObject ? ((JSONObject) ret).optJSONArray("list") : (JSONArray) ret;
						for (int i = 0; list != null && i < list.length(); i++)
						{
							friends.add(new UserInfo(list.getJSONObject(i)));
						}
						return true;
					}
				};
				return info.sendNow() == 0;
			}

			@Override
			protected void onDone(int outcome)
			{
				if (activity != null && !activity.isFinishing())
				{
					activity.openPopupWindow(INVITE_POPUP_ID,
							new InviteFriendsPopupWindow(activity, new InviteInRoomAdapter(activity, friends, 0)));
				}
			}
		}.start();
	}

	/** A tap on a seat: an empty one seats the player who is standing, a taken one shows its player (popup 2108). */
	public void onSeatTouched(int seat)
	{
		selectedSeat = seat;
		SeatPlayer p = seats[seat];
		if (mySeat < 0 && p == null && activity.socket != null)
		{
			activity.socket.sitDown(seat);
		}
		else if (p != null)
		{
			activity.openPopupWindow(RoomActivity.MSG_2108,
					new PlayerInfoPopup(activity, new MttRankEntry(seat, (int) p.uid, p.nick, p.chips)));
		}
		if (surface != null)
		{
			surface.requestRender();
		}
	}

	public void onTableTouched(float x, float y)
	{
		selectedSeat = -1;
		activity.closeRoomPopup();
	}

	public void onSwipe(float dx, float dy)
	{
		selectedSeat = -1;
	}

	/** Shows (or with hide 1 hides) the activity icon and its word on the table. */
	public void showActivityIcon(String icon, String word, int hide)
	{
		if (activity == null)
		{
			return;
		}
		if (activity.roomTextView != null)
		{
			activity.roomTextView.setText(hide == 1 || word == null ? "" : word);
		}
		View iconView = activity.findViewById(R.id.room_activity_icon);
		if (iconView != null)
		{
			iconView.setVisibility(hide == 1 ? View.GONE : View.VISIBLE);
		}
	}

	/** Loads the activity icon's picture into its view. */
	public void loadActivityIcon(String icon)
	{
		if (activity == null)
		{
			return;
		}
		ImageLoader.display(icon, (ImageView) activity.findViewById(R.id.room_activity_icon), 0);
	}

	/**
	 * Socket packets and room messages from the room handler (what is the command). While the
	 * room is suspended they wait, in order, in messageQueue.
	 */
	public void handleMessage(Message msg)
	{
		if (isSuspended || activity.isPaused)
		{
			Message copy = Message.obtain();
			copy.copyFrom(msg);
			messageQueue.add(copy);
			return;
		}
		process(msg);
	}

	private void flushMessages()
	{
		if (isSuspended)
		{
			return;
		}
		Message msg;
		while ((msg = messageQueue.poll()) != null)
		{
			process(msg);
			msg.recycle();
		}
	}

	private void process(Message msg)
	{
		GameSocket.Packet packet = msg.obj instanceof GameSocket.Packet ? (GameSocket.Packet) msg.obj : null;
		try
		{
			switch (msg.what)
			{
			case CMD_TABLE_INFO:
				// Seated at the table: the room is shown and popups may open.
				activity.roomState = RoomActivity.STATE_3;
				isViewReady = true;
				GameDataManager2.getInstance().setConnected(true);
				if (packet != null)
				{
					readTableInfo(packet);
				}
				break;
			case CMD_START_CHIPIN:
				activity.roomState = RoomActivity.STATE_5;
				isViewReady = true;
				if (packet != null)
				{
					turnSeat = packet.readByte();
					packet.readLong();
					long minCall = packet.readLong();
					long maxRaise = packet.readLong();
					if (turnSeat == mySeat && turnSeat >= 0)
					{
						activity.showMessage(CMD_START_CHIPIN, activity.getString(R.string.room_your_turn,
								MoneyFormatter.format(minCall), MoneyFormatter.format(maxRaise)));
					}
				}
				break;
			case CMD_USER_STAND:
				selectedSeat = -1;
				if (packet != null)
				{
					int seat = packet.readByte();
					if (seat >= 0 && seat < seats.length)
					{
						seats[seat] = null;
					}
					if (seat == mySeat)
					{
						mySeat = -1;
					}
					if (seat == turnSeat)
					{
						turnSeat = -1;
					}
				}
				break;
			case CMD_CHAT:
				if (packet != null)
				{
					int seat = packet.readByte();
					packet.readLong();
					String nick = packet.readString();
					String text = packet.readString();
					ChatRecord record = new ChatRecord(0, nick, "", text);
					record.position = seat;
					record.extend = packet.readString();
					GameDataManager2.addChatHistory(record);
					RoomLookerWordView lookerWords = (RoomLookerWordView) activity.findViewById(R.id.room_looker_word);
					if (seat < 0 && lookerWords != null)
					{
						// a looker (standing at the table) speaks in the looker words
						lookerWords.addTextMessage(nick, text);
					}
					else if (activity.roomTextView != null)
					{
						activity.roomTextView.setText(activity.getString(R.string.room_chat_line, nick, text));
					}
				}
				break;
			case CMD_MONEY:
				if (packet != null && packet.readLong() == PlayerData.getInstance().getUid())
				{
					PlayerData.getInstance().setMmoney(packet.readLong());
				}
				break;
			default:
				break;
			}
		}
		catch (java.io.IOException e)
		{
			DebugLog.i("room packet 0x" + Integer.toHexString(msg.what), e);
		}
		showSeats();
		if (surface != null)
		{
			surface.requestRender();
		}
	}

	/**
	 * Table info: int tid, string room code, int64 small blind, byte seat count, byte seat in turn,
	 * int players, then each seated player: byte seat, int64 uid, string nick, int64 chips, int gender.
	 */
	private void readTableInfo(GameSocket.Packet packet) throws java.io.IOException
	{
		int tid = packet.readInt();
		tableInfo.tid = tid;
		PlayerData.getInstance().setTid(tid);
		String code = packet.readString();
		if (activity.roomTextView != null && code.length() > 0)
		{
			activity.roomTextView.setText(activity.getString(R.string.room_private_number, code));
		}
		packet.readLong();
		packet.readByte();
		turnSeat = packet.readByte();
		java.util.Arrays.fill(seats, null);
		mySeat = -1;
		for (int n = packet.readInt(); n > 0; n--)
		{
			int seat = packet.readByte();
			SeatPlayer p = new SeatPlayer();
			p.uid = packet.readLong();
			p.nick = packet.readString();
			p.chips = packet.readLong();
			packet.readInt();
			if (seat >= 0 && seat < seats.length)
			{
				seats[seat] = p;
				if (p.uid == PlayerData.getInstance().getUid())
				{
					mySeat = seat;
				}
			}
		}
	}
}
