/*
 * A plain chat message value: the four-argument constructor fills type, label, recipient and
 * content, leaving extend, voiceId and position at their defaults for callers to set.
 */
package com.lanveria.texaspoker.application.data;

/**
 * One chat message: type 0 text, 1 system, 2 emotion, 3 voice.
 */
public class ChatRecord {
	public int type;
	public String label = "";
	public String toUserName = "";
	public String content = "";
	public String extend = "";
	public String voiceId = "";
	public int position;

	public ChatRecord() {
	}

	public ChatRecord(int type, String label, String toUserName, String content) {
		this.type = type;
		this.label = label;
		this.toUserName = toUserName;
		this.content = content;
	}
}
