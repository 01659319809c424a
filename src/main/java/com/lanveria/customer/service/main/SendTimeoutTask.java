/*
 * Timer task built with a chat adapter, a message and that message's view holder. When the timer
 * fires, it marks the message as failed and then passes the message and holder to the adapter's
 * notifyVoiceStopped on the Timer's own thread.
 */
package com.lanveria.customer.service.main;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;

import java.util.TimerTask;

class SendTimeoutTask extends TimerTask {

    final ChatAdapter adapter;
    final ChatAdapter.ViewHolder callback;
    final MqttMessage message;

    SendTimeoutTask(ChatAdapter adapter, MqttMessage message, ChatAdapter.ViewHolder callback) {
        this.adapter = adapter;
        this.message = message;
        this.callback = callback;
    }

    // Marks the message as failed once the send timer expires
    @Override
    public void run() {
        message.setStatus(MqttMessage.Status.FAIL);
        this.adapter.notifyVoiceStopped(message, callback);
    }
}
