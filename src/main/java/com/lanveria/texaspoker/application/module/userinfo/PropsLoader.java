package com.lanveria.texaspoker.application.module.userinfo;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The room's copy of the player's props. load(false, ...) answers from the copy once one is
 * loaded; load(true, ...) always asks the server. Callbacks run on the main thread.
 */
public class PropsLoader {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private List<Map<String, Object>> props;

	public PropsLoader() {
	}

	public synchronized List<Map<String, Object>> getProps() {
		return props == null ? new ArrayList<Map<String, Object>>() : props;
	}

	public void load(boolean refresh, final PropsLoadCallback callback) {
		final List<Map<String, Object>> cached;
		synchronized (this) {
			cached = props;
		}
		if (!refresh && cached != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					callback.onPropsLoaded(cached);
				}
			});
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				final List<Map<String, Object>> list = GoodsList.request();
				synchronized (PropsLoader.this) {
					if (list != null) {
						props = list;
					}
				}
				mainHandler.post(new Runnable() {
					public void run() {
						callback.onPropsLoaded(list != null ? list : getProps());
					}
				});
			}
		}).start();
	}
}
