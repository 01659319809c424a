// Stand-in for the game's message ("speaker") server (a game's server is not rebuilt): a TCP
// server on loopback that App A's Msg_SocketService reaches through SocketManager. It speaks the
// packets of SocketManager and GameSocket (13-byte "IC" header, little-endian body): the login
// (int64 user id, short type) registers the player's connection, a heartbeat is answered, and
// push sends a message to the player (int what, int arg, string message, string of the other
// fields as JSON); a message for a player who is not connected waits for his login.
package com.lanveria.standin;

import com.lanveria.standin.game.GameServerStandIn;
import com.lanveria.standin.game.GameServerStandIn.Packet;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageStandIn {
	/** SocketManager's commands, and GameSocket's heartbeat and its answer. */
	static final int LOGIN = 0x0101, PUSH = 0x0201, HEARTBEAT = 0x2008, HEARTBEAT_REPLY = 0x6008;

	private ServerSocket server;
	/** The logged-in players' connections by user id. */
	private final Map<Long, Socket> online = new LinkedHashMap<Long, Socket>();
	/** Messages that wait for their player's login. */
	private final Map<Long, List<Packet>> waiting = new LinkedHashMap<Long, List<Packet>>();

	public synchronized int start(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread("message-standin") {
			@Override
			public void run() {
				accept(server);
			}
		};
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Stops listening and drops every connection. */
	public synchronized void stop() {
		try {
			server.close();
			for (Socket s : online.values()) {
				s.close();
			}
		} catch (IOException e) {
			// closed
		}
		online.clear();
	}

	public synchronized boolean isOnline(long uid) {
		return online.containsKey(uid);
	}

	/**
	 * Pushes a message to player uid: fields "what", "arg" and "message", the others go with it
	 * (SocketManager puts them in its broadcast). uid 0: to every connected player.
	 */
	public synchronized void push(long uid, JSONObject fields) throws JSONException {
		JSONObject rest = new JSONObject(fields.toString());
		rest.remove("what");
		rest.remove("arg");
		rest.remove("message");
		Packet p = new Packet(PUSH).writeInt(fields.optInt("what")).writeInt(fields.optInt("arg"))
				.writeString(fields.optString("message")).writeString(rest.toString());
		for (Long to : uid == 0 ? new ArrayList<Long>(online.keySet()) : java.util.Collections.singletonList(uid)) {
			if (!send(to, p)) {
				List<Packet> list = waiting.get(to);
				if (list == null) {
					waiting.put(to, list = new ArrayList<Packet>());
				}
				list.add(p);
			}
		}
	}

	private synchronized boolean send(long uid, Packet p) {
		Socket s = online.get(uid);
		if (s == null) {
			return false;
		}
		try {
			OutputStream out = s.getOutputStream();
			out.write(p.encode(0));
			out.flush();
			return true;
		} catch (IOException e) {
			online.remove(uid);
			return false;
		}
	}

	private synchronized void loggedIn(long uid, Socket s) {
		online.put(uid, s);
		List<Packet> list = waiting.remove(uid);
		for (Iterator<Packet> it = list == null ? null : list.iterator(); it != null && it.hasNext();) {
			send(uid, it.next());
		}
	}

	private synchronized void dropped(long uid, Socket s) {
		if (online.get(uid) == s) {
			online.remove(uid);
		}
	}

	private void accept(ServerSocket listening) {
		while (!listening.isClosed()) {
			try {
				final Socket s = listening.accept();
				Thread t = new Thread("message-standin-player") {
					@Override
					public void run() {
						readLoop(s);
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void readLoop(Socket s) {
		long uid = 0;
		try {
			InputStream in = s.getInputStream();
			while (true) {
				Packet p = GameServerStandIn.readPacket(in);
				if (p.cmd == LOGIN) {
					uid = p.readLong();
					loggedIn(uid, s);
				} else if (p.cmd == HEARTBEAT) {
					synchronized (this) {
						s.getOutputStream().write(new Packet(HEARTBEAT_REPLY).encode(0));
					}
				}
			}
		} catch (IOException e) {
			dropped(uid, s);
			try {
				s.close();
			} catch (IOException e2) {
				// closed
			}
		}
	}
}
