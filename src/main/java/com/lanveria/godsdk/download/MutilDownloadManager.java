/*
 * Runs downloads on one fixed thread pool, made on the first execute and owned by the single
 * instance. Each job reports onStart, then streams the address into name.part in the save folder.
 * It then renames that file over the final name and reports onSuccess, or reports onFailed with
 * the exception's text. Every listener call is posted to the main thread in the order the job
 * reaches it.
 */
package com.lanveria.godsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files on a pool of threads: each download GETs its config's address into a
 * temporary file in its folder, which becomes the file named once it is whole; the listener
 * hears of it on the main thread.
 */
public class MutilDownloadManager {
	private static MutilDownloadManager instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private ExecutorService pool;
	/**
	 * Thread count for the pool; it is read only when the pool is first made.
	 */
	private int corePoolSize = 3;

	public static synchronized MutilDownloadManager getInstance() {
		if (instance == null) {
			instance = new MutilDownloadManager();
		}
		return instance;
	}

	public synchronized void configCorePoolSize(int size) {
		// The pool's size can't change once it exists, so later calls are dropped, and so are
		// sizes of zero or less.
		if (pool == null && size > 0) {
			corePoolSize = size;
		}
	}

	public synchronized void execute(Context context, final MutilThreadConfig config, final MutilDownloadListener listener) {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(corePoolSize);
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				tell(listener, new Runnable() {
					public void run() {
						listener.onStart();
					}
				});
				try {
					download(config, listener);
					final String finishTime = String.valueOf(System.currentTimeMillis());
					tell(listener, new Runnable() {
						public void run() {
							listener.onSuccess(finishTime);
						}
					});
				} catch (final Exception e) {
					tell(listener, new Runnable() {
						public void run() {
							listener.onFailed(String.valueOf(e));
						}
					});
				}
			}
		});
	}

	private void download(MutilThreadConfig config, final MutilDownloadListener listener) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(config.getUrl()).openConnection();
		try {
		c.setConnectTimeout(15000);
		c.setReadTimeout(15000);
		if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + c.getResponseCode());
		}
		// getContentLength gives -1 when the server sends no length, and onLoading passes that -1
		// on as totalSize.
		final long total = c.getContentLength();
		File dir = new File(config.getFileSaveDir());
		dir.mkdirs();
		// Bytes go to a separate .part file, so the final name only ever holds a file that arrived
		// whole.
		File part = new File(dir, config.getFileName() + ".part");
		long done = 0;
		try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				done += n;
				final long current = done;
				tell(listener, new Runnable() {
					public void run() {
						listener.onLoading(current, total);
					}
				});
			}
		} catch (Exception e) {
			// A failed transfer leaves no part file behind; the exception still reaches execute,
			// which reports onFailed.
			part.delete();
			throw e;
		}
		File file = new File(dir, config.getFileName());
		// && binds tighter than ||, so this fails when an old file exists and can't be deleted, or
		// when the rename fails. Either way the part file is removed.
		if (file.exists() && !file.delete() || !part.renameTo(file)) {
			part.delete();
			throw new Exception("cannot save " + file);
		}
		} finally {
			c.disconnect();
		}
	}

	/**
	 * A null listener is allowed: nothing is posted, so the runnables that call it never run.
	 */
	private void tell(MutilDownloadListener listener, Runnable r) {
		if (listener != null) {
			main.post(r);
		}
	}
}
