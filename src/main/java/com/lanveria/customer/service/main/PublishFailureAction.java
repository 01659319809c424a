/*
 * ChatActions handler for publishing one chat message. It handles both outcomes: it records FAIL
 * or SUCCESS on the message, and in either case asks the adapter to redraw that message's row
 * through notifyVoiceStopped.
 */
package com.lanveria.customer.service.main;

import android.content.Context;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;

class PublishFailureAction extends ChatActions {
    final MqttMessage message;
    final ChatAdapter.ViewHolder holder;
    final ChatAdapter owner;

    PublishFailureAction(ChatAdapter owner, Context context, ActionType type, String clientHandle, String[] args,
                         MqttMessage message, ChatAdapter.ViewHolder holder) {
        super(context, type, clientHandle, args);
        this.owner = owner;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onFailure(Throwable exception) {
        // Failure does not cancel the send timeout or clear the loading flag; only onSuccess does
        // those.
        message.setStatus(MqttMessage.Status.FAIL);
        owner.notifyVoiceStopped(message, holder);
    }

    @Override
    public void onSuccess() {
        // The timeout is cancelled before the status is set to SUCCESS.
        owner.cancelSendTimeout(message);
        message.setStatus(MqttMessage.Status.SUCCESS);
        owner.serviceManager.setLoading(false);
        owner.notifyVoiceStopped(message, holder);
    }
}
