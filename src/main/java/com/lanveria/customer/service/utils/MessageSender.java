package com.lanveria.customer.service.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import java.util.List;

/**
 * Which replies to the player's complaints, reports and comments were read: a reply is unread
 * until its entry is opened.
 */
public class MessageSender {

	public enum MessageType {
		COMPLAIN, INFORM, COMMENT
	}

	private final SharedPreferences prefs;

	public MessageSender(Context context) {
		prefs = context.getSharedPreferences("lanveria_kefu_read_replies", Context.MODE_PRIVATE);
	}

	private static String key(MessageType type, Object id) {
		return type + "_" + id;
	}

	public void markAsRead(MessageType type, String id, String reply) {
		prefs.edit().putString(key(type, id), reply).apply();
	}

	/** The entries (id, reply) that have a reply not read yet. */
	public int countUnread(MessageType type, List<Pair<Integer, String>> replies) {
		int unread = 0;
		for (Pair<Integer, String> reply : replies) {
			if (!TextUtils.isEmpty(reply.second) && !reply.second.equals(prefs.getString(key(type, reply.first), null))) {
				unread++;
			}
		}
		return unread;
	}
}
