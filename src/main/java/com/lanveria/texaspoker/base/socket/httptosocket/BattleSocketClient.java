package com.lanveria.texaspoker.base.socket.httptosocket;

import com.lanveria.texaspoker.application.data.AppUserData;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.gson.Battle100Data;
import com.lanveria.texaspoker.application.gson.Battle100ServerInfo;
import com.lanveria.texaspoker.application.module.battle100.Battle100Activity;
import com.lanveria.texaspoker.application.module.battle100.BattleSceneManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Connection of the Battle100 mini-game to its table server. start connects on its own
 * (serverInfo: ip/port, or the TGW or proxy endpoint); connectRoom reuses the open bridge
 * connection. Both log in to table serverInfo.tid. Server packets are decoded and handed to the
 * activity's callbacks, which move the work to the UI thread themselves.
 *
 * Commands use the room framing (GameSocket.Packet). Client: LOGIN (int tid, int64 mid, string
 * mtkey), BET (int area, int64 money), BETS (int n, n x int64), HISTORY, EXIT, OTHERS, BANKER,
 * JACKPOT. Server: see the SERVER_* constants for each body.
 */
public class BattleSocketClient {
	public static final int CLIENT_LOGIN = 0x3001;
	public static final int CLIENT_BET = 0x3002;
	public static final int CLIENT_BETS = 0x3003;
	public static final int CLIENT_HISTORY = 0x3004;
	public static final int CLIENT_EXIT = 0x3005;
	public static final int CLIENT_OTHERS = 0x3006;
	public static final int CLIENT_BANKER = 0x3007;
	public static final int CLIENT_JACKPOT = 0x3008;

	/** int error, string message. */
	public static final int SERVER_LOGIN_RESULT = 0x5001;
	/** int64 round, int n, n x int dealer id, int64 dealer coin, int64 jackpot, string name, string icon. */
	public static final int SERVER_ROOM_INFO = 0x5002;
	/** int chair, string nick, string message, int64 money. */
	public static final int SERVER_PLAYER_JOIN = 0x5003;
	/** int uid, int chair, string nick, int64 money, string icon url, string vip. */
	public static final int SERVER_SEAT_UPDATE = 0x5004;
	/** int chair, int area, int64 money. */
	public static final int SERVER_PLAYER_BET = 0x5005;
	/** int chair, 4 x int64 area totals, byte finished. */
	public static final int SERVER_CHIP_UPDATE = 0x5006;
	/** byte n, n x (byte len, len bytes). */
	public static final int SERVER_CARDS_DEALT = 0x5007;
	/** int seconds left, int64 the player's betting allowance. */
	public static final int SERVER_ROUND_START = 0x5008;
	/** byte can play, byte finished. */
	public static final int SERVER_ROUND_END = 0x5009;
	/** int chair, int uid, int signal. */
	public static final int SERVER_SEAT_LEFT = 0x500A;
	/** byte is error, string message. */
	public static final int SERVER_MESSAGE = 0x500B;
	/** no body. */
	public static final int SERVER_ROOM_CLOSED = 0x500C;
	/** int64 jackpot. */
	public static final int SERVER_JACKPOT = 0x500D;
	/** no body: a clock tick of the table. */
	public static final int SERVER_TICK = 0x500E;
	/** no body. */
	public static final int SERVER_ROUND_FINISHED = 0x500F;
	/** int type, int rows, each row: int n, n x string. */
	public static final int SERVER_LIST = 0x5010;
	/** string: the table's progress and settlement as JSON, in Battle100Data's fields. */
	public static final int SERVER_TABLE_DATA = 0x5011;

	private final Battle100Activity activity;
	private final Battle100ServerInfo serverInfo;
	private final Battle100Data battleData;
	private GameSocket connection;
	private boolean exiting = false;

	public BattleSocketClient(Battle100Activity activity, BattleSceneManager sceneManager,
			Battle100ServerInfo serverInfo, Battle100Data battleData) {
		this.activity = activity;
		this.serverInfo = serverInfo;
		this.battleData = battleData;
	}

