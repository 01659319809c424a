/*
 * When playback ends, marks it completed, releases the adapter's shared MediaPlayer and clears the
 * reference, then stops the voice state for the message and row the prepared listener recorded.
 */
package com.lanveria.customer.service.main;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerPreparedListener preparedListener;

    PlayerCompletionListener(PlayerPreparedListener preparedListener){
        super();
        this.preparedListener = preparedListener;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("demo_kefu", "player completed");
        ChatAdapter.playCompleted = true;
        preparedListener.adapter.mediaPlayer.release();
        preparedListener.adapter.mediaPlayer = null;
        preparedListener.adapter.stopVoicePlaying(preparedListener.message, preparedListener.sender);
    }

}
