/*
 * Starts the app from its launcher and checks that the opening splash lasts at least 3 seconds and
 * then gives way to the login screen with its guest and QQ login buttons.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.lanveria.texaspoker.application.activity.LoginActivity;
import com.lanveria.texaspoker.application.module.op.OpeningShowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

	@Test
	public void launcherShowsSplashThenLoginButtons() throws Exception {
		AppDriver driver = new AppDriver();
		assertEquals(OpeningShowActivity.class, driver.start(null).getClass());
		// The splash must still be up at 3000 ms, and the login screen must be up by 4500 ms in
		// all.
		driver.settle(3000);
		assertEquals(OpeningShowActivity.class, driver.current().getClass());
		driver.settle(1500);
		assertEquals(LoginActivity.class, driver.current().getClass());
		String screen = driver.describe();
		assertTrue(screen, screen.contains("Play as guest"));
		assertTrue(screen, screen.contains("QQ login"));
	}
}
