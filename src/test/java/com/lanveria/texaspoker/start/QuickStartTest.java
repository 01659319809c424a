/*
 * With another player already waiting, a quick start takes the guest from the hall into a room at
 * that player's table.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.activity.RoomActivity;

import org.junit.Test;

public class QuickStartTest extends RoomJob {

	@Test
	public void quickStartSeatsThePlayerAtATableWithTheOther() throws Exception {
		guestInHall("Lucky Ann");
		OtherPlayer bob = new OtherPlayer(this, "Bob");
		driver.settle(1000);
		tap("quick_start");
		assertScreen(RoomActivity.class);
		// The player who was already waiting holds seat 0 and the guest takes seat 1, each with
		// 20,000 chips.
		assertTrue(text("room_seat_0"), text("room_seat_0").endsWith("Bob\n20,000"));
		assertTrue(text("room_seat_1"), text("room_seat_1").endsWith("Lucky Ann\n20,000"));
		driver.find("room_stand");
	}
}
