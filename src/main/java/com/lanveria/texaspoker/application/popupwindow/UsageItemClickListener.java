package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A line of the chat history: its text goes into the input box (the placeholder line of an empty
 * history, type "-1", does nothing).
 */
public class UsageItemClickListener implements AdapterView.OnItemClickListener {
	final ChatPopupWindow window;

	public UsageItemClickListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof Map)) {
			return;
		}
		Map map = (Map) item;
		if ("-1".equals(map.get("type")) || map.get("content") == null) {
			return;
		}
		String content = map.get("content").toString();
		// the text after the last "】" is what was said
		int end = content.lastIndexOf("\u3011");
		String text = end >= 0 ? content.substring(end + 1).trim() : content;
		window.inputEdit.setText(text);
		window.inputEdit.setSelection(window.inputEdit.getText().length());
		window.inputEdit.requestFocus();
	}
}
