package com.lanveria.texaspoker.base.socket.speaker;

import android.content.Intent;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.config.Prefs;
import com.lanveria.texaspoker.base.socket.httptosocket.DebugLog;
import com.lanveria.texaspoker.base.socket.httptosocket.GameSocket;

import java.io.IOException;

/**
 * The message ("speaker") socket: a background connection to the message server that delivers
 * broadcasts and friend messages while the player is logged in. The server address is read from
 * the preferences "msg_socket_host" / "msg_socket_port", stored when the system configuration
 * names the message server; without one nothing connects. Each pushed message goes out as the
 * "com.lanveria.action.xlb_push" broadcast with the extras "what", "arg" and "message".
 */
public class SocketManager {
	public static final String ACTION_PUSH = "com.lanveria.action.xlb_push";
	public static final String PREF_HOST = "msg_socket_host";
	public static final String PREF_PORT = "msg_socket_port";

	/** Client login: int64 user id, short login type. */
	public static final int CLIENT_COMMAND_LOGIN = 0x0101;
	/** Server push: int what, int arg, string message. */
	public static final int SERVER_COMMAND_PUSH = 0x0201;

	private static SocketManager instance;

	private GameSocket connection;

	public static synchronized SocketManager getInstance() {
		if (instance == null) {
			instance = new SocketManager();
		}
		return instance;
	}

	/** Connects (again) and logs in as userId; a previous connection is closed first. */
	public synchronized void connect(long userId, short type) {
		close();
		final String host = Prefs.getString(PREF_HOST, "");
		final int port = Prefs.getInt(PREF_PORT, 0);
		if (host.length() == 0 || port <= 0) {
			DebugLog.log("message socket: no server configured");
			return;
		}
		GameSocket socket = new GameSocket() {
			@Override
			protected String getServerHost() {
				return host;
			}

			@Override
			protected int getServerPort() {
				return port;
			}
		};
		socket.setListener(new GameSocket.Listener() {
			@Override
			public void onPacket(GameSocket s, GameSocket.Packet packet) {
				if (packet.cmd == SERVER_COMMAND_PUSH) {
					deliver(packet);
				}
			}

			@Override
			public void onStateChanged(GameSocket s, int state) {
			}
		});
		GameSocket.Packet login = new GameSocket.Packet(CLIENT_COMMAND_LOGIN);
		login.writeLong(userId).writeShort(type);
		login.uid = userId;
		connection = socket;
		socket.login(login);
	}

	private static void deliver(GameSocket.Packet packet) {
		try {
			int what = packet.readInt();
			int arg = packet.readInt();
			String message = packet.readString();
			LanveriaApp app = LanveriaApp.getApplication();
			if (app == null) {
				return;
			}
			Intent intent = new Intent(ACTION_PUSH);
			intent.setPackage(app.getPackageName());
			intent.putExtra("what", what);
			intent.putExtra("arg", arg);
			intent.putExtra("message", message);
			app.sendBroadcast(intent);
		} catch (IOException e) {
			DebugLog.i("message socket push", e);
		}
	}

	/** Ends the connection. */
	public synchronized void close() {
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}
}
