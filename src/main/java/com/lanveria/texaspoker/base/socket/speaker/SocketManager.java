package com.lanveria.texaspoker.base.socket.speaker;

import android.content.Intent;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.config.Prefs;
import com.lanveria.texaspoker.base.socket.httptosocket.DebugLog;
import com.lanveria.texaspoker.base.socket.httptosocket.GameSocket;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message ("speaker") socket: a background connection to the message server that delivers
 * broadcasts and friend messages while the player is logged in. The code names no message server:
 * its address is the setting "msg_socket_host" / "msg_socket_port" (preferences); without one
 * nothing connects. Each pushed message goes out as the "com.lanveria.action.xlb_push" broadcast
 * with the extras "what", "arg" and "message", and the push's other fields (invite, friend
 * request, match queue) as extras of their own: whole numbers as ints, the rest as text.
 */
public class SocketManager {
	public static final String ACTION_PUSH = "com.lanveria.action.xlb_push";
	public static final String PREF_HOST = "msg_socket_host";
	public static final String PREF_PORT = "msg_socket_port";

	/** Client login: int64 user id, short login type. */
	public static final int CLIENT_COMMAND_LOGIN = 0x0101;
	/** Server push: int what, int arg, string message, string of the other fields as a JSON object. */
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
			JSONObject fields = new JSONObject(packet.readString());
			LanveriaApp app = LanveriaApp.getApplication();
			if (app == null) {
				return;
			}
			Intent intent = new Intent(ACTION_PUSH);
			intent.setPackage(app.getPackageName());
			intent.putExtra("what", what);
			intent.putExtra("arg", arg);
			intent.putExtra("message", message);
			for (Iterator<String> keys = fields.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = fields.get(key);
				if (value instanceof Integer) {
					intent.putExtra(key, ((Integer) value).intValue());
				} else {
					intent.putExtra(key, String.valueOf(value));
				}
			}
			app.sendBroadcast(intent);
		} catch (IOException | JSONException e) {
			DebugLog.i("message socket push", e);
		}
	}

	/** Connects again after the network came back, when a connection was open. */
	public synchronized void reconnect() {
		if (connection != null) {
			connection.reconnect();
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
