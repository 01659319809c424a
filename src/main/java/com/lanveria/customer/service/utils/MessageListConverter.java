/*
 * Converts database rows to chat messages one at a time through MessageConverter and keeps their
 * order; an empty list gives an empty list.
 */
package com.lanveria.customer.service.utils;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.domain.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Database rows to chat messages, in order.
 */
public class MessageListConverter {

	public static List<MqttMessage> toMessages(List<Message> rows) {
		// A new list on each call.
		List<MqttMessage> messages = new ArrayList<>();
		for (Message row : rows) {
			messages.add(MessageConverter.toMqttMessage(row));
		}
		return messages;
	}
}
