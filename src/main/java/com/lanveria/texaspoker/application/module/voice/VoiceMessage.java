package com.lanveria.texaspoker.application.module.voice;

/**
 * 语音消息: one voice chat message of the room, by its id, with the seat index and name of the
 * speaker and its length.
 */
public class VoiceMessage
{
	protected final int playerIndex;
	protected final String voiceId;
	protected final String playerName;
	protected short duration;

	public VoiceMessage(int playerIndex, String voiceId, String playerName, short duration)
	{
		this.playerIndex = playerIndex;
		this.voiceId = voiceId == null ? "" : voiceId;
		this.playerName = playerName == null ? "" : playerName;
		this.duration = duration;
	}

	public int getPlayerIndex()
	{
		return playerIndex;
	}

	public String getVoiceId()
	{
		return voiceId;
	}

	public String getPlayerName()
	{
		return playerName;
	}

	/** Length in whole seconds, as shown next to the message (at least 1). */
	public int getDurationSeconds()
	{
		return duration < 1 ? 1 : duration;
	}
}
