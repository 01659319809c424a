/*
 * Keeps the singleton's two prop lists and the selected prop behind the instance lock. refresh
 * runs at most one background fetch of Props.getInteractProps at a time. It parses the default and
 * extra arrays of the reply's ret object into fresh lists outside the lock, then swaps both
 * references together. A non-zero code or a missing ret leaves the old lists as they were.
 */
package com.lanveria.texaspoker.application.module.prop;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

/**
 * The interaction props: the default ones everybody has and the extra ones the user owns.
 * refresh() reloads both from the server on a worker thread; the lists are replaced whole, so
 * readers never see a half-filled list.
 */
public class PropManager {
	private static PropManager instance;

	private List<PropItem> defaultProps = new ArrayList<PropItem>();
	private List<PropItem> extraProps = new ArrayList<PropItem>();
	private PropItem selectedProp;
	private boolean refreshing = false;

	public static synchronized PropManager getInstance() {
		if (instance == null) {
			instance = new PropManager();
		}
		return instance;
	}

	public synchronized List<PropItem> getDefaultProps() {
		return defaultProps;
	}

	public synchronized List<PropItem> getExtraProps() {
		return extraProps;
	}

	public synchronized void setSelectedProp(PropItem prop) {
		this.selectedProp = prop;
	}

	/**
	 * Builds a new list from ret[key]; a missing key gives an empty list, and non-object entries
	 * are skipped.
	 */
	private static List<PropItem> readList(JSONObject ret, String key) {
		List<PropItem> list = new ArrayList<PropItem>();
		JSONArray array = ret.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				list.add(PropItem.fromJson(item));
			}
		}
		return list;
	}

	public void refresh() {
		synchronized (this) {
			// A second call while a fetch runs returns at once instead of starting another thread.
			if (refreshing) {
				return;
			}
			refreshing = true;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					PhpResponse response = new PhpResponse();
					PhpRequest request = new PhpRequest();
					request.setMode(0);
					request.execute(response, "Props.getInteractProps", new TreeMap<String, Object>(), 10000);
					if (response.code == 0) {
						JSONObject ret = JsonUtil.getJsonObject(response.body, "ret");
						if (ret != null) {
							List<PropItem> defaults = readList(ret, "default");
							List<PropItem> extras = readList(ret, "extra");
							synchronized (PropManager.this) {
								defaultProps = defaults;
								extraProps = extras;
							}
						}
					}
				} finally {
					// Cleared in finally, so an exception from the request still lets the next
					// refresh run.
					synchronized (PropManager.this) {
						refreshing = false;
					}
				}
			}
		}).start();
	}
}
