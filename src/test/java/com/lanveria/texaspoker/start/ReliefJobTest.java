/*
 * A guest with no chips in hand gets the relief popup instead of a seat at quick start; once he
 * claims it he holds 3,000 chips, and the next quick start seats him.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;

import org.junit.Test;

public class ReliefJobTest extends RoomJob {

	@Test
	public void playerShortOfChipsClaimsTheReliefAndTheNextQuickStartSeatsHim() throws Exception {
		guestInHall("Lucky Ann");
		// no chips in hand, 5,000 in the safe box; the next start logs in by itself
		server.setMoney(0, 5000);
		startGame();
		// Waits for the automatic login to bring up the hall before the tap.
		driver.settle(2000);
		tap("quick_start");
		assertScreen(HallActivity.class);
		assertEquals("Relief", text("popup_title"));
		tap("popup_btn_left");
		assertEquals("3,000", text("function_coinnum"));
		tap("quick_start");
		assertScreen(RoomActivity.class);
		assertTrue(text("room_seat_0"), text("room_seat_0").endsWith("Lucky Ann\n3,000"));
	}
}
