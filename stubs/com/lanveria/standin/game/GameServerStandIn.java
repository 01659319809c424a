// Stand-in for the game's room server (a game's server is not rebuilt): a TCP server on loopback
// that the PHP stand-in's gate list names. It speaks the room packets that App A's GameSocket,
// PokerSocket and RoomHook write and read (13-byte "IC" header, little-endian body) and keeps
// tables of nine seats from what players send: login and rejoin seat the player (a sit-and-go
// match's server key at its table, for its fee), stand, sit,
// chat, money refresh and logout; table info (0x4008), user stand (0x4007) and the chip-in turn
// (0x400E), which goes round the seated players, go back to the table. No hands are dealt: no
// file of the first commit holds the game's rules. Used by the start command and the room tests.
package com.lanveria.standin.game;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GameServerStandIn {
	/** Client commands (GameSocket.CLIENT_COMMAND_*). */
	static final int LOGIN = 0x1001, REJOIN = 0x1002, LOGOUT = 0x1003, STAND = 0x1004, CHAT = 0x1005,
			REFRESH_MONEY = 0x1006, SIT = 0x1007, HEARTBEAT = 0x2008;
	/** Server commands (RoomSocketCMD and GameSocket.SERVER_*). */
	static final int USER_STAND = 0x4007, TABLE_INFO = 0x4008, START_CHIPIN = 0x400E, CHAT_BROADCAST = 0x4010,
			MONEY = 0x4011, HEARTBEAT_REPLY = 0x6008;
	public static final int SEATS = 9;
	static final long SMALL_BLIND = 100L;
	/** Enter type of PrivateRoomActivity's rooms: with no table asked for, a new private table. */
	static final int PRIVATE_ROOM = 13;

	/** Who may play: the PHP side's player for uid when mtkey is his key, else null. */
	public interface Accounts {
		/** {nick, gender, money} of the logged-in player, with fee (a match's) taken from his money; null: not logged in, or too little money. */
		Object[] player(long uid, String mtkey, long fee);

		default Object[] player(long uid, String mtkey) {
			return player(uid, mtkey, 0L);
		}
	}

	private final Accounts accounts;
	private final long turnMs;
	private ServerSocket server;
	private Thread acceptThread;
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	/** Tables by tid; private rooms are found by their code. */
	final Map<Integer, Table> tables = new LinkedHashMap<Integer, Table>();
	private int nextTid = 1001;

	public GameServerStandIn(Accounts accounts, long turnMs) {
		this.accounts = accounts;
		this.turnMs = turnMs;
		// two open tables at each of the hall's four levels, the blinds ten times higher a level
		long blind = SMALL_BLIND;
		for (int level = 1; level <= 4; level++, blind *= 10) {
			for (int i = 0; i < 2; i++) {
				Table t = new Table(nextTid++, "", level, blind);
				tables.put(t.tid, t);
			}
		}
	}

	/**
	 * The open tables of a hall level, or the table tid (open or private), as Tables.getTablesInfo
	 * lists them (RoomItem's fields):
	 * tid, tname, ttype, tblindmin, tbuymin, tbuymax, tplayer, tplayermax.
	 */
	public synchronized JSONArray tableList(int level, int tid) throws JSONException {
		JSONArray list = new JSONArray();
		for (Table t : tables.values()) {
			if (tid > 0 ? t.tid == tid : t.code.length() == 0 && t.level == level) {
				list.put(new JSONObject().put("tid", t.tid).put("tname", "Table " + t.tid).put("ttype", 0)
						.put("tblindmin", t.blind).put("tbuymin", t.buyMin()).put("tbuymax", t.blind * 200)
						.put("tplayer", SEATS - t.freeSeats()).put("tplayermax", SEATS));
			}
		}
		return list;
	}

	/** Listens on 127.0.0.1:port (0 picks a free one); returns the port. */
	public synchronized int start(int port) throws IOException {
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread("game-standin-accept") {
			@Override
			public void run() {
				accept();
			}
		};
		t.setDaemon(true);
		t.start();
		acceptThread = t;
		timer.scheduleAtFixedRate(new Runnable() {
			public void run() {
				nextTurns();
			}
		}, turnMs, turnMs, TimeUnit.MILLISECONDS);
		return server.getLocalPort();
	}

	public int port() {
		return server.getLocalPort();
	}

	public synchronized void stop() {
		timer.shutdownNow();
		try {
			if (server != null) {
				server.close();
			}
			// the old socket listens on until its blocked accept has returned
			if (acceptThread != null) {
				acceptThread.join(5000);
			}
		} catch (IOException e) {
			// closed
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (Table table : tables.values()) {
			for (Player p : new ArrayList<Player>(table.players)) {
				p.connection.close();
			}
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				final Connection c = new Connection(server.accept());
				Thread t = new Thread("game-standin-player") {
					@Override
					public void run() {
						c.readLoop();
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One table: nine seats, the players at it (seated or looking on), whose turn it is. */
	static class Table {
		final int tid;
		final String code;
		final Player[] seats = new Player[SEATS];
		final List<Player> players = new ArrayList<Player>();
		final int level;
		final long blind;
		int turn = -1;

		Table(int tid, String code, int level, long blind) {
			this.tid = tid;
			this.code = code;
			this.level = level;
			this.blind = blind;
		}

		/** The least money brought to the table; a sit-and-go match at it costs this. */
		long buyMin() {
			return blind * 20;
		}

		int freeSeats() {
			int n = 0;
			for (Player p : seats) {
				n += p == null ? 1 : 0;
			}
			return n;
		}

		int freeSeat() {
			for (int i = 0; i < SEATS; i++) {
				if (seats[i] == null) {
					return i;
				}
			}
			return -1;
		}
	}

	static class Player {
		long uid;
		String nick;
		int gender;
		long money;
		int seat = -1;
		Table table;
		Connection connection;
	}

	/** Picks the table a login asks for: its tid, its private-room code, or one with a free seat. */
	private Table tableFor(int tid, String extra, String code) {
		if (tid <= 0 && extra.startsWith("gf $ ")) {
			String[] words = extra.split(" ");
			tid = words.length > 2 ? parseInt(words[2]) : 0;
		}
		if (tables.containsKey(tid)) {
			return tables.get(tid);
		}
		for (Table t : tables.values()) {
			if (code.length() > 0 ? code.equals(t.code) : t.code.length() == 0 && tid <= 0 && t.freeSeat() >= 0) {
				return t;
			}
		}
		Table t = new Table(tid > 0 ? tid : nextTid++, code, 1, SMALL_BLIND);
		tables.put(t.tid, t);
		return t;
	}

	/** A new private table; its number is its tid, which is its code. */
	private Table newPrivateTable() {
		int tid = nextTid++;
		Table t = new Table(tid, String.valueOf(tid), 1, SMALL_BLIND);
		tables.put(tid, t);
		return t;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Handles one packet of a connection. */
	synchronized void handle(Connection c, Packet in) throws IOException {
		Player me = c.player;
		switch (in.cmd) {
		case LOGIN:
		case REJOIN: {
			int tid = in.readInt();
			long uid = in.readLong();
			String mtkey = in.readString();
			String extra = "", code = "";
			int enterType = 0;
			if (in.cmd == LOGIN) {
				in.readString();
				in.readInt();
				in.readInt();
				in.readInt();
				extra = in.readString();
				code = in.readString();
				enterType = in.readInt();
			} else {
				code = in.readString();
			}
			// the server key of a sit-and-go match (its table, as the PHP side lists it): the player plays
			// there, and pays its fee on coming in
			Table match = tables.get(parseInt(in.readString()));
			Player old = findPlayer(uid);
			Object[] account = accounts.player(uid, mtkey, match == null || old != null && old.table == match ? 0L : match.buyMin());
			if (account == null) {
				throw new IOException("uid " + uid + " not logged in or short of the match's fee");
			}
			Table table = match != null ? match : enterType == PRIVATE_ROOM && tid <= 0 ? newPrivateTable() : tableFor(tid, extra, code);
			if (old != null && old.connection != c) {
				// the same player again (rejoin after a lost connection): the new connection takes over
				old.connection.player = null;
				old.connection.close();
			}
			if (old != null && old.table != table) {
				leave(old);
				old = null;
			}
			me = old != null ? old : new Player();
			me.uid = uid;
			me.nick = (String) account[0];
			me.gender = ((Number) account[1]).intValue();
			me.money = ((Number) account[2]).longValue();
			me.connection = c;
			c.player = me;
			if (me.table == null) {
				me.table = table;
				table.players.add(me);
				int seat = table.freeSeat();
				if (seat >= 0 && me.money > 0) {
					me.seat = seat;
					table.seats[seat] = me;
				}
			}
			sendTableInfo(table);
			break;
		}
		case SIT: {
			int seat = in.readByte();
			if (me != null && me.seat < 0 && seat >= 0 && seat < SEATS && me.table.seats[seat] == null && me.money > 0) {
				me.seat = seat;
				me.table.seats[seat] = me;
				sendTableInfo(me.table);
			}
			break;
		}
		case STAND:
			if (me != null) {
				stand(me);
			}
			break;
		case CHAT: {
			String text = in.readString();
			String extra = in.readString();
			if (me != null && text.length() > 0) {
				Packet out = new Packet(CHAT_BROADCAST).writeByte(me.seat).writeLong(me.uid).writeString(me.nick)
						.writeString(text).writeString(extra);
				sendTable(me.table, out);
			}
			break;
		}
		case REFRESH_MONEY:
			if (me != null) {
				Object[] account = accounts.player(me.uid, null);
				if (account != null) {
					me.money = ((Number) account[2]).longValue();
				}
				c.send(new Packet(MONEY).writeLong(me.uid).writeLong(me.money));
			}
			break;
		case LOGOUT:
			if (me != null) {
				leave(me);
				c.player = null;
			}
			break;
		case HEARTBEAT:
			c.send(new Packet(HEARTBEAT_REPLY));
			break;
		default:
			break;
		}
	}

	private Player findPlayer(long uid) {
		for (Table t : tables.values()) {
			for (Player p : t.players) {
				if (p.uid == uid) {
					return p;
				}
			}
		}
		return null;
	}

	private void stand(Player p) {
		if (p.seat < 0) {
			return;
		}
		Table t = p.table;
		int seat = p.seat;
		t.seats[seat] = null;
		p.seat = -1;
		if (t.turn == seat) {
			t.turn = -1;
		}
		sendTable(t, new Packet(USER_STAND).writeByte(seat).writeString(p.nick).writeLong(p.uid));
	}

	/** The player is gone from his table (logout, or a connection that did not come back). */
	private void leave(Player p) {
		if (p.table == null) {
			return;
		}
		stand(p);
		p.table.players.remove(p);
		p.table = null;
	}

	/** A dropped connection keeps its seat for a rejoin within the grace time. */
	synchronized void dropped(final Connection c) {
		final Player p = c.player;
		if (p == null || timer.isShutdown()) {
			return;
		}
		timer.schedule(new Runnable() {
			public void run() {
				synchronized (GameServerStandIn.this) {
					if (p.connection == c) {
						leave(p);
					}
				}
			}
		}, 30, TimeUnit.SECONDS);
	}

	/** Each table's turn moves on to the next seated player. */
	synchronized void nextTurns() {
		for (Table t : tables.values()) {
			for (int i = 1; i <= SEATS; i++) {
				int seat = (Math.max(t.turn, -1) + i) % SEATS;
				Player p = t.seats[seat];
				if (p != null) {
					t.turn = seat;
					sendTable(t, new Packet(START_CHIPIN).writeByte(seat).writeLong(p.money)
							.writeLong(Math.min(2 * t.blind, p.money)).writeLong(p.money));
					break;
				}
			}
		}
	}

	private void sendTableInfo(Table t) {
		int seated = 0;
		for (Player p : t.seats) {
			seated += p == null ? 0 : 1;
		}
		Packet out = new Packet(TABLE_INFO).writeInt(t.tid).writeString(t.code).writeLong(t.blind)
				.writeByte(SEATS).writeByte(t.turn).writeInt(seated);
		for (Player p : t.seats) {
			if (p != null) {
				out.writeByte(p.seat).writeLong(p.uid).writeString(p.nick).writeLong(p.money).writeInt(p.gender);
			}
		}
		sendTable(t, out);
	}

	private static void sendTable(Table t, Packet out) {
		for (Player p : t.players) {
			p.connection.send(out);
		}
	}

	/** One client connection. */
	class Connection {
		final Socket socket;
		Player player;
		private int seq = 0;

		Connection(Socket socket) {
			this.socket = socket;
		}

		void readLoop() {
			try {
				InputStream in = socket.getInputStream();
				while (true) {
					handle(this, readPacket(in));
				}
			} catch (IOException e) {
				close();
				dropped(this);
			}
		}

		synchronized void send(Packet p) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(p.encode(seq++));
				out.flush();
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

	/**
	 * Reads one packet from in: its 13-byte header ("IC", the command, the body's length) and body.
	 * The Battle100 and message stand-ins read their packets with it too.
	 */
	public static Packet readPacket(InputStream in) throws IOException {
		byte[] header = new byte[13];
		readFully(in, header);
		if (header[0] != 'I' || header[1] != 'C') {
			throw new IOException("bad packet header");
		}
		Packet p = new Packet((header[2] & 0xff) | ((header[3] & 0xff) << 8));
		p.body = new byte[(header[6] & 0xff) | ((header[7] & 0xff) << 8)];
		readFully(in, p.body);
		return p;
	}

	/** Reads the whole of buf from in; a stream that ends first is closed. */
	public static void readFully(InputStream in, byte[] buf) throws IOException {
		for (int off = 0; off < buf.length;) {
			int n = in.read(buf, off, buf.length - off);
			if (n < 0) {
				throw new IOException("closed");
			}
			off += n;
		}
	}

	/** A packet body: little-endian values, strings as an i32 length counting a NUL, bytes, NUL. */
	public static class Packet {
		public final int cmd;
		public byte[] body;
		private int pos;
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		public Packet(int cmd) {
			this.cmd = cmd;
		}

		public byte[] encode(int seq) {
			byte[] data = out.toByteArray();
			byte[] b = new byte[13 + data.length];
			b[0] = 'I';
			b[1] = 'C';
			b[2] = (byte) cmd;
			b[3] = (byte) (cmd >> 8);
			b[4] = 2;
			b[5] = 1;
			b[6] = (byte) data.length;
			b[7] = (byte) (data.length >> 8);
			for (int i = 0; i < 4; i++) {
				b[9 + i] = (byte) (seq >> (8 * i));
			}
			System.arraycopy(data, 0, b, 13, data.length);
			return b;
		}

		public Packet writeByte(int v) {
			out.write(v);
			return this;
		}

		public Packet writeInt(int v) {
			for (int i = 0; i < 4; i++) {
				out.write(v >> (8 * i));
			}
			return this;
		}

		public Packet writeLong(long v) {
			return writeInt((int) v).writeInt((int) (v >>> 32));
		}

		public Packet writeString(String s) {
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			writeInt(b.length + 1);
			out.write(b, 0, b.length);
			out.write(0);
			return this;
		}

		public int readByte() throws IOException {
			need(1);
			return body[pos++];
		}

		public int readInt() throws IOException {
			need(4);
			int v = 0;
			for (int i = 0; i < 4; i++) {
				v |= (body[pos++] & 0xff) << (8 * i);
			}
			return v;
		}

		public long readLong() throws IOException {
			long low = readInt() & 0xffffffffL;
			return ((long) readInt() << 32) | low;
		}

		public String readString() throws IOException {
			int len = readInt();
			if (len <= 0) {
				return "";
			}
			need(len);
			String s = new String(body, pos, body[pos + len - 1] == 0 ? len - 1 : len, StandardCharsets.UTF_8);
			pos += len;
			return s;
		}

		private void need(int n) throws IOException {
			if (pos + n > body.length) {
				throw new IOException("packet 0x" + Integer.toHexString(cmd) + " too short");
			}
		}
	}
}
