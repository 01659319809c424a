/*
 * Looks up the clicked record's voiceId in the voice map of the activity's current room hook.
 * Playback starts only when that entry is a VoicePlayTask.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.data.ChatRecord;
import com.lanveria.texaspoker.application.module.room.RoomHook;
import com.lanveria.texaspoker.application.module.voice.VoicePlayTask;

/**
 * A voice line of the history (its tag is the ChatRecord): plays that voice message.
 */
public class VoiceItemClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public VoiceItemClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		// Views whose tag is not a ChatRecord are ignored.
		if (!(v.getTag() instanceof ChatRecord)) {
			return;
		}
		ChatRecord record = (ChatRecord) v.getTag();
		Object voice = window.getActivity().currentHook.voiceManager.getVoiceMap().get(record.voiceId);
		// Any entry that is not a VoicePlayTask, null included, is skipped without playing.
		if (voice instanceof VoicePlayTask) {
			((VoicePlayTask) voice).play();
		}
	}
}
