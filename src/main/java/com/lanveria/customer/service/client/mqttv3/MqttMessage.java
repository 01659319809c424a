/*
 * Extends Paho's MqttMessage with the state a chat row needs. That state covers the type,
 * direction and send status enums and the text, the message and pull times. It also covers the
 * media source and upload URL, the voice length and upload progress, the database row id, the
 * tapped robot links and a free attribute map. These added fields are plain state, read and
 * written through the getters and setters.
 */
package com.lanveria.customer.service.client.mqttv3;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An MQTT message (Paho's, whose payload, qos and id it keeps) that is also one row of the chat:
 * its type, direction and send status, its text, times and media.
 */
public class MqttMessage extends org.eclipse.paho.client.mqttv3.MqttMessage {

	/** The wire type is the value, 1-based in this order. */
	public enum Type {
		TXT, IMAGE, VOICE, VIDEO, LOCATION, FILE, HINT, ROBOT;

		public int getValue() {
			// TXT is 1, IMAGE 2 and so on up to ROBOT at 8, so reordering the constants changes
			// every value.
			return ordinal() + 1;
		}

		public static Type getType(int value) {
			Type[] types = values();
			// Values outside 1 to 8, such as 0 or 9, fall back to TXT instead of throwing.
			return value >= 1 && value <= types.length ? types[value - 1] : TXT;
		}
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		CREATE, INPROGRESS, SUCCESS, FAIL
	}

	public enum ChatType {
		Chat
	}

	/**
	 * The field is public and also behind getDirect and setDirect, so both paths change the same
	 * value. A new message starts as outgoing and in CREATE.
	 */
	public Direct direct = Direct.SEND;
	public Status status = Status.CREATE;
	/**
	 * Stays TXT until setType changes it.
	 */
	private Type type = Type.TXT;
	private String textMessageBody;
	private long msgTime;
	private long pullmsgTime;
	private boolean offline;
	private boolean acked;
	private boolean robotMenuMessage;
	private Uri sourceUri;
	/**
	 * Null until setId gives it the database row id.
	 */
	private Long dbId;
	private String sourceRealPath;
	private String uploadUrl;
	private int voiceLength;
	private int curUploadLenght;
	/**
	 * Indexes of the robot links already tapped; setViewIndexs keeps them free of duplicates.
	 */
	private final List<Integer> viewIndexs = new ArrayList<>();
	private final Map<String, Object> attributes = new HashMap<>();

	public MqttMessage() {
		super();
	}

	public MqttMessage(byte[] payload) {
		super(payload);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Direct getDirect() {
		return direct;
	}

	public void setDirect(Direct direct) {
		this.direct = direct;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getTextMessageBody() {
		return textMessageBody;
	}

	public void setTextMessageBody(String textMessageBody) {
		this.textMessageBody = textMessageBody;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public long getPullmsgTime() {
		return pullmsgTime;
	}

	public void setPullmsgTime(long pullmsgTime) {
		this.pullmsgTime = pullmsgTime;
	}

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public boolean isAcked() {
		return acked;
	}

	public void setAcked(boolean acked) {
		this.acked = acked;
	}

	public boolean isRobotMenuMessage() {
		return robotMenuMessage;
	}

	public void setRobotMenuMessage(boolean robotMenuMessage) {
		this.robotMenuMessage = robotMenuMessage;
	}

	public Uri getSourceUri() {
		return sourceUri;
	}

	public void setSourceUri(Uri sourceUri) {
		this.sourceUri = sourceUri;
	}

	/** The local file: the one set, else the file that the source URI names. */
	public String getSourceRealPath(Context context) {
		if (sourceRealPath == null && sourceUri != null && "file".equals(sourceUri.getScheme())) {
			return sourceUri.getPath();
		}
		return sourceRealPath;
	}

	public void setSourceRealPath(String sourceRealPath) {
		this.sourceRealPath = sourceRealPath;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	/** The row of this message in the chat's database. */
	public Long getDbId() {
		return dbId;
	}

	/**
	 * Overloads Paho's setId(int): a Long argument sets the database row id, while an int would
	 * set the MQTT message id.
	 */
	public void setId(Long dbId) {
		this.dbId = dbId;
	}

	public int getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(int voiceLength) {
		this.voiceLength = voiceLength;
	}

	public int getCurUploadLenght() {
		return curUploadLenght;
	}

	public void setCurUploadLenght(int curUploadLenght) {
		this.curUploadLenght = curUploadLenght;
	}

	public List<Integer> getViewIndexs() {
		// Returns the list itself, so callers see and make live changes.
		return viewIndexs;
	}

	/** Marks a robot link of this message as tapped. */
	public void setViewIndexs(int viewIndex) {
		// contains and add box the int, so the check compares by value. Marking index 2 twice
		// keeps one entry.
		if (!viewIndexs.contains(viewIndex)) {
			viewIndexs.add(viewIndex);
		}
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public boolean getBooleanAttribute(String name, boolean defaultValue) {
		Object value = attributes.get(name);
		// Only a stored Boolean counts. A missing name, or a value of another type such as the
		// string "true", gives defaultValue.
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}
}