	/** Connects to the table server itself and logs in. */
	public void start() {
		final Battle100ServerInfo info = serverInfo;
		GameSocket socket = new GameSocket() {
			@Override
			protected String getServerHost() {
				if (info == null) {
					return null;
				}
				if (info.isTGW && info.tgw_ip != null && info.tgw_ip.length() > 0) {
					return info.tgw_ip;
				}
				if (info.proxy_ip != null && info.proxy_ip.length() > 0 && info.proxy_port > 0) {
					return info.proxy_ip;
				}
				return info.ip;
			}

			@Override
			protected int getServerPort() {
				if (info == null) {
					return 0;
				}
				if (info.isTGW && info.tgw_ip != null && info.tgw_ip.length() > 0) {
					return info.tgw_port;
				}
				if (info.proxy_ip != null && info.proxy_ip.length() > 0 && info.proxy_port > 0) {
					return info.proxy_port;
				}
				return info.port;
			}

			@Override
			protected boolean useProxyHeader() {
				return info != null && !info.isTGW && info.proxy_ip != null
						&& info.proxy_ip.length() > 0 && info.proxy_port > 0;
			}
		};
		attach(socket);
	}

	/** Logs in over the open bridge connection. */
	public void connectRoom() {
		attach(HttpSocket.getInstance());
	}

	private void attach(GameSocket socket) {
		connection = socket;
		socket.setListener(new GameSocket.Listener() {
			@Override
			public void onPacket(GameSocket s, GameSocket.Packet packet) {
				if (s == connection) {
					handle(packet);
				}
			}

			@Override
			public void onStateChanged(GameSocket s, int state) {
				if (s != connection) {
					return;
				}
				if (state == GameSocket.STATE_LOST || state == GameSocket.STATE_FAILED) {
					if (!exiting) {
						activity.onConnectionLost();
					}
				}
			}
		});
		GameSocket.Packet login = new GameSocket.Packet(CLIENT_LOGIN);
		int tid = serverInfo != null ? serverInfo.tid : 0;
		if (battleData.mid == 0) {
			battleData.mid = AppUserData.getInstance().getUid();
		}
		login.writeInt(tid).writeLong(battleData.mid).writeString(mtkey());
		socket.login(login);
	}

	private static String mtkey() {
		try {
			Object value = PlayerData.getInstance().getValue("mtkey");
			return value == null ? "" : String.valueOf(value);
		} catch (RuntimeException e) {
			return "";
		}
	}

	private void send(GameSocket.Packet packet) {
		GameSocket c = connection;
		if (c != null) {
			c.send(packet);
		}
	}

	/** Bets money on area chairnum. */
	public void sendBet(int chairnum, long money) {
		send(new GameSocket.Packet(CLIENT_BET).writeInt(chairnum).writeLong(money));
	}

	/** Bets the given amounts on all areas at once (index = area). */
	public void sendChipInAmounts(long[] amounts) {
		GameSocket.Packet p = new GameSocket.Packet(CLIENT_BETS);
		p.writeInt(amounts == null ? 0 : amounts.length);
		if (amounts != null) {
			for (long a : amounts) {
				p.writeLong(a);
			}
		}
		send(p);
	}

	public void requestHistory() {
		send(new GameSocket.Packet(CLIENT_HISTORY));
	}

	public void requestOthers() {
		send(new GameSocket.Packet(CLIENT_OTHERS));
	}

	public void requestBanker() {
		send(new GameSocket.Packet(CLIENT_BANKER));
	}

	public void requestJackpot() {
		send(new GameSocket.Packet(CLIENT_JACKPOT));
	}

	/** Tells the server the player leaves, then closes an own connection. */
	public void requestExit() {
		exiting = true;
		send(new GameSocket.Packet(CLIENT_EXIT));
		GameSocket c = connection;
		if (c != null && c != HttpSocket.getInstance()) {
			c.close();
		}
	}

