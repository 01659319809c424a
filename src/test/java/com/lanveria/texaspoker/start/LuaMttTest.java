/*
 * Schedules a tournament reminder through Lua's setMttAlarmNotify, fires it with the alarm step,
 * and checks both the notification text, which carries the name Sunday Cup, and the intent that
 * opens the app when it is tapped.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;

public class LuaMttTest extends LuaHostCase {

	@Test
	public void tournamentAlarmPostsAReminderThatOpensTheApp() throws Exception {
		LuaHost host = startHost();
		host.step("lua:entity.mtt.MttManager.setMttAlarmNotify={\"time\":600,\"name\":\"Sunday Cup\",\"mtype\":3}");
		host.step("alarm");
		assertTrue(host.describe(), host.describe().contains("notification: Texas Poker: The tournament Sunday Cup is about to start"));
		Notification reminder = shadowOf(LuaHost.notifications()).getNotification(3);
		// getIntExtra falls back to 0, so this check fails if the mttNotify extra is missing from
		// the reminder's intent.
		assertEquals(1, shadowOf(reminder.contentIntent).getSavedIntent().getIntExtra("mttNotify", 0));
	}
}
