package com.lanveria.texaspoker.application.module.voice;

/**
 * 语音消息: one voice chat message of the room (kept by its id) and its length.
 */
public class VoiceMessage
{
	protected short duration;

	public VoiceMessage(int playerIndex, String voiceId, String playerName, short duration)
	{
		this.duration = duration;
	}

	/** Length in whole seconds, as shown next to the message (at least 1). */
	public int getDurationSeconds()
	{
		return duration < 1 ? 1 : duration;
	}
}
