/*
 * On OK, streams the file at the activity's download URL into the app's own Downloads folder on a
 * new thread. The prompt closes at once, without waiting for the download. Any failure is only
 * logged.
 */
package com.lanveria.common;

import android.os.Environment;
import android.view.View;

import com.lanveria.texaspoker.base.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * OK on the download prompt: closes it and downloads the promoted app's package into the app's
 * download folder.
 */
class ConfirmClickListener implements View.OnClickListener {

	private final UpdateActivity activity;

	ConfirmClickListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both values are read here on the main thread, so the worker thread needs nothing from
		// the activity after it finishes.
		final String url = activity.downloadUrl;
		final File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						InputStream in = connection.getInputStream();
						try {
							// The file name is the last segment of the URL the connection ended
							// at, which is after any redirect: /files/app.apk gives app.apk.
							String path = connection.getURL().getPath();
							File apk = new File(folder, path.substring(path.lastIndexOf('/') + 1));
							OutputStream out = new FileOutputStream(apk);
							try {
								byte[] buffer = new byte[8192];
								// Copies in 8 KB chunks until read returns -1 at the end of the
								// stream.
								for (int n; (n = in.read(buffer)) != -1;) {
									out.write(buffer, 0, n);
								}
							} finally {
								out.close();
							}
						} finally {
							in.close();
						}
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					Logger.error(this, e);
				}
			}
		}.start();
		// Runs right after start, so the prompt is gone while the download goes on.
		activity.finish();
	}
}
