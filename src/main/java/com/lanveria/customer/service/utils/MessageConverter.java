/*
 * Maps a chat message to a database row and back. Enums are stored as their ordinal or their type
 * value, and the source Uri as its string form. The body, times, upload URL and voice length are
 * copied unchanged.
 */
package com.lanveria.customer.service.utils;

import android.net.Uri;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.domain.Message;

/**
 * A chat message to its database row and back.
 */
public class MessageConverter {

	public static Message toDbMessage(MqttMessage message) {
		// The id stays null for a row that is not stored yet. Direct and status are saved by
		// ordinal, so reordering those enums would misread rows saved earlier.
		return new Message(null, message.getType().getValue(), message.direct.ordinal(), message.status.ordinal(),
				message.getTextMessageBody(), message.getMsgTime(), message.getPullmsgTime(),
				message.getSourceUri() == null ? null : message.getSourceUri().toString(), message.getUploadUrl(),
				message.getVoiceLength());
	}

	/** The row of a message that is stored already. */
	public static Message toEntity(MqttMessage message) {
		Message row = toDbMessage(message);
		// The row carries the database id the message is stored under.
		row.setId(message.getDbId());
		return row;
	}

	public static MqttMessage toMqttMessage(Message row) {
		MqttMessage message = new MqttMessage();
		message.setId(row.getId());
		message.setType(MqttMessage.Type.getType(row.getType()));
		// Reverses toDbMessage by indexing the enum with the stored ordinal; an ordinal outside
		// the enum's range throws.
		message.direct = MqttMessage.Direct.values()[row.getDirect()];
		message.status = MqttMessage.Status.values()[row.getStatus()];
		message.setTextMessageBody(row.getContent());
		message.setMsgTime(row.getMsgTime());
		// The row's seqTime column holds the pull time that toDbMessage wrote.
		message.setPullmsgTime(row.getSeqTime());
		message.setSourceUri(row.getSourceUri() == null ? null : Uri.parse(row.getSourceUri()));
		message.setUploadUrl(row.getUploadUrl());
		message.setVoiceLength(row.getVoiceLength());
		return message;
	}
}
