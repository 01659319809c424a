/*
 * Starts playback once the MediaPlayer is prepared, sets the global voice-playing flag, records
 * this message and row on the adapter as the current voice, and starts that row's animation. It
 * then installs the completion listener, which reads the adapter, message and row back from this
 * object.
 */
package com.lanveria.customer.service.main;

import android.media.MediaPlayer;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener{
    final ChatAdapter adapter;
    final MqttMessage message;
    final ChatAdapter.ViewHolder sender;
    PlayerPreparedListener(ChatAdapter adapter,MqttMessage message,ChatAdapter.ViewHolder sender ){
        this.adapter = adapter;
        this.message = message;
        this.sender = sender ;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        ChatAdapter.voicePlaying = true;
        mp.start();
        adapter.setPendingMessage(message);
        adapter.setVoiceHolder(sender);
        adapter.startVoiceAnimation(message,sender);
        mp.setOnCompletionListener(new PlayerCompletionListener(this));
    }
}
