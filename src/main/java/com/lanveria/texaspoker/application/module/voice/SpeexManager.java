package com.lanveria.texaspoker.application.module.voice;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.socket.speex.protocol.SpeexPacket;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 语音聊天管理 of one room. The static part is the recorder/player state the threads share (voice
 * state, chunk counters, playback position); the instance part belongs to the room hook: the
 * packets being filled, the sender that carries them to the voice server, the voices received
 * (by id) and the ids still being fetched.
 */
public class SpeexManager
{
	/** voiceState values. */
	public static final int VOICE_IDLE = 4097;
	public static final int VOICE_ENDING = 4099;
	public static final int VOICE_RECORDING = 4102;
	/** getServerState values. */
	public static final int SERVER_IDLE = 0;

	public static volatile int voiceState = VOICE_IDLE;
	public static volatile int lastState = 0;
	public static volatile boolean stopRequested = false;
	public static volatile int sendCutNum = 0;
	public static volatile int responseCutNum = 0;
	public static volatile boolean cutEnd = false;
	public static volatile boolean isPlaying = false;
	public static volatile int playPosition = 0;
	public static volatile int playDuration = 0;
	private static volatile int serverState = SERVER_IDLE;

	/** Carries packets to the voice server. */
	public interface PacketSender
	{
		void send(SpeexPacket packet);
	}

	public SpeexPacket packet;
	public SpeexPacket headerPacket;
	/** Set by whoever holds the voice connection; until then packets wait in outbox. */
	public PacketSender sender = new PacketSender()
	{
		public void send(SpeexPacket p)
		{
			synchronized (outbox)
			{
				outbox.put(p.key + "#" + p.sequence, p);
			}
		}
	};
	public final Map<String, SpeexPacket> outbox = new LinkedHashMap<String, SpeexPacket>();
	/** Ids of voices announced but not yet loaded. */
	public final Set<String> pendingVoices = Collections.synchronizedSet(new HashSet<String>());
	private final Map<String, VoiceMessage> voices = Collections.synchronizedMap(new LinkedHashMap<String, VoiceMessage>());
	private String currentSession;

	public static void log(String tag, String message)
	{
		AppLog.i(tag, message);
	}

	public static int getServerState()
	{
		return serverState;
	}

	/** A voice is played aloud when it is not the player's own. */
	public static boolean shouldPlayAloud(int playerIndex)
	{
		return playerIndex != PlayerData.getInstance().getPlayerIndex();
	}

	/** Voices received, by id (VoicePlayTask once decoded). */
	public Map<String, VoiceMessage> getPlayedVoices()
	{
		return voices;
	}

	public Map<String, VoiceMessage> getVoiceMap()
	{
		return voices;
	}

	public Map<String, VoiceMessage> getVoiceMessages()
	{
		return voices;
	}

	/** Key of the recording being sent, or null when none. */
	public String getCurrentSession()
	{
		return currentSession;
	}

	/** Forgets every voice of the room. */
	public void clear()
	{
		voices.clear();
		pendingVoices.clear();
		synchronized (outbox)
		{
			outbox.clear();
		}
		currentSession = null;
	}
}
