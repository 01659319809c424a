package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.module.billboard.AchievementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** AchievementActivity (started by intent): with no medals kept on the phone it says that they are still loading. */
public class AchievementJobTest extends LoginJob {

	@Test
	public void withoutMedalsOnThePhoneTheScreenSaysTheyAreLoading() throws Exception {
		driver.start(AchievementActivity.class.getName(), null);
		assertTrue(driver.describe(), driver.describe().contains("theame: Achievements"));
		assertEquals("Loading achievements...", ShadowToast.getTextOfLatestToast());
	}
}
