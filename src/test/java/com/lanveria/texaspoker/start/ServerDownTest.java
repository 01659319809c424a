/*
 * With the server stopped, both a guest login and a QQ login fail; the login screen stays up, the
 * network-error toast shows, and each button is visible again.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.activity.LoginActivity;
import com.lanveria.texaspoker.base.php.httperror.HttpErrorState;
import com.lanveria.texaspoker.core.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ServerDownTest extends LoginJob {

	@Test
	public void guestAndQqLoginsFailIntoTheNetworkErrorAndStayOnLogin() throws Exception {
		server.stop();
		startGame();
		tap("login_guest");
		assertScreen(LoginActivity.class);
		// The error state marks that the failure came from the login.
		assertTrue(HttpErrorState.fromLogin);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_err), ShadowToast.getTextOfLatestToast());
		// The guest button must show again so that the player can retry.
		assertTrue(driver.find("login_guest").isShown());
		// the QQ button hides itself while signing in, and comes back
		tap("login_qq");
		assertScreen(LoginActivity.class);
		assertTrue(driver.find("login_qq").isShown());
	}
}
