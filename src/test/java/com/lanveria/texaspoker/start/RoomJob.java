package com.lanveria.texaspoker.start;

import com.lanveria.standin.game.GameServerStandIn;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.base.socket.httptosocket.GameSocket;
import com.lanveria.texaspoker.base.socket.poker.PokerSocket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

/** The start of each room job: the login job's start, and the game-server stand-in that its gate list names. */
public abstract class RoomJob extends LoginJob {
	protected final GameServerStandIn game = new GameServerStandIn(server::roomPlayer, 1500L);

	@Before
	public void startGameServer() throws Exception {
		game.start(0);
		server.game = game;
	}

	@After
	public void stopGameServer() {
		game.stop();
	}

	/** A new guest registers and reaches the hall. */
	protected void guestInHall(String name) throws Exception {
		startGame();
		tap("login_guest");
		driver.step("type:register_name=" + name);
		tap("register_ok");
		assertScreen(HallActivity.class);
	}

	/** A second player of the test's own, at the table through the game's own room connection. */
	protected static class OtherPlayer implements GameSocket.Listener {
		final List<GameSocket.Packet> packets = new ArrayList<GameSocket.Packet>();
		/** Its state is its own: the game's room state (PokerSocketState) stays the game's. */
		final PokerSocket socket = new PokerSocket(null) {
			@Override
			protected void onStateChanged(int state) {
			}
		};
		final long uid;

		OtherPlayer(RoomJob job, String nick) throws Exception {
			this(job, nick, 0);
		}

		/** Enters table tid (0: any table with a free seat). */
		OtherPlayer(RoomJob job, String nick, int tid) throws Exception {
			JSONObject user = job.server.guest("other-" + nick, nick);
			uid = user.getLong("mid");
			socket.setListener(this);
			socket.enterRoom(tid, uid, user.getString("mtkey"), nick, 0, 1, 0, "", "", 0);
		}

		public void onPacket(GameSocket s, GameSocket.Packet packet) {
			packets.add(packet);
		}

		public void onStateChanged(GameSocket s, int state) {
		}

		/** The last packet with this command, read from its start, or null. */
		GameSocket.Packet last(int cmd) {
			for (int i = packets.size() - 1; i >= 0; i--) {
				if (packets.get(i).cmd == cmd) {
					return packets.get(i);
				}
			}
			return null;
		}
	}
}
