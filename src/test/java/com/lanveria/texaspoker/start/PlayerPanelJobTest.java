package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.data.PlayerData;

import org.junit.Test;

public class PlayerPanelJobTest extends RoomJob {

	/** Taps a seat and waits out the room's hold on popups after a tap. */
	private String openPanel(String seat) throws Exception {
		tap(seat);
		driver.settle(1000);
		return driver.describe();
	}

	@Test
	public void aTapOnASeatedPlayerOpensHisPanelToSendHimAPropAndToUseOwnProps() throws Exception {
		guestInHall("Lucky Ann");
		new OtherPlayer(this, "Bob");
		driver.settle(1000);
		tap("quick_start");
		String panel = openPanel("room_seat_0");
		assertTrue(panel, panel.contains("popup_title: Bob\n  popup_message: 20,000\n"));

		// a beer ($200) for Bob: its price is taken, and the panel closes
		driver.step("item:props_grid=1");
		driver.settle(2000);
		assertFalse(driver.describe().contains("popup_title"));
		assertEquals(19800L, server.roomPlayer(PlayerData.getInstance().getMid(), null, 0)[2]);

		// the silver frame, one of the viewer's own props, is put in use
		openPanel("room_seat_0");
		driver.step("tapText:Use");
		driver.settle(2000);
		assertFalse(driver.describe().contains("popup_title"));
		panel = openPanel("room_seat_0");
		assertTrue(panel, panel.contains("Silver table frame\n  -: In use, 7 days left\n  -: In use\n"));
	}
}
