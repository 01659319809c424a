/*
 * Runs in the background and unpacks each zip entry into the sounds' folder. On success it deletes
 * the archive. On the main thread it then records the outcome in SoundConfig and the sound
 * manager, and asks the handler to close the screen.
 */
package com.lanveria.entity.sound;

import android.os.AsyncTask;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks the downloaded pack (SoundConfig.currentFileName) into the sounds' folder, then closes the screen. */
class UnzipTask extends AsyncTask<String, Void, Boolean> {
	private final UnzipActivity activity;

	UnzipTask(UnzipActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		File zip = new File(SoundConfig.saveDirectory + SoundConfig.currentFileName);
		File root = new File(SoundConfig.rootPath);
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				File out = new File(root, entry.getName());
				// Entries whose canonical path falls outside the sounds' folder, such as "../x",
				// are skipped.
				if (!out.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					// ZipInputStream returns -1 at the end of the current entry, so copy stops at
					// the entry's end and not the archive's.
					copy(in, out);
				}
			}
		} catch (IOException e) {
			Logger.error(this, e);
			return false;
		}
		// Reached only when every entry was read; after a failure the archive is kept.
		zip.delete();
		return true;
	}

	private static void copy(InputStream in, File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean unpacked) {
		// A failure puts the state back to idle, not ready; the screen closes in both cases.
		SoundConfig.currentState = unpacked ? SoundConfig.STATE_READY : SoundConfig.STATE_IDLE;
		LanveriaApp.getApplication().soundManager.setUnzipped(unpacked);
		activity.mHandler.sendEmptyMessage(UnzipHandler.DONE);
	}
}
