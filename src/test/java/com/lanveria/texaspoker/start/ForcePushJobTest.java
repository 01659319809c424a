/*
 * Starts the pushed-message screen by intent twice with the same content extra. The first run
 * checks that the content is shown and that OK leads to the login screen. The second checks that
 * close leaves the message screen.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.activity.ForcePushActivity;
import com.lanveria.texaspoker.application.activity.LoginActivity;

import org.junit.Test;

/** The pushed message (ForcePushActivity, started by intent): OK opens the game's login, close leaves. */
public class ForcePushJobTest extends LoginJob {

	@Test
	public void pushedContentIsShownOkOpensTheLoginCloseLeaves() throws Exception {
		driver.start(ForcePushActivity.class.getName(), AppDriver.extras("content=Double chips weekend!"));
		assertTrue(driver.describe(), driver.describe().contains("content: Double chips weekend!"));
		driver.step("tap:ok");
		driver.settle(1000);
		assertScreen(LoginActivity.class);
		// A second start is needed because OK has already taken the test off the message screen.
		driver.start(ForcePushActivity.class.getName(), AppDriver.extras("content=Double chips weekend!"));
		driver.step("tap:close");
		// Either no current screen or any screen other than the message one passes.
		assertTrue(driver.current() == null || !(driver.current() instanceof ForcePushActivity));
	}
}
