package com.lanveria.texaspoker.base.socket.httptosocket;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A room connection: TCP with the "IC" packet framing (13-byte header: 'I','C', cmd u16 LE, ver,
 * subver, body length u16 LE, check byte, seq i32 LE; body values little-endian, strings as an
 * i32 length counting a trailing NUL, UTF-8 bytes, NUL). Connecting, sending and reading run on
 * worker threads; packets and state changes reach the Listener on the main thread.
 *
 * While connected an idle period of HEARTBEAT_MS sends a heartbeat; IDLE_LIMIT silent periods
 * count as a lost connection. A lost connection is retried RETRY_COUNT times, RETRY_DELAY_MS
 * apart, re-sending the last room login as a rejoin; after that the state is STATE_FAILED.
 */
public abstract class GameSocket {
	public static final int HEADER_SIZE = 13;
	public static final int PROXY_HEADER_SIZE = 9;
	public static final int PACKET_VER = 2;
	public static final int SUBPACKET_VER = 1;
	public static final int MAX_BODY = 256 * 1024;

	/** Client commands of the room protocol. */
	public static final int CLIENT_COMMAND_LOGIN = 0x1001;
	public static final int CLIENT_COMMAND_REJOIN = 0x1002;
	public static final int CLIENT_COMMAND_LOGOUT = 0x1003;
	public static final int CLIENT_COMMAND_STAND = 0x1004;
	public static final int CLIENT_COMMAND_CHAT = 0x1005;
	public static final int CLIENT_COMMAND_REFRESH_MONEY = 0x1006;
	public static final int CLIENT_COMMAND_SIT = 0x1007;
	public static final int CLIENT_COMMAND_HEARTBEAT = 0x2008;
	/** Server commands known to the client. */
	public static final int SERVER_COMMAND_HEARTBEAT = 0x6008;

	public static final int STATE_CLOSED = 0;
	public static final int STATE_IN_ROOM = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	public static final int STATE_LOST = 4;
	public static final int STATE_FAILED = 5;

	static final int CONNECT_TIMEOUT_MS = 8000;
	static final int HEARTBEAT_MS = 10000;
	static final int IDLE_LIMIT = 4;
	static final int RETRY_COUNT = 3;
	static final long RETRY_DELAY_MS = 5000L;

	/** Receives packets and state changes on the main thread. */
	public interface Listener {
		void onPacket(GameSocket socket, Packet packet);

		void onStateChanged(GameSocket socket, int state);
	}

	protected static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final ExecutorService io = Executors.newSingleThreadExecutor();
	private volatile Socket socket;
	private volatile OutputStream out;
	private volatile boolean closed = false;
	/** Set by pause and disconnect: no automatic retry until reconnect or a new login. */
	private volatile boolean suspended = false;
	private volatile int state = STATE_CLOSED;
	private int seq = 0;
	private int retries = 0;
	private Listener listener;
	/** The last room login, re-sent (as a rejoin) after a reconnect. */
	private Packet loginPacket;
	/** Whether loginPacket went out on a connection. */
	private volatile boolean loginSent = false;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public boolean isConnected() {
		return state == STATE_CONNECTED || state == STATE_IN_ROOM;
	}

	/** Host to connect to; null when none is known. */
	protected abstract String getServerHost();

	protected abstract int getServerPort();

	/** Whether packets use the 9-byte proxy header ('B','Y'). */
	protected boolean useProxyHeader() {
		return false;
	}

	/** Sends a room chat line; extra carries the at-target or "" for plain text. */
	public void sendChat(String text, String extra) {
		send(new Packet(CLIENT_COMMAND_CHAT).writeString(text).writeString(extra));
	}

	/** Asks the room server to reload the player's money from the PHP side. */
	public void refreshMoney() {
		send(new Packet(CLIENT_COMMAND_REFRESH_MONEY));
	}

	/** Sits down at seat (0 to 8) of the table the player is in. */
	public void sitDown(int seat) {
		send(new Packet(CLIENT_COMMAND_SIT).writeByte(seat));
	}

	/** Stands up from the seat, staying in the room. */
	public void leaveSeat() {
		send(new Packet(CLIENT_COMMAND_STAND));
	}

