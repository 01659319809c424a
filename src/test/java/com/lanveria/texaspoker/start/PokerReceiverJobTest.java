/*
 * Boots the device with wifi on and a newer version on the server, checks that two alarms are
 * scheduled, fires them, and waits for the update notice and the daily-chips notice.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PokerReceiverJobTest extends LoginJob {

	@Test
	public void bootSchedulesTheUpdateCheckAndTheForcePush() throws Exception {
		server.latestVersion = "9.9.9";
		driver.network("wifi");
		driver.broadcast(Intent.ACTION_BOOT_COMPLETED, null);
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The boot broadcast alone must schedule exactly two alarms, before any of them is fired.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		driver.step("alarm");
		driver.step("alarm");
		// The notices come asynchronously, so this polls in 100 ms steps for at most 50 rounds (5
		// s) until the new version shows.
		for (int i = 0; i < 50 && !driver.notifications().contains("9.9.9"); i++) {
			driver.settle(100);
		}
		String shown = driver.notifications();
		assertTrue(shown, shown.contains("Version 9.9.9 is ready."));
		assertTrue(shown, shown.contains("Your daily chips are waiting at the table!"));
	}
}
