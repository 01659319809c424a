package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.standin.PhpStandIn;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.platform.sina.hook.CheckVersionActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The update dialog's "Update now" opens CheckVersionActivity, which downloads the package and asks to install it. */
public class CheckVersionJobTest extends LoginJob {

	@Test
	public void theNewVersionIsDownloadedThenOfferedForInstall() throws Exception {
		server.latestVersion = "1.1.0";
		startGame();
		driver.step("tapText:Update now");
		driver.settle(2000);
		assertScreen(CheckVersionActivity.class);
		// the version is shown once the screen's own loading has ended, on a loaded machine later
		for (int i = 0; i < 50 && !driver.describe().contains("version_text"); i++) {
			driver.settle(100);
		}
		assertTrue(driver.describe(), driver.describe().contains("version_text: Latest version: V1.1.0"));
		driver.step("tap:downloadButton");
		for (int i = 0; i < 50 && driver.outside == null; i++) {
			driver.settle(100);
		}
		String screen = driver.describe();
		assertTrue(screen, screen.contains("started for another app: android.intent.action.VIEW file:")
				&& screen.contains("texaspoker_V1.1.0.apk application/vnd.android.package-archive"));
		assertArrayEquals(PhpStandIn.versionPackage("1.1.0"), Files.readAllBytes(new File(LanveriaApp.getApplication().SD_PATH).toPath()));
	}
}
