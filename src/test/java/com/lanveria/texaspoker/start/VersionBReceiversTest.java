/*
 * Sends version B's receivers the broadcasts the system would send: boot completion must empty the
 * app's cache directory, and the notification alarm must remind a player who has been away over a
 * day, with no second stage on the next alarm.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Version B's receivers, each sent its broadcast as the system sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class VersionBReceiversTest {
	private final AppDriver driver = new AppDriver();
	/**
	 * The default time zone as it was before the test, restored after each test because the
	 * reminder test replaces it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void bootEmptiesTheCache() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.png");
		assertTrue(cached.createNewFile());
		driver.broadcast("android.intent.action.BOOT_COMPLETED", null);
		assertFalse(cached.exists());
	}

	@Test
	public void hourlyAlarmRemindsAPlayerAwayForADay() throws Exception {
		// the reminder goes out between 19:00 and 20:00: make it 19 o'clock here
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The UTC offset that makes the local hour 19; for example, 08 UTC gives 11 and 22 UTC
		// gives 21, which the next step turns into -3.
		int offset = (19 - utcHour + 24) % 24;
		// Offsets above 12 become negative to stay within GMT-12 to GMT+12, so 21 gives GMT-03:00,
		// and 22 UTC minus 3 is 19.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("notification", Context.MODE_PRIVATE);
		prefs.edit().putLong("login_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
		driver.broadcast("com.lanveria.common.NotificationBroadcast", null);
		assertEquals(1, prefs.getInt("which_push", 0));
		assertTrue(driver.notifications(), driver.notifications().startsWith("notification: "));
		driver.broadcast("com.lanveria.common.NotificationBroadcast", null);
		assertEquals("the next stage waits for two days", 1, prefs.getInt("which_push", 0));
	}
}
