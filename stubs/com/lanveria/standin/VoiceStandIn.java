// Stand-in for the Lua host's voice server (a game's server is not rebuilt): a TCP server on
// loopback that speaks the voice packets of entity/voice/socket/speex (read and written with the
// project's own DataPacket_Speex). It logs players in to their table, answers heartbeats, and
// relays each voice message's begin, parts and end to the other players at the same table.
package com.lanveria.standin;

import com.lanveria.entity.voice.socket.speex.CMD_Speex;
import com.lanveria.entity.voice.socket.speex.DataPacket_Speex;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class VoiceStandIn {

	private ServerSocket server;
	/** The players logged in, each with the table it sits at. */
	private final List<Player> players = new ArrayList<Player>();
	/** What the server did, one line each ("login 7 at 12", "relay 0x2022 7 -> 8"). */
	public final List<String> log = new ArrayList<String>();

	private class Player {
		final Socket socket;
		long uid;
		int table = -1;
		String name = "";

		Player(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(DataPacket_Speex out) throws IOException {
			OutputStream o = socket.getOutputStream();
			o.write(out.getBuffer(), 0, out.getLength());
			o.flush();
			out.Recycle();
		}
	}

	/** Starts on the port (0: any free one) and returns the port. */
	public synchronized int start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						final Player p = new Player(server.accept());
						synchronized (players) {
							players.add(p);
						}
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								serve(p);
							}
						}, "voice-player");
						t.setDaemon(true);
						t.start();
					}
				} catch (IOException e) {
					// closed
				}
			}
		}, "voice-accept");
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	public synchronized void stop() {
		try {
			if (server != null) {
				server.close();
			}
			synchronized (players) {
				for (Player p : players) {
					p.socket.close();
				}
				players.clear();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	private void record(String line) {
		synchronized (log) {
			log.add(line);
		}
	}

	private void serve(Player p) {
		try {
			DataInputStream in = new DataInputStream(p.socket.getInputStream());
			while (true) {
				DataPacket_Speex pkt = DataPacket_Speex.allocPacket();
				byte[] header = new byte[DataPacket_Speex.HEADER_SIZE];
				in.readFully(header);
				pkt.parseHeader(header);
				System.arraycopy(header, 0, pkt.getBuffer(), 0, header.length);
				in.readFully(pkt.getBuffer(), header.length, pkt.getBodyLength());
				pkt.decodePacket();
				answer(p, pkt);
				pkt.Recycle();
			}
		} catch (IOException e) {
			synchronized (players) {
				players.remove(p);
			}
		}
	}

	private static DataPacket_Speex packet(int cmd) {
		DataPacket_Speex out = DataPacket_Speex.allocPacket();
		out.writeBegin(cmd, CMD_Speex.SERVER_PACKET_VER, CMD_Speex.SERVER_SUBPACKET_VER2);
		return out;
	}

	private static DataPacket_Speex done(DataPacket_Speex out) {
		out.writeEnd();
		return out;
	}

	private void answer(Player p, DataPacket_Speex in) throws IOException {
		int cmd = in.getCmd();
		if (cmd == DataPacket_Speex.CLIENT_COMMAND_HEARTBEAT) {
			p.send(done(packet(DataPacket_Speex.SERVER_COMMAND_HEARTBEAT)));
			return;
		}
		in.readBegin();
		if (cmd == CMD_Speex.CLIENT_COMMAND_LOGIN) {
			in.readShort();
			p.uid = in.readInt64();
			p.table = in.readInt();
			p.name = in.readString();
			record("login " + p.uid + " at " + p.table);
			p.send(done(packet(CMD_Speex.SERVER_COMMAND_LOGIN_SUCCESS)));
		} else if (cmd == CMD_Speex.CLIENT_COMMAND_LOGOUT) {
			record("logout " + p.uid);
			p.table = -1;
			p.send(done(packet(CMD_Speex.SERVER_COMMAND_LOGOUT_SUCCESS)));
		} else if (cmd == CMD_Speex.CLIENT_COMMAND_SEGMENT_BEGIN) {
			String key = in.readString();
			byte type = in.readByte();
			short n = in.readShort();
			for (int i = 0; i < n; i++) {
				in.readInt();
			}
			byte from = in.readByte();
			int seq = in.readInt();
			p.send(done(packet(CMD_Speex.SERVER_COMMAND_SEGMENT_BEGIN)));
			for (Player o : others(p)) {
				DataPacket_Speex push = packet(CMD_Speex.SERVER_COMMAND_SEGMENT_BEGIN_PUSH);
				push.writeInt((int) p.uid);
				push.writeByte(type);
				push.writeByte(from);
				push.writeInt((int) (System.currentTimeMillis() / 1000));
				push.writeInt(seq);
				push.writeString(p.name);
				push.writeString(key);
				o.send(done(push));
				record("relay begin " + key + " " + p.uid + " -> " + o.uid);
			}
		} else if (cmd == CMD_Speex.CLIENT_COMMAND_SEGMENT_TRANS) {
			String key = in.readString();
			int seq = in.readInt();
			byte[] part = in.readBytes();
			p.send(done(packet(CMD_Speex.SERVER_COMMAND_SEGMENT_TRANS)));
			for (Player o : others(p)) {
				DataPacket_Speex push = packet(CMD_Speex.SERVER_COMMAND_SEGMENT_TRANS_PUSH);
				push.writeString(key);
				push.writeInt(seq);
				push.writeBytes(part == null ? new byte[0] : part);
				o.send(done(push));
				record("relay part " + key + " " + p.uid + " -> " + o.uid);
			}
		} else if (cmd == CMD_Speex.CLIENT_COMMAND_SEGMENT_END) {
			String key = in.readString();
			short sec = in.readShort();
			int seq = in.readInt();
			p.send(done(packet(CMD_Speex.SERVER_COMMAND_SEGMENT_END)));
			for (Player o : others(p)) {
				DataPacket_Speex push = packet(CMD_Speex.SERVER_COMMAND_SEGMENT_END_PUSH);
				push.writeString(key);
				push.writeShort(sec);
				push.writeByte((byte) seq);
				o.send(done(push));
				record("relay end " + key + " " + p.uid + " -> " + o.uid);
			}
		}
	}

	/** The other players logged in at p's table. */
	private List<Player> others(Player p) {
		List<Player> at = new ArrayList<Player>();
		synchronized (players) {
			for (Player o : players) {
				if (o != p && o.table == p.table && p.table >= 0) {
					at.add(o);
				}
			}
		}
		return at;
	}
}
