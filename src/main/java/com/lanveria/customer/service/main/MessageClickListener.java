/*
 * Handles a click on a voice message row. It stops any voice that is playing now, then starts this
 * message's playback unless the clicked position is the adapter's current frame. The list position
 * comes from the clicked view's tag, parsed as an integer.
 */
package com.lanveria.customer.service.main;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;

class MessageClickListener implements View.OnClickListener{
    final  ChatAdapter adapter;
    final  MqttMessage message;
    final  ChatAdapter.ViewHolder sender;
    MessageClickListener(ChatAdapter adapter,MqttMessage message,ChatAdapter.ViewHolder sender){
        this.adapter = adapter;
        this.message = message;
        this.sender = sender;
    }
    @Override
    public void onClick(View v) {
        int position = Integer.parseInt(v.getTag().toString());
        Uri sourceUri = message.getSourceUri();
        // A message without a source URI is passed on with an empty file path.
        String filePath = (sourceUri != null ? sourceUri.getPath() : "");
        Log.d("demo_kefu", "do adapter OnClickListener sourceUri=" + sourceUri + ";position=" + position + ";isPlaying=" + ChatAdapter.voicePlaying);
        if (ChatAdapter.voicePlaying == true) {
            adapter.stopVoicePlaying(adapter.getPendingMessage(), adapter.getVoiceHolder());
        }
        if(!adapter.isCurrentFrame(position)){
            adapter.playVoice(filePath,message,sender);
        }
    }
}
