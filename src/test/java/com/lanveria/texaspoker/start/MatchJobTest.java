/*
 * Goes from the hall to the tournament list sent by the server and checks its titles and
 * countdown. It then signs up and expects the signed-up mark and a $19,000 balance.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchJobTest extends RoomJob {

	@Test
	public void mttListFromTheServerAndSignUpFromTheHallsTournaments() throws Exception {
		guestInHall("Lucky Ann");
		driver.step("tap:popup_btn_right");
		driver.step("tapText:Tournaments");
		driver.settle(2000);
		String screen = driver.describe();
		assertTrue(screen, screen.contains("mtt_title: Sunday Cup") && screen.contains("mtt_title: Night Freeroll")
				&& screen.contains("count_down: 00:09:5"));
		assertFalse(screen, screen.contains("has_signed"));
		driver.step("tapText:Sign up");
		driver.settle(2000);
		assertTrue(driver.describe(), driver.describe().contains("has_signed: Signed up") && driver.describe().contains("$19,000"));
	}
}
