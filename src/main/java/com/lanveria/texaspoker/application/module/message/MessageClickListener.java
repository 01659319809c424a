/*
 * One listener dispatches on the clicked view's id. Close finishes the activity, and each tab
 * highlights its own button over the other before loading its message type. Any other id is
 * ignored.
 */
package com.lanveria.texaspoker.application.module.message;

import android.view.View;

import com.lanveria.texaspoker.application.utils.AnimUtils;
import com.lanveria.texaspoker.core.R;

/** The two message tabs and the close button of MessageCenterActivity. */
class MessageClickListener implements View.OnClickListener {
	final MessageCenterActivity activity;

	MessageClickListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close) {
			activity.finish();
		} else if (id == R.id.msg_user) {
			AnimUtils.highlight(activity.systemMsgButton, activity.msgUserButton);
			// The user tab passes RecordAdapter as its callback, while the system tab passes
			// CloseClickListener, which also clears the unread count.
			activity.messageLoader.loadUserMessages(new RecordAdapter(activity));
		} else if (id == R.id.messages_system) {
			AnimUtils.highlight(activity.msgUserButton, activity.systemMsgButton);
			activity.messageLoader.loadSystemMessages(new CloseClickListener(activity));
		}
	}
}
