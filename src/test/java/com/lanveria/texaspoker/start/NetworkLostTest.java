/*
 * Seats the player at a table and restarts the room server on the same port, then checks that the
 * app rejoins by seeing a newly arrived player sit down. It then stops the server for good and
 * waits for the network error toast.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.standin.game.GameServerStandIn;
import com.lanveria.texaspoker.core.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NetworkLostTest extends RoomJob {

	@Test
	public void aLostRoomServerIsRejoinedAndOneGoneForGoodEndsInTheNetworkMessage() throws Exception {
		guestInHall("Lucky Ann");
		tap("quick_start");
		assertTrue(text("room_seat_0"), text("room_seat_0").contains("Lucky Ann"));

		int port = game.port();
		game.stop();
		// Assigning server.game makes the new room server the one that the rest of the test,
		// including Bob's arrival, goes through.
		GameServerStandIn again = new GameServerStandIn(server::roomPlayer, 60000L);
		again.start(port);
		server.game = again;
		driver.settle(8000);
		new OtherPlayer(this, "Bob", 1001);
		driver.settle(1000);
		assertTrue(text("room_seat_1"), text("room_seat_1").contains("Bob"));

		again.stop();
		String message = RuntimeEnvironment.getApplication().getString(R.string.network_err);
		// Polls the latest toast once a second for up to 40 seconds and stops as soon as it equals
		// the network error text.
		for (int i = 0; i < 40 && !message.equals(ShadowToast.getTextOfLatestToast()); i++) {
			driver.settle(1000);
		}
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}
}
