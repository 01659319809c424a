/*
 * Acknowledges one received chat message. run builds a ChatMessageAck for the current session with
 * a single sequence id and publishes it on the ack topic through ServiceContext, off the main
 * thread.
 */
package com.lanveria.customer.service.main;

import android.os.Process;
import android.util.Log;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.domain.BoyimProto;

class MessageAckRunnable implements Runnable {

    final MqttCallbackHandler handler;
    final long seqId;
    
    MessageAckRunnable(MqttCallbackHandler handler, long seqId) {
        this.handler = handler;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        // Runs at background priority on the handler's executor. The header and session id are
        // read when it runs, not when it was queued.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        BoyimProto.ChatMessageAck chatAck = BoyimProto.ChatMessageAck.newBuilder()
                .setHeader(handler.chatManager.getHeader())
                .setSessionId(handler.chatManager.getSessionInfo().getSessionId())
                .addSeqIds(seqId).build();
        MqttMessage chatackMsg = new MqttMessage();
        chatackMsg.setPayload(chatAck.toByteArray());
        ServiceContext.getInstance(handler.activity).publish(handler.activity, handler.chatManager.getClientHandle(), handler.chatManager.getAckTopic(), chatackMsg, null);
        Log.d("MqttCallbackHandler", "send ack successfully for:" + seqId);
    }
}
