package com.lanveria.texaspoker.base.socket.poker;

import android.os.Message;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.gson.GatesAddress;
import com.lanveria.texaspoker.application.gson.PHPModel;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocketBridge;
import com.lanveria.texaspoker.base.socket.httptosocket.GameSocket;

import java.util.List;

/**
 * Direct TCP room connection. The room server address is static: set from the room or match
 * item (setIp, setPort, setServerKey) before the room screen starts. type 4 goes through the
 * proxy at proxy_ip:proxy_port with the proxy packet header.
 *
 * Packets are posted to the room's handler as Messages with what = command id and obj = the
 * GameSocket.Packet. When the connection cannot be restored the room hears
 * handleNetworkState(STATE_FAILED).
 */
public class PokerSocket extends GameSocket {
	/** Port of a room address that is not set yet. */
	public static final int DEFAULT_PORT = 14000;
	public static final int TYPE_DIRECT = 0;
	public static final int TYPE_PROXY = 4;

	private static String ip = "";
	private static int port = DEFAULT_PORT;
	private static String serverKey = "";
	public static String proxy_ip = "";
	public static int proxy_port = 0;
	public static int type = TYPE_DIRECT;

	private final RoomActivity activity;
	/** The gate of the current connect, read with the host (the port is asked for next). */
	private GatesAddress gate;

	/** Back to an unset address (port DEFAULT_PORT, no proxy). */
	public static void init() {
		ip = "";
		port = DEFAULT_PORT;
		serverKey = "";
		proxy_ip = "";
		proxy_port = 0;
		type = TYPE_DIRECT;
	}

	public static String getIp() {
		return ip;
	}

	public static void setIp(String newIp) {
		ip = newIp == null ? "" : newIp;
	}

	public static int getPort() {
		return port;
	}

	public static void setPort(int newPort) {
		port = newPort;
	}

	public static void setServerKey(String key) {
		serverKey = key == null ? "" : key;
	}

	public PokerSocket(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String getServerHost() {
		if (type == TYPE_PROXY && proxy_ip != null && proxy_ip.length() > 0) {
			return proxy_ip;
		}
		gate = gateOfList();
		return gate != null ? gate.getIp() : ip;
	}

	@Override
	protected int getServerPort() {
		if (type == TYPE_PROXY && proxy_port > 0) {
			return proxy_port;
		}
		return gate != null ? gate.getPort() : port;
	}

	/** Without a room address (quick start, a hall list room) the first gate of the gate list. */
	private static GatesAddress gateOfList() {
		if (ip.length() > 0) {
			return null;
		}
		PHPModel model = HttpSocketBridge.getInstance().load();
		List<GatesAddress> gates = model == null ? null : model.getIplist();
		return gates == null || gates.isEmpty() ? null : gates.get(0);
	}

	@Override
	protected boolean useProxyHeader() {
		return type == TYPE_PROXY;
	}

	/**
	 * Logs in to table tid. extra is the match hint ("gf $ <tid> type 2") or "", roomCode the
	 * private room code, enterType how the room was entered.
	 */
	public void enterRoom(long tid, long uid, String mtkey, String mnick, long gender, long level,
			long vipLevel, String extra, String roomCode, int enterType) {
		login(buildLogin(tid, uid, mtkey, mnick, gender, level, vipLevel, extra, roomCode,
				enterType));
	}

	/** Goes back to table tid after a break; name is the room code or the fallback room name. */
	public void rejoinRoom(long tid, long uid, String mtkey, String name) {
		login(buildRejoinPacket(tid, uid, mtkey, name));
	}

	static Packet buildLogin(long tid, long uid, String mtkey, String mnick, long gender,
			long level, long vipLevel, String extra, String roomCode, int enterType) {
		Packet p = new Packet(CLIENT_COMMAND_LOGIN);
		p.writeInt((int) tid).writeLong(uid).writeString(mtkey).writeString(mnick)
				.writeInt((int) gender).writeInt((int) level).writeInt((int) vipLevel)
				.writeString(extra).writeString(roomCode).writeInt(enterType)
				.writeString(serverKey);
		p.tid = tid;
		p.uid = uid;
		p.mtkey = mtkey;
		p.name = roomCode;
		return p;
	}

	static Packet buildRejoinPacket(long tid, long uid, String mtkey, String name) {
		Packet p = new Packet(CLIENT_COMMAND_REJOIN);
		p.writeInt((int) tid).writeLong(uid).writeString(mtkey).writeString(name)
				.writeString(serverKey);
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
		return buildRejoinPacket(login.tid, login.uid, login.mtkey, login.name);
	}

	@Override
	protected void onStateChanged(int newState) {
		PokerSocketState.setState(newState);
	}

	@Override
	protected void dispatch(Packet packet) {
		super.dispatch(packet);
		if (activity != null && activity.mHandler != null) {
			Message msg = activity.mHandler.obtainMessage(packet.cmd, packet);
			activity.mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void setState(int newState) {
		super.setState(newState);
		if (newState == STATE_FAILED && activity != null) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					if (activity.socket == PokerSocket.this && !activity.isFinishing()) {
						activity.handleNetworkState(STATE_FAILED);
					}
				}
			});
		}
	}
}
