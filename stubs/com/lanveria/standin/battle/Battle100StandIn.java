// Stand-in for the Battle100 table server (a game's server is not rebuilt): a TCP server on loopback
// that the Battle100ServerInfo handed to Battle100Activity names. It speaks the packets that App A's
// BattleSocketClient writes and reads (the room framing: 13-byte "IC" header, little-endian body):
// a login (checked against the PHP stand-in's players) seats the player on one of the six chairs
// (2 to 7) or among the onlookers; from the first login rounds go round by themselves: betting opens
// for betSeconds (0x5008, its seconds left counting the settlement's ten, as the screen's countdown
// does), the bets on the four areas are passed to the table (0x5005, 0x5006) with each area's total
// and the player's own bet (0x5011), then betting closes, five hands are dealt from a shuffled deck
// (0x5007) and each player gets the settlement (0x5011), the round is kept for the history list
// (0x5010), and ten seconds later it ends (0x5009) and is marked finished (0x500F). No winner is
// worked out, so every result is 0: no file of the first commit holds the rules that compare the
// hands. Used by the start command and the Battle100 test.
package com.lanveria.standin.battle;

import com.lanveria.standin.game.GameServerStandIn;
import com.lanveria.standin.game.GameServerStandIn.Packet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Battle100StandIn {
	/** Client commands (BattleSocketClient.CLIENT_*). */
	static final int LOGIN = 0x3001, BET = 0x3002, BETS = 0x3003, HISTORY = 0x3004, EXIT = 0x3005, OTHERS = 0x3006,
			JACKPOT = 0x3008, HEARTBEAT = 0x2008;
	/** Server commands (BattleSocketClient.SERVER_*). */
	static final int LOGIN_RESULT = 0x5001, ROOM_INFO = 0x5002, SEAT_UPDATE = 0x5004, PLAYER_BET = 0x5005,
			CHIP_UPDATE = 0x5006, CARDS_DEALT = 0x5007, ROUND_START = 0x5008, ROUND_END = 0x5009, SEAT_LEFT = 0x500A,
			MESSAGE = 0x500B, JACKPOT_INFO = 0x500D, ROUND_FINISHED = 0x500F, LIST = 0x5010, TABLE_DATA = 0x5011;
	static final int FIRST_CHAIR = 2, LAST_CHAIR = 7;
	/** The seconds after the betting for the cards and the settlement (the screen's last ten). */
	static final int SETTLE_SECONDS = 10;

	private final GameServerStandIn.Accounts accounts;
	private final int betSeconds;
	private ServerSocket server;
	private boolean rounds = false;
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private final List<Player> players = new ArrayList<Player>();
	/** Each finished round: its number and the four area totals. */
	private final List<List<Object>> history = new ArrayList<List<Object>>();
	private long round = 0;
	private boolean betting = false;
	private long roundStart;
	private final long[] areaTotals = new long[4];

	public Battle100StandIn(GameServerStandIn.Accounts accounts, int betSeconds) {
		this.accounts = accounts;
		this.betSeconds = betSeconds;
	}

	/** Listens on 127.0.0.1:port (0 picks a free one); returns the port. */
	public synchronized int start(int port) throws IOException {
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread("battle100-standin-accept") {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Player p = new Player(server.accept());
						Thread reader = new Thread("battle100-standin-player") {
							@Override
							public void run() {
								p.readLoop();
							}
						};
						reader.setDaemon(true);
						reader.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	public synchronized void stop() {
		timer.shutdownNow();
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			// closed
		}
		for (Player p : new ArrayList<Player>(players)) {
			p.close();
		}
	}

	private synchronized void startRound() {
		round++;
		betting = true;
		roundStart = System.currentTimeMillis();
		for (int i = 0; i < 4; i++) {
			areaTotals[i] = 0;
		}
		for (Player p : players) {
			p.bets = new long[4];
			p.send(roundStartPacket(p));
		}
		timer.schedule(new Runnable() {
			public void run() {
				settle();
			}
		}, betSeconds * 1000L, TimeUnit.MILLISECONDS);
		timer.schedule(new Runnable() {
			public void run() {
				endRound();
			}
		}, (betSeconds + SETTLE_SECONDS) * 1000L, TimeUnit.MILLISECONDS);
	}

	private Packet roundStartPacket(Player p) {
		int left = betSeconds + SETTLE_SECONDS - (int) ((System.currentTimeMillis() - roundStart) / 1000L);
		return new Packet(ROUND_START).writeInt(left).writeLong(p.money - sum(p.bets));
	}

	private synchronized void settle() {
		betting = false;
		List<Integer> deck = new ArrayList<Integer>();
		for (int suit = 0; suit < 4; suit++) {
			for (int rank = 2; rank <= 14; rank++) {
				deck.add(suit << 4 | rank);
			}
		}
		Collections.shuffle(deck);
		// the banker's hand and one for each area
		Packet cards = new Packet(CARDS_DEALT).writeByte(5);
		for (int hand = 0; hand < 5; hand++) {
			cards.writeByte(5);
			for (int i = 0; i < 5; i++) {
				cards.writeByte(deck.get(hand * 5 + i));
			}
		}
		List<Object> row = new ArrayList<Object>();
		row.add("#" + round);
		for (long total : areaTotals) {
			row.add(String.valueOf(total));
		}
		history.add(0, row);
		for (Player p : players) {
			p.send(cards);
			p.send(tableData(p));
		}
	}

	private synchronized void endRound() {
		for (Player p : players) {
			p.send(new Packet(ROUND_END).writeByte(1).writeByte(0));
			p.send(new Packet(ROUND_FINISHED));
		}
	}

	/**
	 * The table's data for player me in Battle100Data's JSON fields: each area's total and me's bet
	 * (progressInfos) and, once betting has closed, the settlement: each area's seated players who
	 * bet on it (seatuser: uid, chair, win, money, bet) and the results, all 0.
	 */
	private Packet tableData(Player me) {
		try {
			JSONArray progress = new JSONArray(), settlements = new JSONArray();
			for (int area = 0; area < 4; area++) {
				progress.put(new JSONObject().put("allplayer_money", areaTotals[area]).put("chipin_money", me.bets[area]));
				JSONArray seated = new JSONArray();
				for (Player p : players) {
					if (p.chair > 0 && p.bets[area] > 0) {
						seated.put(new JSONArray().put("" + p.uid).put("" + p.chair).put("0").put("" + p.money).put("" + p.bets[area]));
					}
				}
				settlements.put(new JSONObject().put("seatuser", seated).put("user_result", 0).put("banker_result", 0).put("player_result", 0));
			}
			JSONObject data = new JSONObject().put("progressInfos", progress);
			if (!betting) {
				data.put("settlements", settlements).put("totalSettlement", new JSONObject().put("user_result", 0).put("banker_result", 0));
			}
			return new Packet(TABLE_DATA).writeString(data.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static long sum(long[] values) {
		long s = 0;
		for (long v : values) {
			s += v;
		}
		return s;
	}

	private synchronized void handle(Player me, Packet in) throws IOException {
		switch (in.cmd) {
		case LOGIN: {
			in.readInt();
			long uid = in.readLong();
			String mtkey = in.readString();
			Object[] account = accounts.player(uid, mtkey);
			if (account == null) {
				me.send(new Packet(LOGIN_RESULT).writeInt(1).writeString("Not logged in"));
				return;
			}
			me.uid = uid;
			me.nick = (String) account[0];
			me.money = ((Number) account[2]).longValue();
			me.chair = freeChair();
			players.add(me);
			if (!rounds) {
				// the table's first player starts its rounds: betting, the settlement, then two seconds
				rounds = true;
				timer.scheduleAtFixedRate(new Runnable() {
					public void run() {
						startRound();
					}
				}, 0L, (betSeconds + SETTLE_SECONDS + 2) * 1000L, TimeUnit.MILLISECONDS);
			}
			me.send(new Packet(LOGIN_RESULT).writeInt(0).writeString(""));
			me.send(new Packet(ROOM_INFO).writeLong(round).writeInt(0).writeLong(0).writeLong(0).writeString("")
					.writeString(""));
			for (Player p : players) {
				if (p.chair > 0) {
					Packet seat = seatPacket(p);
					if (p == me) {
						sendAll(seat);
					} else {
						me.send(seat);
					}
				}
			}
			if (betting) {
				me.send(roundStartPacket(me));
			}
			break;
		}
		case BET:
		case BETS: {
			long[] bets = new long[4];
			if (in.cmd == BET) {
				int area = in.readInt();
				long money = in.readLong();
				if (area >= 0 && area < 4) {
					bets[area] = money;
				}
			} else {
				int n = in.readInt();
				for (int i = 0; i < n; i++) {
					long money = in.readLong();
					if (i < 4) {
						bets[i] = money;
					}
				}
			}
			if (me.uid == 0 || !betting || sum(bets) <= 0 || sum(me.bets) + sum(bets) > me.money) {
				me.send(new Packet(MESSAGE).writeByte(1).writeString("Bet refused"));
				return;
			}
			for (int area = 0; area < 4; area++) {
				if (bets[area] > 0) {
					me.bets[area] += bets[area];
					areaTotals[area] += bets[area];
					for (Player p : players) {
						if (p != me) {
							p.send(new Packet(PLAYER_BET).writeInt(me.chair).writeInt(area).writeLong(bets[area]));
						}
					}
				}
			}
			Packet update = new Packet(CHIP_UPDATE).writeInt(me.chair);
			for (long b : me.bets) {
				update.writeLong(b);
			}
			sendAll(update.writeByte(0));
			for (Player p : players) {
				p.send(tableData(p));
			}
			break;
		}
		case HISTORY:
			me.send(list(1, history));
			break;
		case OTHERS: {
			List<List<Object>> rows = new ArrayList<List<Object>>();
			for (Player p : players) {
				List<Object> row = new ArrayList<Object>();
				row.add(p.nick);
				row.add(String.valueOf(p.money));
				rows.add(row);
			}
			me.send(list(2, rows));
			break;
		}
		case JACKPOT:
			me.send(new Packet(JACKPOT_INFO).writeLong(0));
			break;
		case EXIT:
			leave(me);
			break;
		default:
			break;
		}
	}

	private int freeChair() {
		for (int chair = FIRST_CHAIR; chair <= LAST_CHAIR; chair++) {
			boolean taken = false;
			for (Player p : players) {
				taken |= p.chair == chair;
			}
			if (!taken) {
				return chair;
			}
		}
		return 0;
	}

	private static Packet seatPacket(Player p) {
		return new Packet(SEAT_UPDATE).writeInt((int) p.uid).writeInt(p.chair).writeString(p.nick).writeLong(p.money)
				.writeString("").writeString("0");
	}

	private static Packet list(int type, List<List<Object>> rows) {
		Packet out = new Packet(LIST).writeInt(type).writeInt(rows.size());
		for (List<Object> row : rows) {
			out.writeInt(row.size());
			for (Object value : row) {
				out.writeString(String.valueOf(value));
			}
		}
		return out;
	}

	private void sendAll(Packet out) {
		for (Player p : players) {
			p.send(out);
		}
	}

	private synchronized void leave(Player me) {
		if (players.remove(me) && me.chair > 0) {
			sendAll(new Packet(SEAT_LEFT).writeInt(me.chair).writeInt((int) me.uid).writeInt(0));
		}
	}

	/** One connection: a player at the table once logged in. */
	class Player {
		final Socket socket;
		long uid;
		String nick = "";
		long money;
		int chair;
		long[] bets = new long[4];
		private int seq = 0;

		Player(Socket socket) {
			this.socket = socket;
		}

		void readLoop() {
			try {
				InputStream in = socket.getInputStream();
				while (true) {
					Packet p = GameServerStandIn.readPacket(in);
					if (p.cmd == HEARTBEAT) {
						send(new Packet(0x6008));
					} else {
						handle(this, p);
					}
				}
			} catch (IOException e) {
				close();
				leave(this);
			}
		}

		synchronized void send(Packet p) {
			try {
				socket.getOutputStream().write(p.encode(seq++));
				socket.getOutputStream().flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closed
			}
		}
	}
}
