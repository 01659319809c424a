/*
 * Fetches the frequent questions from the server on a worker thread and shows them as question and
 * answer rows in a list. The constructor first builds the list and its FaqAdapter, then starts the
 * load, so the adapter exists before any result is posted back. The worker flattens each reply
 * item into two rows and hands them to the main thread, which replaces the adapter's rows and
 * redraws the list. If the request fails or the reply holds no list, the adapter keeps whatever
 * rows it already had.
 */
package com.lanveria.texaspoker.application.module.help;

import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanveria.texaspoker.application.widget.ContentView;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.core.R;

/**
 * Tab 4: the frequent questions with their answers, loaded from the server into a FaqAdapter
 * (even rows questions, odd rows answers).
 */
class FrequentProblemsTab extends ContentView {
	private FaqAdapter adapter;

	FrequentProblemsTab(int layoutId) {
		super(layoutId);
		initUI();
		init();
	}

	public void initUI() {
		ListView list = (ListView) content.findViewById(R.id.faq_list);
		adapter = new FaqAdapter(content.getContext());
		if (list != null) {
			list.setAdapter(adapter);
		}
	}

	public void init() {
		// A handler on the main looper lets the worker hand rows back, since the adapter and
		// ListView may only be touched on the main thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, "Feedback.getFaq", new TreeMap<String, Object>(), 15000);
				if (response.code != 0 || response.json == null) {
					return;
				}
				// The reply may carry the items directly as a "ret" array or inside a "ret" object
				// under "list"; the second form is tried only when the first is absent.
				JSONArray array = response.json.optJSONArray("ret");
				if (array == null) {
					array = JsonUtil.getArray(JsonUtil.getObject(response.json, "ret"), "list");
				}
				if (array == null) {
					return;
				}
				final List<String> rows = new ArrayList<String>();
				// Each object item adds exactly two rows and non-object items add none, so
				// questions stay on even indices; for example {"q":"A","a":"B"} gives rows "A",
				// "B", and a missing key gives "".
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					if (item != null) {
						rows.add(item.optString("q", ""));
						rows.add(item.optString("a", ""));
					}
				}
				main.post(new Runnable() {
					public void run() {
						// The old rows are cleared before the new ones are added, so repeated
						// loads never duplicate entries.
						adapter.list.clear();
						adapter.list.addAll(rows);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	public void setListener() {
	}

	public void changeType(int type) {
	}
}
