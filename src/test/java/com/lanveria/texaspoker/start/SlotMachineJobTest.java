/*
 * Spins the slot machine from the hall's events page and checks the chip count shown, both right
 * after the spin and after the hall has reloaded the player from the server.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import java.text.NumberFormat;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SlotMachineJobTest extends HallJob {

	@Test
	public void theEventsPageOpensTheSlotMachineWhoseSpinPaysIntoTheChipsTheServerKeeps() throws Exception {
		enterHall();
		steps("tapText:Events;js:js2mobile.callback=13,");
		assertShown("Slot machine");
		steps("tap:popup_btn_left;wait:4000");
		String result = ShadowToast.getTextOfLatestToast();
		// A win toast such as "You won 1,500 chips" is reduced to its digits, 1500; any other
		// toast counts as no win.
		long won = result.startsWith("You won ") ? Long.parseLong(result.replaceAll("\\D", "")) : 0;
		String chips = NumberFormat.getInstance(Locale.US).format(20000 - 100 + won);
		assertEquals(chips, text("function_coinnum"));
		// the hall reloads the player from the server every minute
		driver.settle(61000);
		assertEquals(chips, text("function_coinnum"));
	}
}
