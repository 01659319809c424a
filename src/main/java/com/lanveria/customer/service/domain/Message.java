/*
 * A plain entity that greenDAO maps to the MESSAGE table, with one field per column, a full
 * constructor and a getter and setter for each field. Type, direct and status are kept as plain
 * ints.
 */
package com.lanveria.customer.service.domain;

/**
 * One chat message as the chat keeps it in its database (the MESSAGE table).
 */
public class Message {

	/**
	 * The _id primary key: null until insert, when MessageDao.updateKeyAfterInsert sets it from
	 * the new row id.
	 */
	private Long id;
	/**
	 * The primitive fields match NOT NULL columns; the String fields map to columns that allow
	 * NULL.
	 */
	private int type;
	private int direct;
	private int status;
	private String content;
	private long msgTime;
	private long seqTime;
	private String sourceUri;
	private String uploadUrl;
	private int voiceLength;

	/**
	 * MessageDao.readEntity creates an empty Message with this constructor and then fills it.
	 */
	public Message() {
	}

	/**
	 * The arguments follow the column order of MessageDao.Properties, ordinals 0 to 9.
	 */
	public Message(Long id, int type, int direct, int status, String content, long msgTime, long seqTime,
			String sourceUri, String uploadUrl, int voiceLength) {
		this.id = id;
		this.type = type;
		this.direct = direct;
		this.status = status;
		this.content = content;
		this.msgTime = msgTime;
		this.seqTime = seqTime;
		this.sourceUri = sourceUri;
		this.uploadUrl = uploadUrl;
		this.voiceLength = voiceLength;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDirect() {
		return direct;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public long getSeqTime() {
		return seqTime;
	}

	public void setSeqTime(long seqTime) {
		this.seqTime = seqTime;
	}

	public String getSourceUri() {
		return sourceUri;
	}

	public void setSourceUri(String sourceUri) {
		this.sourceUri = sourceUri;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public int getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(int voiceLength) {
		this.voiceLength = voiceLength;
	}
}