	/** Drops the TCP connection, keeping the login for a later reconnect. */
	public void disconnect() {
		suspended = true;
		closeSocket();
		setState(STATE_LOST);
	}

	/** Connects again and re-sends the last login as a rejoin. */
	public void reconnect() {
		closed = false;
		suspended = false;
		retries = 0;
		closeSocket();
		run(new Runnable() {
			@Override
			public void run() {
				openAndLogin();
			}
		});
	}

	/** While the room is in the background: stop talking, keep the login for reconnect. */
	public void pause() {
		disconnect();
	}

	/** Leaves for good: logout when connected, then close. */
	public void close() {
		if (isConnected()) {
			send(new Packet(CLIENT_COMMAND_LOGOUT));
		}
		closed = true;
		run(new Runnable() {
			@Override
			public void run() {
				closeSocket();
				setState(STATE_CLOSED);
			}
		});
		io.shutdown();
	}

	/** Sends a room login (or rejoin) packet, connecting first when needed. */
	public void login(final Packet login) {
		loginPacket = login;
		loginSent = false;
		closed = false;
		suspended = false;
		run(new Runnable() {
			@Override
			public void run() {
				if (socket == null) {
					openAndLogin();
				} else if (write(login)) {
					loginSent = true;
					setState(STATE_IN_ROOM);
				}
			}
		});
	}

	/** Builds the rejoin that replaces the login after a reconnect; null keeps the login. */
	protected Packet buildRejoin(Packet login) {
		return login;
	}

	public void send(final Packet packet) {
		if (closed) {
			return;
		}
		run(new Runnable() {
			@Override
			public void run() {
				write(packet);
			}
		});
	}

	/** Runs r on the connection's worker thread; ignored once the socket is closed for good. */
	private void run(Runnable r) {
		try {
			io.execute(r);
		} catch (java.util.concurrent.RejectedExecutionException e) {
			// closed for good
		}
	}

	/** Opens the connection without a room login (used to keep a gate connection ready). */
	protected void connectOnly() {
		closed = false;
		suspended = false;
		run(new Runnable() {
			@Override
			public void run() {
				if (socket == null) {
					openAndLogin();
				}
			}
		});
	}

	private void openAndLogin() {
		if (closed) {
			return;
		}
		String host = getServerHost();
		int port = getServerPort();
		setState(STATE_CONNECTING);
		Socket s = new Socket();
		try {
			if (host == null || port <= 0) {
				throw new IOException("no room address");
			}
			s.setTcpNoDelay(true);
			s.setKeepAlive(true);
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
			s.setSoTimeout(HEARTBEAT_MS);
			socket = s;
			out = s.getOutputStream();
			seq = 0;
			retries = 0;
			setState(STATE_CONNECTED);
			startReader(s);
			if (loginPacket != null) {
				// the login itself the first time; after a lost connection, its rejoin
				Packet p = loginSent ? buildRejoin(loginPacket) : null;
				if (write(p != null ? p : loginPacket)) {
					loginSent = true;
					setState(STATE_IN_ROOM);
				}
			}
		} catch (IOException e) {
			DebugLog.i("connect " + host + ":" + port, e);
			try {
				s.close();
			} catch (IOException e2) {
				// ignore
			}
			connectionLost();
		}
	}

	private void startReader(final Socket s) {
		Thread t = new Thread("room-socket-reader") {
			@Override
			public void run() {
				readLoop(s);
			}
		};
		t.start();
	}