	void handle(GameSocket.Packet p) {
		try {
			switch (p.cmd) {
			case SERVER_LOGIN_RESULT: {
				battleData.login_error = p.readInt();
				String message = p.remaining() > 0 ? p.readString() : "";
				if (battleData.login_error != 0) {
					activity.showServerMessage(true, message);
				}
				break;
			}
			case SERVER_ROOM_INFO: {
				long round = p.readLong();
				int n = p.readInt();
				if (n < 0 || n > 64) {
					throw new IOException("bad dealer count " + n);
				}
				int[] dealers = new int[n];
				for (int i = 0; i < n; i++) {
					dealers[i] = p.readInt();
				}
				long dealerCoin = p.readLong();
				long jackpot = p.readLong();
				String name = p.readString();
				String icon = p.readString();
				battleData.jackpot = jackpot;
				activity.onRoomInfo(round, dealers, dealerCoin, jackpot, name, icon);
				break;
			}
			case SERVER_PLAYER_JOIN: {
				int chair = p.readInt();
				String nick = p.readString();
				String message = p.readString();
				long money = p.readLong();
				activity.onPlayerJoin(chair, nick, message, money);
				break;
			}
			case SERVER_SEAT_UPDATE: {
				int uid = p.readInt();
				int chair = p.readInt();
				String nick = p.readString();
				long money = p.readLong();
				String url = p.readString();
				String vip = p.readString();
				activity.onSeatUpdate(uid, chair, nick, money, url, vip, true);
				break;
			}
			case SERVER_PLAYER_BET: {
				int chair = p.readInt();
				int area = p.readInt();
				long money = p.readLong();
				activity.onPlayerBet(chair, area, money);
				break;
			}
			case SERVER_CHIP_UPDATE: {
				int chair = p.readInt();
				long a = p.readLong();
				long b = p.readLong();
				long c = p.readLong();
				long d = p.readLong();
				boolean finished = p.readByte() != 0;
				activity.onChipUpdate(chair, a, b, c, d, finished);
				break;
			}
			case SERVER_CARDS_DEALT: {
				int n = p.readByte() & 0xff;
				byte[][] cards = new byte[n][];
				for (int i = 0; i < n; i++) {
					int len = p.readByte() & 0xff;
					cards[i] = new byte[len];
					for (int j = 0; j < len; j++) {
						cards[i][j] = (byte) p.readByte();
					}
				}
				activity.onCardsDealt(cards);
				break;
			}
			case SERVER_ROUND_START:
				battleData.restTime = p.readInt();
				battleData.user_last_chipin = p.readLong();
				battleData.gamestate = Battle100Data.GAME_STATE_CHIPIN;
				// the countdown sleeps a second a pass: never on the UI thread
				new Thread("battle100-countdown") {
					@Override
					public void run() {
						activity.runRoundCountdown(battleData);
					}
				}.start();
				break;
			case SERVER_ROUND_END: {
				boolean canPlay = p.readByte() != 0;
				boolean finished = p.readByte() != 0;
				activity.onRoundEnd(canPlay, finished);
				break;
			}
			case SERVER_SEAT_LEFT: {
				int chair = p.readInt();
				int uid = p.readInt();
				int signal = p.readInt();
				activity.onSeatLeft(chair, uid, signal);
				break;
			}
			case SERVER_MESSAGE: {
				boolean isError = p.readByte() != 0;
				activity.showServerMessage(isError, p.readString());
				break;
			}
			case SERVER_ROOM_CLOSED:
				activity.onRoomClosed();
				break;
			case SERVER_JACKPOT:
				battleData.jackpot = p.readLong();
				activity.updateBattleData(battleData, false);
				break;
			case SERVER_TICK:
				activity.markTick();
				break;
			case SERVER_ROUND_FINISHED:
				activity.markRoundFinished();
				break;
			case SERVER_LIST: {
				int type = p.readInt();
				int rows = p.readInt();
				if (rows < 0 || rows > 1000) {
					throw new IOException("bad row count " + rows);
				}
				List<List<Object>> list = new ArrayList<List<Object>>();
				for (int i = 0; i < rows; i++) {
					int cols = p.readInt();
					if (cols < 0 || cols > 64) {
						throw new IOException("bad column count " + cols);
					}
					List<Object> row = new ArrayList<Object>();
					for (int j = 0; j < cols; j++) {
						row.add(p.readString());
					}
					list.add(row);
				}
				activity.onPopupList(type, list);
				break;
			}
			case SERVER_TABLE_DATA: {
				Battle100Data data = JsonUtils.fromJson(p.readString(), Battle100Data.class);
				if (data == null) {
					throw new IOException("bad table data");
				}
				data.avoidNullPoint();
				battleData.progressInfos = data.progressInfos;
				battleData.settlements = data.settlements;
				battleData.totalSettlement = data.totalSettlement;
				activity.updateBattleData(battleData, false);
				break;
			}
			default:
				activity.onIdle();
				break;
			}
		} catch (IOException e) {
			DebugLog.i("battle packet 0x" + Integer.toHexString(p.cmd), e);
		}
	}
}
