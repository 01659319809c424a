/*
 * Plays one received voice message. The thread joins the encoded chunks, decodes them through the
 * activity and stores the result in the shared SpeexManager maps. It then either records the
 * message as unplayed or plays it through a static AudioTrack. Other threads share this state:
 * voicePlayState and the static mUID, mKey and mSec describe the clip now playing. The
 * mKeyStateMap entry for the key is polled every 500 ms, where 2 pauses playback and 1 resumes it.
 * pauseVoicePlayedTimeMap holds the time already played, so the stop deadline allows for pauses.
 */
package com.lanveria.entity.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.Log;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.voice.socket.speex.SpeexInfo;
import com.lanveria.utils.LogUtil;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class PlayThread extends Thread {
	private final String Tag = "PlayThread";

	private ArrayList<byte[]> mContentList;
	private SpeexManager speexManager;
	private short nSec;
	private String mKey;
	private int UID;
	private AudioTrack track;
	private static final int PAUSE_DURATION = 3000;
	private int count;
	private GameActivity mRoomActivity;
	private String name;
	private String iconUrl;

	public PlayThread(GameActivity mRoomActivity,
			ArrayList<byte[]> mContentList, short mSec, int uID, String mKey) {
		super();
		this.mContentList = mContentList;
		this.count = mContentList.size();
		this.mRoomActivity = mRoomActivity;
		this.speexManager = SpeexInfo.speexManager;
		this.nSec = mSec;
		this.UID = uID;
		this.mKey = mKey;
	}

	/**
	 * Clearing the now-playing statics first frees that slot. The interrupt then breaks the 500 ms
	 * sleep in run(), and run()'s catch stops and releases the track.
	 */
	@Override
	public void interrupt() {
		SpeexManager.mUID = 0;
		SpeexManager.mKey = "";
		SpeexManager.mSec = 0;
		SpeexManager.voicePlayState = false;
		super.interrupt();
	}

	@Override
	public boolean isInterrupted() {
		return super.isInterrupted();
	}

	@Override
	public void run() {
		super.run();
		if (mContentList.size() > 0) {
			LogUtil.d(Tag, "play thread run");
			// Every chunk must be as long as the first one. The joined buffer is count times that
			// length, and chunk i is copied to offset i*len. For example, 3 chunks of 20 bytes
			// give 60 bytes, with chunk 2 at offset 40.
			byte[] allContent = new byte[count * mContentList.get(0).length];
			for (int i = 0; i != mContentList.size(); i++) {
				byte[] content = mContentList.get(i);
				System.arraycopy(content, 0, allContent, i
						* mContentList.get(0).length, mContentList.get(0).length);
			}
			try {
				SpeexManager.voicePlayState = true;
				mRoomActivity.create();
				LogUtil.d(Tag, "thread speex create");
				mRoomActivity.clear();
				LogUtil.d(Tag, "解码之前:" + allContent.length);
				byte[] rawData = mRoomActivity.decode(allContent, allContent.length);
				LogUtil.d(Tag, "解码之后:" + rawData.length);
				LogUtil.d(Tag, "thread speex decode");
				LogUtil.d(Tag, "加头文件之后:" + rawData.length);
				LogUtil.d(Tag, "thread speex header");
				UserVoiceDesc uservoice = new UserVoiceDesc(UID, mKey, name,
						nSec);
				// When setSzContent returns true, the pending entry for this key is dropped from
				// mVoiceMap. The decoded voice is stored under the key in either case.
				if (uservoice.setSzContent(rawData)) {
					speexManager.mVoiceMap.remove(mKey);
				}
				speexManager.getmKeyToUserVoice().put(mKey, uservoice);
				// History, state and playback are handled only when isBlockDisable(UID) holds.
				// Otherwise only the play flag is cleared.
				if (SpeexManager.isBlockDisable(UID)) {
					SpeexManager.voicePlayState = false;
					// Without auto-play the message is only recorded. The local user's own clip
					// gets state 3; anyone else's gets 0 and adds to the unread count. Both get a
					// show timestamp and a history entry with flag 0.
					if (!SpeexInfo.isAutoPlay()) {
						if (SpeexInfo.getMid() == UID) {
							Log.i("voice", "playThread --> 自己的语音");
							speexManager.mKeyStateMap.put(mKey, 3);
						} else {
							Log.i("voice", "playThread --> 别人的语音");
							speexManager.mKeyStateMap.put(mKey, 0);
							speexManager.unReadMsgCount++;
						}
						Log.i("voice", "playThread --> 未播放显示语音");
						speexManager.mKeyneedShowMap.put(mKey,
								SystemClock.uptimeMillis());
						VoiceManager.addVoiceToHistory(UID, mKey, nSec, 0);
					} else {
						// With auto-play the message goes into history with flag 1, is published
						// as the now-playing clip and is marked as state 1 before audio starts.
						VoiceManager.addVoiceToHistory(UID, mKey, nSec, 1);
						SpeexManager.mUID = UID;
						SpeexManager.mKey = mKey;
						SpeexManager.mSec = nSec;
						speexManager.mKeyStateMap.put(mKey, 1);
						int srcfreq = 8000;
						int channel = AudioFormat.CHANNEL_OUT_MONO;
						int format = AudioFormat.ENCODING_PCM_16BIT;
						int streamType = AudioManager.STREAM_MUSIC;
						int mode = AudioTrack.MODE_STATIC;

						int minBufferSize = AudioTrack.getMinBufferSize(
								srcfreq, channel, format);
						// MODE_STATIC needs the whole clip written up front, so the buffer is at
						// least the decoded length. For example, 16000 bytes at 8 kHz 16-bit mono
						// is one second of audio.
						int frameSize = rawData.length > minBufferSize ? rawData.length
								: minBufferSize;
						track = new AudioTrack(streamType, srcfreq, channel,
								format, frameSize, mode);
						track.write(rawData, 0, rawData.length);
						long startTime = SystemClock.uptimeMillis();
						long pauseStartTime = 0l;
						track.play();
						while (track != null
								&& track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
							LogUtil.d(Tag, "track is playing ..."+track.getPlayState());
							Thread.sleep(500);
							Integer temp = speexManager.mKeyStateMap.get(mKey);
							if( temp != null){
								// State 2 pauses a playing track and adds the time played since
								// startTime to the stored total. State 1 resumes a paused track
								// and restarts startTime, so each stretch of playing is measured
								// on its own.
								if (temp == 2 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
									track.pause();
									pauseStartTime = SystemClock.uptimeMillis();
									long pauseCountTime = 0l;
									if (speexManager.pauseVoicePlayedTimeMap
											.containsKey(mKey)) {
										pauseCountTime = speexManager.pauseVoicePlayedTimeMap
												.get(mKey);
									}
									speexManager.pauseVoicePlayedTimeMap
											.put(mKey, (SystemClock.uptimeMillis() - startTime + pauseCountTime));
								} else if (temp == 1 && track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
									track.play();
									startTime = SystemClock.uptimeMillis();
								}
							}
							long pauseCountTime = 0l;
							if (speexManager.pauseVoicePlayedTimeMap
									.containsKey(mKey)) {
								pauseCountTime = speexManager.pauseVoicePlayedTimeMap
										.get(mKey);
							}
							// Playback stops once the current stretch reaches nSec+1 seconds minus
							// the time already played, or once a pause lasts longer than
							// PAUSE_DURATION. For example, with nSec 4 and 1500 ms played before a
							// pause, the track stops 3500 ms after it resumes.
							if ((track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && SystemClock.uptimeMillis()- startTime >= (nSec + 1) * 1000 - pauseCountTime)
									|| (track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED && SystemClock.uptimeMillis()- pauseStartTime > PAUSE_DURATION)) {
								track.stop();
								track.release();
							}
						}
					}
					SpeexManager.voicePlayState = false;
				} else {
					SpeexManager.voicePlayState = false;
				}
				Thread.sleep(1000);
				LogUtil.d(Tag, "thread play end");
			} catch (Exception e) {
				// On any exception, including the InterruptedException from an interrupt during a
				// sleep, the track is stopped and released. Errors from that cleanup are only
				// printed.
				if (track != null) {
					try {
						track.stop();
						track.release();
						track = null;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				LogUtil.d(Tag, "play thread error");
			} finally {
				// Runs on every path out of the try and clears the play flag and the now-playing
				// user and length.
				SpeexManager.voicePlayState = false;
				SpeexManager.mUID = 0;
				SpeexManager.mSec = 0;
			}
		}
	}
}
