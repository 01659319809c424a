/*
 * Drives one real-time round of the Battle100 table. A guest in the hall opens the table against a
 * local Battle100 server, bets 100 on the first spade box, waits out the round and then finds it
 * in the history.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanveria.standin.battle.Battle100StandIn;
import com.lanveria.texaspoker.application.module.battle100.Battle100Activity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class Battle100Test extends RoomJob {
	private final Battle100StandIn battle = new Battle100StandIn(server::roomPlayer, 15);

	@After
	public void stopBattleServer() {
		// Stops the server after each test so its port and threads do not outlive the test.
		battle.stop();
	}

	@Test
	public void aPlayerTakesAChairBetsAndSeesTheRoundInTheHistory() throws Exception {
		guestInHall("Lucky Ann");
		Bundle extras = new Bundle();
		// start(0) takes a free port, which the JSON in the extras hands to the activity so it
		// connects to this server.
		extras.putString("SERVER_INFOR", "{\"ip\":\"127.0.0.1\",\"port\":" + battle.start(0) + ",\"tid\":1}");
		driver.start(Battle100Activity.class.getName(), extras);
		Thread.sleep(1500); // the login opens the stand-in's first round, in real time
		driver.settle(2500);
		assertScreen(Battle100Activity.class);
		assertTrue(driver.describe(), driver.describe().contains("Lucky Ann"));

		tap("battle100_p1_spade");
		assertEquals("100", text("battle100_p1_mine"));
		assertEquals("100", text("battle100_p1_total"));

		// the stand-in's round runs in real time: its betting closes 15 s after the login, the settlement shows 3 s later
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			driver.settle(100);
		}
		// Read only after the wall-clock loop, since the settlement toast comes from the server's
		// real-time round and not from settle's simulated time.
		assertEquals("+0", ShadowToast.getTextOfLatestToast());
		tap("battle100_history");
		assertTrue(driver.describe(), driver.describe().contains("#1  100  0  0  0"));
	}
}
