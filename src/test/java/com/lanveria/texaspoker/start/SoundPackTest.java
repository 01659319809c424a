/*
 * Checks that Async fetches a zipped sound pack offered by the test server and unpacks it under
 * SoundConfig.rootPath, and that the unpacking screen then closes.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.lanveria.entity.sound.Async;
import com.lanveria.entity.sound.SoundConfig;
import com.lanveria.entity.sound.UnzipActivity;

import org.junit.Test;

/** Version B's sound pack: entity/sound's Async downloads it, UnzipActivity unpacks it. */
public class SoundPackTest extends LoginJob {

	@Test
	public void soundPackIsDownloadedAndUnpacked() throws Exception {
		File offered = Files.createTempDirectory("files").toFile();
		// The pack holds one entry whose content is the text "chips", so the unpacked file can be
		// compared byte for byte.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(offered, "sound_pack.zip")))) {
			zip.putNextEntry(new ZipEntry("game_soundpool/chips.ogg"));
			zip.write("chips".getBytes("UTF-8"));
			zip.closeEntry();
		}
		server.files = offered;
		// a screen of the game fetches the pack
		driver.start(null);
		// The pack's address comes from the server's API address, with api/api.php swapped for
		// files/sound_pack.zip.
		new Async(driver.current(), server.url().replace("api/api.php", "files/sound_pack.zip"), 1).execute(new String[] { "1" });
		File unpacked = new File(SoundConfig.rootPath, "game_soundpool/chips.ogg");
		// Polls up to 50 times at 100 ms each, about 5 s in all, until the file exists and the
		// current screen is no longer UnzipActivity.
		for (int i = 0; i < 50 && !(unpacked.isFile() && !(driver.current() instanceof UnzipActivity)); i++) {
			driver.settle(100);
		}
		assertEquals("chips", new String(Files.readAllBytes(unpacked.toPath()), "UTF-8"));
		// the unpacking screen has closed
		assertTrue(String.valueOf(driver.current()), !(driver.current() instanceof UnzipActivity));
	}
}
