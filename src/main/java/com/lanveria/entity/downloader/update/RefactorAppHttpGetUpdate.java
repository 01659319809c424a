/*
 * Runs one update download that Lua asks for and reports back to Lua on the Lua thread. Execute
 * reads the id, URL and target path from the request dict and builds an OkHttp call. It keeps the
 * call in current so that cancelUpdateDownloadById can stop it, then queues it. The response is
 * streamed straight into the file, with a progress report at each new percent. One final report
 * follows: done, failed or cancelled.
 */
package com.lanveria.entity.downloader.update;

import com.lanveria.entity.http.OkHttpUtil;
import com.lanveria.made.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update download that Lua asks for (LuaEvent.HttpGetUpdate, on the Lua thread). Lua leaves
 * it in the dict "http_get_update" (id, url, save_path); the file is written there and Lua hears
 * of it in the dict "http_get_update_result" (id, progress 0-100, result: 0 downloading, 1 done,
 * -1 failed, -2 cancelled) through event_http_get_update. CancelUpdate stops the download.
 */
public class RefactorAppHttpGetUpdate {

	public static final String kRequest = "http_get_update";
	public static final String kResult = "http_get_update_result";
	public static final String kEvent = "event_http_get_update";

	/**
	 * The newest queued call, guarded by the class lock; Execute sets it and cancel clears it.
	 */
	private static Call current;

	public void Execute() {
		final int id = AppActivity.dict_get_int(kRequest, "id", 0);
		String url = AppActivity.dict_get_string(kRequest, "url");
		final String savePath = AppActivity.dict_get_string(kRequest, "save_path");
		Call call;
		try {
			// A malformed URL makes the builder throw IllegalArgumentException, which is reported
			// at once as result -1 with nothing queued.
			call = OkHttpUtil.newCall(new Request.Builder().url(url).build());
		} catch (IllegalArgumentException e) {
			toLua(id, 0, -1);
			return;
		}
		synchronized (RefactorAppHttpGetUpdate.class) {
			current = call;
		}
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A cancelled call also lands here, so it is reported as -2 rather than as a
				// failure.
				toLua(id, 0, call.isCanceled() ? -2 : -1);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Non-2xx answers are closed unread and leave no file behind.
				if (!response.isSuccessful()) {
					response.close();
					toLua(id, 0, -1);
					return;
				}
				// This is -1 when the server sends no length; percent then stays 0 throughout.
				long total = response.body().contentLength();
				File file = new File(savePath);
				file.getParentFile().mkdirs();
				try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[16384];
					long done = 0;
					int lastPercent = -1;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						// For example, with a total of 2,000,000 and 1,000,000 bytes done, this
						// gives 1,000,000 * 100 / 2,000,000 = 50.
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						// Only changed percents below 100 are sent, all with result 0, so 100
						// arrives once, with result 1, after the loop.
						if (percent != lastPercent && percent < 100) {
							lastPercent = percent;
							toLua(id, percent, 0);
						}
					}
				} catch (IOException e) {
					// The partial file is deleted; a read broken by cancel counts as -2.
					file.delete();
					toLua(id, 0, call.isCanceled() ? -2 : -1);
					return;
				}
				toLua(id, 100, 1);
			}
		});
	}

	/**
	 * Cancelling makes the running call fail, so the report with -2 comes from its callback and
	 * not from here.
	 */
	public static void cancelUpdateDownloadById() {
		synchronized (RefactorAppHttpGetUpdate.class) {
			if (current != null) {
				current.cancel();
				current = null;
			}
		}
	}

	/**
	 * The three fields are written on the Lua thread just before the event fires, so the handler
	 * reads this report's values.
	 */
	private static void toLua(final int id, final int progress, final int result) {
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int(kResult, "id", id);
				AppActivity.dict_set_int(kResult, "progress", progress);
				AppActivity.dict_set_int(kResult, "result", result);
				AppActivity.call_lua(kEvent);
			}
		});
	}
}
