/*
 * Moves the local clock into the 19:00 hour by choosing a time zone, marks the last login as 25
 * hours ago and fires the reminder receiver, expecting push type 1 and a notification.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanveria.texaspoker.application.receiver.NotificationReceiver;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** App A's come-back reminder (NotificationReceiver, the hourly alarm) between 19:00 and 20:00. */
public class ComeBackReminderTest extends LoginJob {
	/**
	 * Saved at construction and put back after the test, since setDefault changes the zone for the
	 * whole JVM.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void aPlayerAwayForADayIsReminded() throws Exception {
		startGame();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Offset that makes the local hour 19. For example, at 23 UTC (19-23+24)%24 = 20, which
		// the next line maps to -4, giving GMT-04:00.
		int offset = (19 - utcHour + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("notification", Context.MODE_PRIVATE);
		prefs.edit().putLong("login_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
		driver.broadcast(NotificationReceiver.class.getName(), null);
		assertEquals(1, prefs.getInt("which_push", 0));
		assertTrue(driver.notifications(), driver.notifications().startsWith("notification: "));
	}
}
