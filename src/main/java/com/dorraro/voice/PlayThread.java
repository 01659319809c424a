/*
 * Plays one received voice message on its own thread. It joins the encoded byte chunks into one
 * array and runs them through the room activity's decode and header steps. It stores the result as
 * a VoiceSegment in the activity's seat map, then plays it with an AudioTrack only if the
 * speaker's seat may be received from and the activity is in landscape. It shares SpeexManager's
 * static isPlaying, voiceTimer and voiceLength with other code. run's finally block and
 * interrupt() both reset these, so a message that is cut short still clears them.
 */
package com.dorraro.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.lanveria.common.LanveriaApp;
import com.dorraro.RoomActivity;
import com.dorraro.message.CountTracker;
import com.dorraro.message.MessageBus;
import com.speex.manager.SpeexManager;

import java.util.ArrayList;

public class PlayThread extends Thread {
	private final String tag = "PlayThread";
	private ArrayList audioChunks;
	private RoomActivity roomActivity;
	private int count;
	private AudioTrack audioTrack;
	private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private int sampleRate = 8000;
	private short duration; // 语音时长
	private int seatId; // 说话者座位ID
	private String voiceKey; // 说话者的语音key

	public PlayThread(RoomActivity roomActivity, ArrayList audioChunks, short duration, int seatId, String key) {
		super();
		this.audioChunks = audioChunks;
		// The count is fixed here, so chunks added to the list later do not enlarge the joined
		// array.
		this.count = audioChunks.size();
		this.roomActivity = roomActivity;
		this.duration = duration;
		this.seatId = seatId;
		this.voiceKey = key;
	}

	@Override
	public void run() {
		super.run();
		// An empty list skips everything, including the reset of the shared flags in finally.
		if (audioChunks.size() > 0) {
			SpeexManager.log(tag, "play thread run");
			int length = this.count;
			// The array is sized as first chunk length times count, e.g. 3 chunks of 20 bytes give
			// 60. Each chunk must be exactly that long, because the copy below takes that many
			// bytes from each one.
			byte[] speexData = new byte[((byte[]) this.audioChunks.get(0)).length * length];
			for (int j = 0; j != this.audioChunks.size(); j++) {
				System.arraycopy(this.audioChunks.get(j), 0, speexData, j * ((byte[]) this.audioChunks.get(0)).length,
						((byte[]) this.audioChunks.get(0)).length);
			}
			try {
				SpeexManager.isPlaying = true;
				// Decoding uses the activity's shared codec, so it is created and cleared before
				// decode is called.
				roomActivity.create();
				SpeexManager.log(tag, "thread speex create");
				roomActivity.clear();
				SpeexManager.log(tag, "解码之前:" + speexData.length);
				speexData = roomActivity.decode(speexData, speexData.length);
				SpeexManager.log(tag, "解码之后:" + speexData.length);
				SpeexManager.log(tag, "thread speex decode");
				speexData = roomActivity.header(speexData, speexData.length);
				SpeexManager.log(tag, "加头文件之后:" + speexData.length);
				SpeexManager.log(tag, "thread speex header");
				String userName = (String) MessageBus.getInstance().getUserNames().get(seatId);
				VoiceSegment displayer = new VoiceSegment(seatId, voiceKey, userName, duration);
				// The pending entry is removed only when writeData succeeds. The segment goes into
				// the seat map either way.
				if (displayer.writeData(speexData)) {
					roomActivity.pendingVoices.remove(voiceKey);
				}
				roomActivity.getSeatMap().put(voiceKey, displayer);
				// 只有判定可接收后才播放语音
				if (RoomActivity.canReceiveFrom(seatId)) {
					CountTracker.getInstance().addVoice((String) MessageBus.getInstance().getUserNames().get(seatId),
							voiceKey);
					// In any other orientation nothing is played, and isPlaying stays true until
					// the finally block.
					if (LanveriaApp.isLandscape(roomActivity)) {
						audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
								speexData.length,
								// 一次写入全部数据后再播放
								AudioTrack.MODE_STATIC);
						// With MODE_STATIC the buffer is sized to the whole message and filled
						// completely before play() starts.
						audioTrack.write(speexData, 0, speexData.length);
						long t1 = SystemClock.uptimeMillis();
						audioTrack.play();
						// 等待播放结束或超时终止播放。用完以后要stop和release
						while (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
							SpeexManager.log(tag, "track is playing ..." + audioTrack.getPlayState());
							Thread.sleep(500);
							// 接受端监听制造超时中断，加1秒的宽限时长。
							long t2 = SystemClock.uptimeMillis();
							// The state is polled every 500 ms. With a duration of 3 the track is
							// stopped after 4000 ms, so playback can run up to about 500 ms past
							// the limit.
							if (t2 - t1 >= (duration + 1) * 1000) {
								audioTrack.stop();
								audioTrack.release();
							}
						}
						// 语音播放已结束
						SpeexManager.isPlaying = false;
					}
				} else {
					// 不可接收时不播放语音。
					SpeexManager.isPlaying = false;
				}

				// 做时间间距
				Thread.sleep(1000);
				SpeexManager.log(tag, "thread play end");
			} catch (Exception e) {
				// Any failure is only logged, including the InterruptedException a sleep throws
				// when interrupt() is called.
				SpeexManager.log(tag, "play thread error");
			} finally {
				SpeexManager.isPlaying = false;
				SpeexManager.voiceTimer = 0;
				SpeexManager.voiceLength = 0;
			}
		}
	}

	@Override
	public void interrupt() {
		// Setting audioTrack to null also ends run's wait loop, because that loop checks for null.
		// The base interrupt then wakes any sleep in run.
		SpeexManager.voiceTimer = 0;
		SpeexManager.voiceLength = 0;
		SpeexManager.isPlaying = false;
		if (audioTrack != null) {
			try {
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		super.interrupt();
	}

	@Override
	public boolean isInterrupted() {

		return super.isInterrupted();
	}
}
