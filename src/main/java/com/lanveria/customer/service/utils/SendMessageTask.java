package com.lanveria.customer.service.utils;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;

/**
 * Before a picture or voice goes up, its row appears in the chat, in progress.
 */
class SendMessageTask implements Runnable {

	private final ImUploadHelper.FileUploadCallback callback;

	SendMessageTask(ImUploadHelper.FileUploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.message = callback.helper().createPublishMessage(callback.localPath, MqttMessage.Status.INPROGRESS,
				callback.messageType);
	}
}
