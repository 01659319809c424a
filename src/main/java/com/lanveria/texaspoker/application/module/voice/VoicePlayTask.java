package com.lanveria.texaspoker.application.module.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * A received voice message with its decoded sound (8 kHz mono 16-bit PCM), kept so it can be
 * played again from the chat. run() plays it once, on the calling thread.
 */
public class VoicePlayTask extends VoiceMessage implements Runnable
{
	private static final int FREQUENCY = 8000;
	private byte[] pcm;

	public VoicePlayTask(int playerIndex, String voiceId, String playerName, short duration)
	{
		super(playerIndex, voiceId, playerName, duration);
	}

	/** Keeps the decoded sound; false when there is none. */
	public boolean load(byte[] bytes)
	{
		if (bytes == null || bytes.length == 0)
		{
			return false;
		}
		pcm = bytes;
		return true;
	}

	/** Length in seconds. */
	public short getDuration()
	{
		return duration;
	}

	/** Plays the sound in a new thread. */
	public void play()
	{
		synchronized (VoicePlayTask.class)
		{
			if (pcm != null && !SpeexManager.isPlaying)
			{
				SpeexManager.isPlaying = true;
				new Thread(this, "VoicePlayTask").start();
			}
		}
	}

	public void run()
	{
		byte[] data = pcm;
		if (data == null)
		{
			return;
		}
		AudioTrack track = null;
		SpeexManager.isPlaying = true;
		SpeexManager.playDuration = duration;
		try
		{
			int size = AudioTrack.getMinBufferSize(FREQUENCY, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
			if (size < data.length)
			{
				size = data.length;
			}
			track = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STATIC);
			track.write(data, 0, data.length);
			track.play();
			long end = System.currentTimeMillis() + (duration + 1) * 1000L;
			while (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && System.currentTimeMillis() < end)
			{
				SpeexManager.playPosition = (int) ((System.currentTimeMillis() - (end - (duration + 1) * 1000L)) / 1000);
				Thread.sleep(200);
			}
			track.stop();
		}
		catch (Exception e)
		{
			SpeexManager.log("VoicePlayTask", "play error " + e);
		}
		finally
		{
			if (track != null)
			{
				track.release();
			}
			SpeexManager.isPlaying = false;
			SpeexManager.playPosition = 0;
			SpeexManager.playDuration = 0;
		}
	}
}
