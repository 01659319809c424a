/*
 * Applies results from background requests to the friend detail panel: what=2 colours the send
 * button, what=3 sets up the follow button.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanveria.texaspoker.core.R;

/**
 * The screen's main-thread messages: what=2 carries the send state of the shown friend (0 can
 * send, 1 sent today, 2 unknown); what=3 a friend's table id (arg1 uid, arg2 tid).
 */
class InteractHandler extends Handler {
	static final int MSG_SEND_STATE = 2;
	static final int MSG_ROOM_INFO = 3;
	private final InteractActivity activity;

	InteractHandler(InteractActivity activity) {
		// Bound to the main looper so worker threads in InteractModel can post to it while the
		// view changes still happen on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the screen started finishing are dropped so no view of a
		// closing activity is touched.
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case MSG_SEND_STATE:
			// A missing or non-Integer obj is treated as 2, which greys out the button like 1;
			// only 0 makes it green and clickable.
			int state = msg.obj instanceof Integer ? (Integer) msg.obj : 2;
			if (state == 0) {
				activity.sendButton.setBackgroundResource(R.drawable.green_button_9);
				activity.sendButton.setClickable(true);
			} else {
				activity.sendButton.setBackgroundResource(R.drawable.gray_button_9);
				activity.sendButton.setClickable(false);
			}
			break;
		case MSG_ROOM_INFO:
			Object selected = selectedUid();
			// The reply is applied only while its uid is the friend still shown; a late answer for
			// a previously selected friend is ignored.
			if (selected != null && selected.equals(Integer.valueOf(msg.arg1))) {
				// A positive tid turns the button into a follow button; 0 or less shows the
				// not-at-a-table text, greyed and unclickable.
				if (msg.arg2 > 0) {
					activity.setTraceButton(msg.arg2);
				} else {
					activity.whereButton.setText(activity.getString(R.string.friend_roomstate1));
					activity.whereButton.setBackgroundResource(R.drawable.gray_button_9);
					activity.whereButton.setClickable(false);
				}
			}
			break;
		default:
			break;
		}
	}

	private Object selectedUid() {
		int position = activity.selectedPosition;
		if (position < 0 || position >= activity.interactModel.getItems().size()) {
			return null;
		}
		return activity.interactModel.getItems().get(position).get("uid");
	}
}
