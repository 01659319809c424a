/*
 * Reads its rows straight from the activity's messages field on every call, so it shows whatever
 * the last successful load stored there. The static show method picks either this adapter or a
 * placeholder ArrayAdapter built from noMessageText. Both onSucceed and CloseClickListener go
 * through show. Every error kind shows the same network-error toast, and an abort does nothing.
 */
package com.lanveria.texaspoker.application.module.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.core.R;

import java.util.Map;

/**
 * The message rows of MessageCenterActivity (title, content, time), read from the activity's
 * messages. As the load callback it puts itself on the list, or the "no message" line when
 * there is nothing to show.
 */
class RecordAdapter extends BaseAdapter implements LoadCallback {
	final MessageCenterActivity activity;

	RecordAdapter(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Null messages count as zero rows.
		return activity.messages == null ? 0 : activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row has all three texts rewritten, so nothing from an earlier message stays on
		// it.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.message_item, parent, false);
		}
		// Each map holds the title, content and time strings that MessageLoader stores.
		// String.valueOf turns a missing key into the text "null".
		Map message = (Map) activity.messages.get(position);
		((TextView) convertView.findViewById(R.id.msg_title)).setText(String.valueOf(message.get("title")));
		((TextView) convertView.findViewById(R.id.msg_content)).setText(String.valueOf(message.get("content")));
		((TextView) convertView.findViewById(R.id.msg_time)).setText(String.valueOf(message.get("time")));
		return convertView;
	}

	public void onSucceed() {
		// Passes itself, so the list shows this instance whenever there are messages.
		show(activity, this);
	}

	/** Shows adapter, or the "no message" text for an empty list. */
	static void show(MessageCenterActivity activity, RecordAdapter adapter) {
		// With no list view, nothing is shown and no error is raised.
		if (activity.messageList == null) {
			return;
		}
		if (activity.messages == null || activity.messages.isEmpty()) {
			// The placeholder lists noMessageText in the platform's one-line row layout.
			activity.messageList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
					activity.noMessageText));
		} else {
			activity.messageList.setAdapter(adapter);
		}
	}

	public void onFailed() {
		LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
	}

	public void onAbort(String reason) {
	}

	public void onJsonError(String reason) {
		onFailed();
	}

	public void onNetWorkError(String reason) {
		onFailed();
	}

	public void onUserDefineError(int errorCode, String reason) {
		onFailed();
	}
}
