/*
 * A push broadcast with a message in its extras must post one notification with that text, and
 * tapping the notification must open the splash activity.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lanveria.texaspoker.application.module.op.OpeningShowActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A push message (C2dmReceiver's RECEIVE) becomes a notification that opens the splash. */
public class PushMessageJobTest extends LoginJob {

	@Test
	public void pushMessageIsPostedAndOpensTheSplash() throws Exception {
		startGame();
		driver.broadcast("com.google.android.c2dm.intent.RECEIVE", AppDriver.extras("sender=Your free chips are waiting!;ruleId=10001;e=3"));
		assertEquals("notification: Your free chips are waiting!\n", driver.notifications());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under id 10, so if it is posted under any other id this
		// returns null and the next check fails.
		Notification posted = shadowOf(nm).getNotification(10);
		assertEquals(OpeningShowActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
