package com.lanveria.made;

import android.os.Message;

import com.lanveria.entity.http.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * An HTTP POST that Lua asks for (LuaEvent.HttpPost, on the Lua thread). Lua leaves the request
 * in the dict "http_post" (id, url, data, timeout in seconds); the answer goes back in the dict
 * "http_response" (id, code: the HTTP status or -1 on failure or timeout, content) with a call of
 * event_http_response. Answers that arrive while the activity is paused wait for onResume.
 */
public class AppHttpPost {

	public static final String kRequest = "http_post";
	public static final String kResponse = "http_response";
	public static final String kEvent = "event_http_response";

	private static boolean paused;
	private static final List<Runnable> waiting = new ArrayList<Runnable>();

	private int id;
	private boolean answered;

	public void execute() {
		id = AppActivity.dict_get_int(kRequest, "id", 0);
		String url = AppActivity.dict_get_string(kRequest, "url");
		String data = AppActivity.dict_get_string(kRequest, "data");
		int timeout = AppActivity.dict_get_int(kRequest, "timeout", 10);
		Message msg = AppActivity.getHandler().obtainMessage(AppActivity.HANDLER_HTTPPOST_TIMEOUT, this);
		AppActivity.getHandler().sendMessageDelayed(msg, timeout * 1000L);
		Request request;
		try {
			request = new Request.Builder().url(url)
					.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), data == null ? "" : data))
					.build();
		} catch (IllegalArgumentException e) {
			answer(-1, "");
			return;
		}
		OkHttpUtil.enqueue(request, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				answer(-1, "");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				answer(response.code(), response.body().string());
			}
		});
	}

	/** The request's time is up: Lua gets -1 unless the answer came first. */
	public static void handleTimeout(Message msg) {
		((AppHttpPost) msg.obj).answer(-1, "");
	}

	private void answer(final int code, final String content) {
		synchronized (this) {
			if (answered) {
				return;
			}
			answered = true;
		}
		Runnable toLua = new Runnable() {
			@Override
			public void run() {
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_int(kResponse, "id", id);
						AppActivity.dict_set_int(kResponse, "code", code);
						AppActivity.dict_set_string(kResponse, "content", content);
						AppActivity.call_lua(kEvent);
					}
				});
			}
		};
		synchronized (waiting) {
			if (paused) {
				waiting.add(toLua);
				return;
			}
		}
		toLua.run();
	}

	public static void onPause() {
		synchronized (waiting) {
			paused = true;
		}
	}

	public static void onResume() {
		List<Runnable> ready;
		synchronized (waiting) {
			paused = false;
			ready = new ArrayList<Runnable>(waiting);
			waiting.clear();
		}
		for (Runnable r : ready) {
			r.run();
		}
	}
}
