package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanveria.standin.PhpStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start of each login job: the PHP stand-in on loopback, the game pointed at it, started. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class LoginJob {
	protected final PhpStandIn server;
	protected final AppDriver driver = new AppDriver();

	protected LoginJob() {
		try {
			server = new PhpStandIn(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void startServer() throws Exception {
		driver.useServer(server.start(0));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the game from its launcher and waits out the splash. */
	protected void startGame() throws Exception {
		driver.start(null);
		driver.settle(4500);
	}

	/** Taps a view by id name and lets the replies arrive. */
	protected void tap(String id) throws Exception {
		driver.step("tap:" + id);
		driver.settle(2000);
	}

	protected void assertScreen(Class<?> activity) {
		assertEquals(driver.describe(), activity, driver.current().getClass());
	}

	protected String text(String id) {
		return ((TextView) driver.find(id)).getText().toString();
	}
}
