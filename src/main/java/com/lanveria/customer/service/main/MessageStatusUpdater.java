/*
 * Runnable that brings a chat row's views in line with its message's send status. It then persists
 * the message and refreshes the adapter. It touches views, so it must run on the Android UI
 * thread.
 */
package com.lanveria.customer.service.main;

import android.util.Log;
import android.view.View;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.utils.MessageConverter;

class MessageStatusUpdater implements Runnable {

    final ChatAdapter owner;
    final ChatAdapter.ViewHolder holder;
    final MqttMessage message;

    MessageStatusUpdater(ChatAdapter owner, MqttMessage message, ChatAdapter.ViewHolder holder) {
        this.owner = owner;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {

        // For VIDEO messages the content view is hidden whatever the status is.
        if (message.getType() == MqttMessage.Type.VIDEO) {
            holder.contentView.setVisibility(View.GONE);
        }
        Log.d("MessageAdapter", "message status : " + message.status);
        if (message.status == MqttMessage.Status.SUCCESS) {
            // FILE rows use INVISIBLE, which keeps the view's layout space; every other type uses
            // GONE, which collapses it.
            if (message.getType() == MqttMessage.Type.FILE)
                holder.progressBar.setVisibility(View.INVISIBLE);
            else
                holder.progressBar.setVisibility(View.GONE);
            if (message.getType() == MqttMessage.Type.FILE)
                holder.statusIcon.setVisibility(View.INVISIBLE);
            else
                holder.statusIcon.setVisibility(View.GONE);
        } else if (message.status == MqttMessage.Status.FAIL) {
            if (message.getType() == MqttMessage.Type.FILE)
                holder.progressBar.setVisibility(View.INVISIBLE);
            else
                holder.progressBar.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);
        }

        // Storage is skipped for ROBOT messages and when the settings mode is "1". The "1".equals
        // form means a null mode simply counts as not "1".
        if (message.getType() != MqttMessage.Type.ROBOT && !"1".equals(owner.serviceManager.getSettings().getMode())) {

            // The database row is updated before notifyDataSetChanged, so the adapter redraws only
            // after the store has the new status.
            owner.messageDao.update(MessageConverter.toEntity(message));
            owner.notifyDataSetChanged();
        }
    }


}
