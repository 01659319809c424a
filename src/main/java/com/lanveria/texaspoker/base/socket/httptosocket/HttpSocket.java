package com.lanveria.texaspoker.base.socket.httptosocket;

import android.os.Message;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.gson.GatesAddress;
import com.lanveria.texaspoker.application.gson.PHPModel;

import java.util.List;

/**
 * Room connection through a gate of the socket bridge. One shared instance; the gate comes from
 * the bridge's gate list (the next one is tried after a failed connection), and the proxy header
 * is used when the list says mode "tcp". Packets go to the room given with the last enter or
 * rejoin, as PokerSocket does.
 */
public class HttpSocket extends GameSocket {
	private static HttpSocket instance;

	private PHPModel config;
	private int gateIndex = 0;
	private RoomActivity activity;
	private volatile int lastState = STATE_CLOSED;

	public static synchronized HttpSocket getInstance() {
		if (instance == null) {
			instance = new HttpSocket();
		}
		return instance;
	}

	synchronized void useConfig(PHPModel model) {
		if (model != config) {
			config = model;
			gateIndex = 0;
		}
	}

	void connectGate() {
		connectOnly();
	}

	private synchronized GatesAddress currentGate() {
		PHPModel model = config != null ? config : HttpSocketBridge.getInstance().getConfig();
		if (model == null) {
			return null;
		}
		config = model;
		List<GatesAddress> gates = model.getIplist();
		if (gates == null || gates.isEmpty()) {
			return null;
		}
		return gates.get(gateIndex % gates.size());
	}

	@Override
	protected String getServerHost() {
		GatesAddress gate = currentGate();
		return gate == null ? null : gate.getIp();
	}

	@Override
	protected int getServerPort() {
		GatesAddress gate = currentGate();
		return gate == null ? 0 : gate.getPort();
	}

	@Override
	protected boolean useProxyHeader() {
		PHPModel model = config;
		return model != null && model.isUseProxy();
	}

	public void enterRoom(long tid, long uid, String mtkey, String mnick, long gender, long level,
			long vipLevel, String extra, String roomCode, int enterType, RoomActivity room) {
		this.activity = room;
		Packet p = new Packet(CLIENT_COMMAND_LOGIN);
		p.writeInt((int) tid).writeLong(uid).writeString(mtkey).writeString(mnick)
				.writeInt((int) gender).writeInt((int) level).writeInt((int) vipLevel)
				.writeString(extra).writeString(roomCode).writeInt(enterType).writeString("");
		p.tid = tid;
		p.uid = uid;
		p.mtkey = mtkey;
		p.name = roomCode;
		login(p);
	}

	public void rejoinRoom(long tid, long uid, String mtkey, String name, RoomActivity room) {
		this.activity = room;
		login(rejoin(tid, uid, mtkey, name));
	}

	private static Packet rejoin(long tid, long uid, String mtkey, String name) {
		Packet p = new Packet(CLIENT_COMMAND_REJOIN);
		p.writeInt((int) tid).writeLong(uid).writeString(mtkey).writeString(name).writeString("");
		p.tid = tid;
		p.uid = uid;
		p.mtkey = mtkey;
		p.name = name;
		return p;
	}

	@Override
	protected Packet buildRejoin(Packet login) {
		if (login.cmd != CLIENT_COMMAND_LOGIN) {
			return login;
		}
		return rejoin(login.tid, login.uid, login.mtkey, login.name);
	}

	/** A failed connect (connecting, then lost) moves on to the next gate. */
	@Override
	protected void onStateChanged(int newState) {
		if (newState == STATE_LOST && lastState == STATE_CONNECTING) {
			synchronized (this) {
				gateIndex++;
			}
		}
		lastState = newState;
		com.lanveria.texaspoker.base.socket.poker.PokerSocketState.setState(newState);
	}

	/**
	 * The shared instance outlives rooms: close ends the room session, and the next enter
	 * connects again.
	 */
	@Override
	public void close() {
		super.close();
		synchronized (HttpSocket.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	@Override
	protected void dispatch(Packet packet) {
		super.dispatch(packet);
		RoomActivity room = activity;
		if (room != null && room.mHandler != null) {
			Message msg = room.mHandler.obtainMessage(packet.cmd, packet);
			room.mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void setState(int newState) {
		super.setState(newState);
		final RoomActivity room = activity;
		if (newState == STATE_FAILED && room != null) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					if (room.socket == HttpSocket.this && !room.isFinishing()) {
						room.handleNetworkState(STATE_FAILED);
					}
				}
			});
		}
	}
}
