package com.lanveria.texaspoker.application.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.lanveria.texaspoker.application.module.voice.SpeexManager;

/**
 * The hold-to-talk button of the room chat: pressing it (when speaking is allowed) shows the voice
 * tip and marks the voice as recording; releasing it asks the recording to stop and hides the tip.
 */
public class VoiceTouchListener implements View.OnTouchListener {
	final RoomChatPopupWindow window;

	public VoiceTouchListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!window.canSpeak()) {
				return true;
			}
			SpeexManager.stopRequested = false;
			SpeexManager.voiceState = SpeexManager.VOICE_RECORDING;
			window.voiceTipRelative.clearAnimation();
			window.voiceTipRelative.setVisibility(View.VISIBLE);
			v.setPressed(true);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (SpeexManager.voiceState == SpeexManager.VOICE_RECORDING) {
				SpeexManager.stopRequested = true;
				SpeexManager.voiceState = SpeexManager.VOICE_ENDING;
			}
			window.voiceTipRelative.setVisibility(View.GONE);
			v.setPressed(false);
			return true;
		default:
			return true;
		}
	}
}
