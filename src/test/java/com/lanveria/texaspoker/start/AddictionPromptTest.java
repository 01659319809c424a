/*
 * Logs in as a new guest, registers a name, and reaches the hall. It then sends the anti-addiction
 * broadcast and checks that the dialog shows the server's text together with its identity prompt.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanveria.texaspoker.application.activity.HallActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Version B's anti-addiction prompt (common/utils/AddicationReciever) over the hall. */
public class AddictionPromptTest extends LoginJob {

	@Test
	@Config(qualifiers = "w480dp-h800dp-port-mdpi")
	public void theHallShowsTheServersAntiAddictionDialog() throws Exception {
		startGame();
		tap("login_guest");
		driver.step("tap:sex_female");
		driver.step("type:register_name=Lucky Ann");
		tap("register_ok");
		assertScreen(HallActivity.class);
		Bundle extras = new Bundle();
		// Type 2 is the case whose dialog asks for identity verification, as the assertion below
		// checks.
		extras.putInt("type", 2);
		extras.putString("desc", "You have played for three hours today.");
		driver.broadcast("com.lanveria.poker.timetoaddiction", extras);
		String screen = driver.describe();
		assertTrue(screen, screen.contains("You have played for three hours today.") && screen.contains("Verify your identity"));
	}
}
