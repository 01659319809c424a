package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lanveria.texaspoker.core.R;

import org.junit.Test;

public class BankruptClockJobTest extends HallJob {

	@Test
	public void theHallsBankruptcyClockRunsOutToItsFinishedPicture() throws Exception {
		enterHall();
		// nothing in hand or in the safe box; the next start logs in by itself
		server.setMoney(0, 0);
		startGame();
		driver.settle(2000);
		View clock = driver.find("bankrupt_wait");
		assertEquals(R.drawable.bankrupt_wait, shadowOf(clock.getBackground()).getCreatedFromResId());
		driver.settle(31000);
		assertEquals(R.drawable.bankrupt_finish, shadowOf(clock.getBackground()).getCreatedFromResId());
	}
}