	private void readLoop(Socket s) {
		int idle = 0;
		try {
			InputStream in = s.getInputStream();
			boolean proxy = useProxyHeader();
			int headerSize = proxy ? PROXY_HEADER_SIZE : HEADER_SIZE;
			byte[] header = new byte[headerSize];
			while (!closed && socket == s) {
				try {
					readFully(in, header, 0, 1);
				} catch (SocketTimeoutException e) {
					idle++;
					if (idle >= IDLE_LIMIT) {
						throw new IOException("room server silent");
					}
					send(new Packet(CLIENT_COMMAND_HEARTBEAT));
					continue;
				}
				idle = 0;
				readFully(in, header, 1, headerSize - 1);
				final Packet packet = Packet.parseHeader(header, proxy);
				if (packet == null) {
					throw new IOException("bad packet header");
				}
				byte[] body = new byte[packet.bodyLength];
				readFully(in, body, 0, body.length);
				packet.setBody(body);
				if (packet.cmd == SERVER_COMMAND_HEARTBEAT) {
					continue;
				}
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						dispatch(packet);
					}
				});
			}
		} catch (IOException e) {
			if (!closed && socket == s) {
				DebugLog.i("room socket lost", e);
				closeSocket();
				connectionLost();
			}
		}
	}

	/** Retries in the background; gives STATE_FAILED after RETRY_COUNT failures. */
	private void connectionLost() {
		if (closed || suspended) {
			return;
		}
		if (retries >= RETRY_COUNT) {
			setState(STATE_FAILED);
			return;
		}
		retries++;
		setState(STATE_LOST);
		MAIN.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (closed || suspended || socket != null) {
					return;
				}
				GameSocket.this.run(new Runnable() {
					@Override
					public void run() {
						if (socket == null) {
							openAndLogin();
						}
					}
				});
			}
		}, RETRY_DELAY_MS);
	}

	private static void readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
		while (len > 0) {
			int n = in.read(buf, off, len);
			if (n < 0) {
				throw new IOException("connection closed by server");
			}
			off += n;
			len -= n;
		}
	}

	/** Writes packet on the worker thread; false when it could not be sent. */
	private boolean write(Packet packet) {
		OutputStream o = out;
		if (o == null) {
			return false;
		}
		try {
			o.write(packet.encode(seq++, useProxyHeader()));
			o.flush();
			return true;
		} catch (IOException e) {
			DebugLog.i("room socket write", e);
			Socket s = socket;
			closeSocket();
			if (s != null && !closed) {
				connectionLost();
			}
			return false;
		}
	}

	private void closeSocket() {
		Socket s = socket;
		socket = null;
		out = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	protected void setState(final int newState) {
		if (state == newState) {
			return;
		}
		state = newState;
		onStateChanged(newState);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				Listener l = listener;
				if (l != null) {
					l.onStateChanged(GameSocket.this, newState);
				}
			}
		});
	}

	/** Called on the thread that changed the state, before the listener hears of it. */
	protected void onStateChanged(int newState) {
	}

	/** Main thread: hands a packet to the listener. */
	protected void dispatch(Packet packet) {
		Listener l = listener;
		if (l != null) {
			l.onPacket(this, packet);
		}
	}

	/**
	 * One packet: command, versions, body. Writers append little-endian values; readers consume
	 * the body from the start.
	 */
	public static class Packet {
		public int cmd;
		public int ver = PACKET_VER;
		public int subver = SUBPACKET_VER;
		/** Login details of a room login, kept to rebuild it as a rejoin after a reconnect. */
		public long tid;
		public long uid;
		public String mtkey;
		public String name;
		int bodyLength;
		private ByteArrayOutputStream writer;
		private byte[] body;
		private int position;

		public Packet(int cmd) {
			this.cmd = cmd;
			this.writer = new ByteArrayOutputStream();
		}

		static Packet parseHeader(byte[] h, boolean proxy) {
			Packet p = new Packet(0);
			p.writer = null;
			if (proxy) {
				if (h[2] != 'B' || h[3] != 'Y') {
					return null;
				}
				int total = (h[0] & 0xff) | ((h[1] & 0xff) << 8);
				p.ver = h[4];
				p.subver = h[5];
				p.cmd = (h[6] & 0xff) | ((h[7] & 0xff) << 8);
				p.bodyLength = total + 2 - PROXY_HEADER_SIZE;
			} else {
				if (h[0] != 'I' || h[1] != 'C') {
					return null;
				}
				p.cmd = (h[2] & 0xff) | ((h[3] & 0xff) << 8);
				p.ver = h[4];
				p.subver = h[5];
				p.bodyLength = (h[6] & 0xff) | ((h[7] & 0xff) << 8);
			}
			if (p.bodyLength < 0 || p.bodyLength > MAX_BODY) {
				return null;
			}
			return p;
		}

		void setBody(byte[] data) throws IOException {
			body = data;
			position = 0;
			// ver 2 / sub 4: the body is one length-prefixed deflate blob
			if (ver == 2 && subver == 4) {
				byte[] zipped = readBytes();
				body = inflate(zipped);
				position = 0;
			}
		}

		byte[] encode(int sequence, boolean proxy) {
			byte[] data = writer != null ? writer.toByteArray() : (body != null ? body : new byte[0]);
			int headerSize = proxy ? PROXY_HEADER_SIZE : HEADER_SIZE;
			byte[] buf = new byte[headerSize + data.length];
			if (proxy) {
				int total = buf.length - 2;
				buf[0] = (byte) total;
				buf[1] = (byte) (total >> 8);
				buf[2] = 'B';
				buf[3] = 'Y';
				buf[4] = (byte) ver;
				buf[5] = (byte) subver;
				buf[6] = (byte) cmd;
				buf[7] = (byte) (cmd >> 8);
				buf[8] = 0;
			} else {
				buf[0] = 'I';
				buf[1] = 'C';
				buf[2] = (byte) cmd;
				buf[3] = (byte) (cmd >> 8);
				buf[4] = (byte) ver;
				buf[5] = (byte) subver;
				buf[6] = (byte) data.length;
				buf[7] = (byte) (data.length >> 8);
				buf[8] = 0;
				buf[9] = (byte) sequence;
				buf[10] = (byte) (sequence >> 8);
				buf[11] = (byte) (sequence >> 16);
				buf[12] = (byte) (sequence >> 24);
			}
			System.arraycopy(data, 0, buf, headerSize, data.length);
			return buf;
		}

		public Packet writeByte(int v) {
			writer.write(v);
			return this;
		}

		public Packet writeShort(int v) {
			writer.write(v);
			writer.write(v >> 8);
			return this;
		}

		public Packet writeInt(int v) {
			writer.write(v);
			writer.write(v >> 8);
			writer.write(v >> 16);
			writer.write(v >> 24);
			return this;
		}

		/** int64 as the low dword first. */
		public Packet writeLong(long v) {
			writeInt((int) v);
			writeInt((int) (v >>> 32));
			return this;
		}

		public Packet writeString(String s) {
			byte[] bytes;
			try {
				bytes = (s == null ? "" : s).getBytes("UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				bytes = new byte[0];
			}
			writeInt(bytes.length + 1);
			writer.write(bytes, 0, bytes.length);
			writer.write(0);
			return this;
		}

		public int remaining() {
			return body == null ? 0 : body.length - position;
		}

		public int readByte() throws IOException {
			need(1);
			return body[position++];
		}

		public int readInt() throws IOException {
			need(4);
			int v = (body[position] & 0xff) | ((body[position + 1] & 0xff) << 8)
					| ((body[position + 2] & 0xff) << 16) | ((body[position + 3] & 0xff) << 24);
			position += 4;
			return v;
		}

		public long readLong() throws IOException {
			long low = readInt() & 0xffffffffL;
			long high = readInt();
			return (high << 32) | low;
		}

		public String readString() throws IOException {
			int len = readInt();
			if (len <= 0) {
				return "";
			}
			need(len);
			int textLen = body[position + len - 1] == 0 ? len - 1 : len;
			String s = new String(body, position, textLen, "UTF-8");
			position += len;
			return s;
		}

		/** An i32 length and that many raw bytes. */
		public byte[] readBytes() throws IOException {
			int len = readInt();
			if (len < 0) {
				throw new IOException("negative length");
			}
			need(len);
			byte[] b = new byte[len];
			System.arraycopy(body, position, b, 0, len);
			position += len;
			return b;
		}

		private void need(int n) throws IOException {
			if (body == null || position + n > body.length) {
				throw new IOException("packet 0x" + Integer.toHexString(cmd) + " too short");
			}
		}

		static byte[] inflate(byte[] data) throws IOException {
			Inflater inflater = new Inflater();
			inflater.setInput(data);
			ByteArrayOutputStream o = new ByteArrayOutputStream(data.length * 2);
			byte[] buf = new byte[4096];
			try {
				while (!inflater.finished()) {
					int n = inflater.inflate(buf);
					if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
						break;
					}
					o.write(buf, 0, n);
					if (o.size() > MAX_BODY * 16) {
						throw new IOException("inflated packet too large");
					}
				}
			} catch (DataFormatException e) {
				throw new IOException("bad zip body");
			} finally {
				inflater.end();
			}
			return o.toByteArray();
		}
	}
}
