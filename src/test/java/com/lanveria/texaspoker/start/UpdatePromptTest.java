/*
 * Opens UpdateActivity with a promotion bundle and checks that OK closes the prompt and saves the
 * promoted app's file from the server into the app's external Downloads folder, while cancel only
 * closes it.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Version B's app-download prompt (common/UpdateActivity), opened with its "msg" bundle. */
public class UpdatePromptTest extends LoginJob {

	/**
	 * The saved file is named msg.toappid plus .apk, which gives com.example.cards.apk.
	 */
	private static final String PROMPT = "msg.actdec=Try our new card game!;msg.appid=cards;msg.actid=spring;msg.toappid=com.example.cards";

	@Test
	public void downloadBringsThePromotedAppFromTheServer() throws Exception {
		File offered = Files.createTempDirectory("files").toFile();
		byte[] apk = "PK-the-promoted-app".getBytes("UTF-8");
		Files.write(new File(offered, "com.example.cards.apk").toPath(), apk);
		server.files = offered;
		driver.start("com.lanveria.common.UpdateActivity", AppDriver.extras(PROMPT));
		assertTrue(driver.describe(), driver.describe().contains("Try our new card game!"));
		driver.step("tap:lanveria_btn_ok");
		// The prompt is gone as soon as OK is tapped, but the download goes on after that.
		assertEquals(null, driver.current());
		File got = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.example.cards.apk");
		// Polls for up to 5 s with plain sleeps until the saved file reaches the offered file's
		// length.
		for (int i = 0; i < 50 && got.length() < apk.length; i++) {
			Thread.sleep(100);
		}
		assertArrayEquals(apk, Files.readAllBytes(got.toPath()));
	}

	@Test
	public void cancelClosesThePrompt() throws Exception {
		driver.start("com.lanveria.common.UpdateActivity", AppDriver.extras(PROMPT));
		driver.step("tap:lanveria_btn_cancle");
		assertEquals(null, driver.current());
	}
}
