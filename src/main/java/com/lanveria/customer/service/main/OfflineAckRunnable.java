/*
 * Acknowledges a batch of offline messages in one ChatMessageAck on the ack topic, then clears the
 * list it was given.
 */
package com.lanveria.customer.service.main;

import android.os.Process;
import android.util.Log;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.domain.BoyimProto;

import java.util.List;

class OfflineAckRunnable implements Runnable {
	
	/**
	 * The handler's own offlineSeqIds list, so the clear below also empties the handler's pending
	 * batch.
	 */
	final List seqIds;

    final MqttCallbackHandler handler;
    
    OfflineAckRunnable(MqttCallbackHandler handler, List seqIds){
    	this.handler = handler;
    	this.seqIds = seqIds;
    }
    
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		// A null list sends nothing, while an empty list still publishes an ack with no ids.
		if (null != seqIds) {
			BoyimProto.ChatMessageAck chatAck = BoyimProto.ChatMessageAck
					.newBuilder()
					.setHeader(
							handler.chatManager
									.getHeader())
					.setSessionId(handler.chatManager.getSessionInfo()
							.getSessionId())
					.addAllSeqIds(seqIds).build();
			MqttMessage chatackMsg = new MqttMessage();
			chatackMsg.setPayload(chatAck.toByteArray());
			
            ServiceContext.getInstance(handler.activity).publish(handler.activity, handler.chatManager.getClientHandle(), handler.chatManager.getAckTopic(),  chatackMsg, null);

			Log.d("MqttCallbackHandler", "send ack successfully offsMsg :" + seqIds);
			// Cleared after publishing so that the next live message does not acknowledge the same
			// ids again.
			seqIds.clear();
		}

	}
}
