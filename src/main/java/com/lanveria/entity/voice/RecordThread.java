/*
 * Records microphone audio in chunks. Each chunk is encoded through the activity and sent as a
 * numbered trans segment of one message key; an end segment follows, then the thread waits for
 * acknowledgements. The AudioRecord is a static guarded by mSingleLocker, so interrupt() on
 * another thread can stop it while only the recording thread releases it. Coordination runs
 * through SpeexManager statics: recording continues while voiceSpeakState is 4102, sent and
 * acknowledged segment counts are compared, and a wait on mLocker covers responseSpeexCutEnd. The
 * constructor resets those statics and takes the sequence number from the begin command.
 */
package com.lanveria.entity.voice;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.voice.socket.speex.SpeexInfo;
import com.lanveria.entity.voice.socket.speex.protocol.CLIENT_COMMAND_SEGMENT_BEGIN;
import com.lanveria.entity.voice.socket.speex.protocol.CLIENT_COMMAND_SEGMENT_END;
import com.lanveria.entity.voice.socket.speex.protocol.CLIENT_COMMAND_SEGMENT_TRANS;

public class RecordThread extends Thread {
	private String Tag = "RecordThread";
	public static byte[] mLocker = new byte[0];
	private SpeexManager speexManager;
	public static AudioRecord audioRecord;
	private int bufferSize;
	private byte[] buffer;
	public static byte[] mSingleLocker = new byte[0];
	private GameActivity mRoomActivty;
	private int nSequences;
	private final int DEFAULT_TIME_OUT = 200;
	private String key;
	private int cutNum;
	private boolean isWarrnning = false;

	public RecordThread(GameActivity mRoomActivty, CLIENT_COMMAND_SEGMENT_BEGIN begin) {
		super();
		this.mRoomActivty = mRoomActivty;
		this.speexManager = SpeexInfo.speexManager;
		SpeexManager.sendSpeexCutNum = 0;
		SpeexManager.responseSpeexCutNum = 0;
		SpeexManager.responseSpeexCutEnd = false;
		SpeexManager.mSec = 0;
		SpeexManager.mUID = 0;
		SpeexManager.mKey = "";
		// Trans and end segments continue the begin command's numbering through ++nSequences. For
		// example, begin 5 gives trans segments 6 and 7 and end segment 8.
		this.nSequences = begin.nSequence;
		this.key = begin.strMsgKey;
		speexManager.msgSendTrans = CLIENT_COMMAND_SEGMENT_TRANS.getInstance();
		speexManager.msgSendEnd = CLIENT_COMMAND_SEGMENT_END.getInstance();
	}

	/**
	 * destroy() only interrupts, so it stops the recorder the same way interrupt() does.
	 */
	public void destroy() {
		interrupt();
	}

	public long getId() {
		return super.getId();
	}

	public State getState() {
		return super.getState();
	}

	/**
	 * Stops the shared recorder before interrupting; the recording thread releases it. An
	 * IllegalStateException is only printed.
	 */
	public void interrupt() {
		synchronized (mSingleLocker) {
			if (audioRecord != null) {
				try {
					audioRecord.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
		super.interrupt();
	}

	public boolean isInterrupted() {
		return super.isInterrupted();
	}

	public void run() {
		try {
			super.run();
			SpeexManager.Logger(Tag, "RecordThread run");
			// Set to the number of chunks sent. After a failure it is -2, because cutNum becomes
			// -1, and the acknowledgement wait is skipped.
			SpeexManager.sendSpeexCutNum = cutRecordAndSend(key);
			if (!isWarrnning) {
				short mSec = SpeexInfo.getSpeexLen();
				setEndProtocl(key, mSec);
				speexManager.mSender_Speex.sendCutEnd(speexManager.msgSendEnd);
				long startTime = SystemClock.uptimeMillis();
				// Spin until every sent segment has been acknowledged or the wait times out
				while (SpeexManager.sendSpeexCutNum != SpeexManager.responseSpeexCutNum) {
					SpeexManager.Logger(Tag,
							"SpeexManager.sendSpeexCutNum = "
									+ SpeexManager.sendSpeexCutNum
									+ "SpeexManager.responseSpeexCutNum = "
									+ SpeexManager.responseSpeexCutNum
									+ "cut end"
									+ SpeexManager.responseSpeexCutEnd
									+ "wait for response ...");
					// The timeout grows with the segment count: 1500 ms for each sent segment plus
					// one more. For example, 3 segments allow 6000 ms.
					if (SystemClock.uptimeMillis() - startTime >= 1500 * (SpeexManager.sendSpeexCutNum + 1)) {
						SpeexManager.Logger(Tag, "cut response timeout");
						isWarrnning = true;
						break;
					}
				}
			}
			// The end-acknowledgement wait runs only when no warning was raised and
			// responseSpeexCutEnd is still unset.
			if (!SpeexManager.responseSpeexCutEnd && !isWarrnning) {
				waitForServerResponse(200 * 1000);
			}
			SpeexManager.voiceSpeakState = 4099;
			SpeexManager.Logger(Tag, "RecordThread onPostExecute");
			// A warning shows state 4103 for one second. Every path then ends at state 4097 with
			// speexState 8192, the catch included.
			if (isWarrnning) {
				SpeexManager.Logger(Tag, "voice warrn");
				SpeexManager.voiceSpeakState = 4103;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SpeexManager.voiceSpeakState = 4099;
			}
			SpeexManager.voiceSpeakState = 4097;
			SpeexManager.speexState = 8192;
		} catch (Exception e) {
			e.printStackTrace();
			SpeexManager.voiceSpeakState = 4097;
			SpeexManager.speexState = 8192;
		}

	}

	@SuppressWarnings("deprecation")
	private AudioRecord initRecord() {
		// The recorder is created once under mSingleLocker, with a buffer ten times the platform
		// minimum for these settings. If the constructor fails, audioRecord stays null and
		// cutRecordAndSend raises a warning.
		if (audioRecord == null) {
			synchronized (mSingleLocker) {
				if (audioRecord == null) {
					bufferSize = 10 * AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
					buffer = new byte[bufferSize];
					try {
						audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, bufferSize);
					} catch (Exception e) {
						SpeexManager.Logger(Tag, "create audioRecord error");
					}
				}
			}
		}
		return audioRecord;
	}

	private int frequency = 8000; // 频率
	private int channelConfiguration = 16;
	private int audioEncoding = 2; // 音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。


	/**
	 * Returns the number of chunks sent. cutNum starts at 1 and gains one per pass, so the result
	 * is cutNum - 1. A result of zero also sets isWarrnning.
	 */
	public int cutRecordAndSend(String strMsgKey) {
		try {
			audioRecord = initRecord();
			if (audioRecord == null) {
				isWarrnning = true;
				return 0;
			}
			audioRecord.startRecording();
			mRoomActivty.create();
			cutNum = 1;
			SpeexManager.Logger(Tag, "voiceSpeaksate = "
					+ SpeexManager.voiceSpeakState);
			while (SpeexManager.voiceSpeakState == 4102) {
				// interrupt() ends the recording as failed; the recorder is released below, by this
				// thread, not under its read.
				if (isInterrupted()) {
					isWarrnning = true;
					break;
				}
				// A voice state of 0 is logged as the server being idle and ends recording with a
				// warning.
				if (SpeexManager.getVoiceState() == 0) {
					SpeexManager.Logger(Tag, "SpeexManager.VOICE_SERVER_IDLE, warring");
					isWarrnning = true;
					break;
				}
				cutNum += 1;
				SpeexManager.Logger(Tag, "cutNum:" + cutNum+"bufferlength "+buffer.length);
				// Each pass reads into the full buffer, encodes it, and sends the activity's
				// encoded content as the next trans segment. clear() runs before the next read.
				audioRecord.read(buffer, 0, buffer.length);
				mRoomActivty.encode(buffer, buffer.length);
				setTransProtocl(strMsgKey);
				if (speexManager.getmSender_Speex() != null) {
					speexManager.mSender_Speex.sendCutTrans(speexManager.msgSendTrans);
				}
				mRoomActivty.clear();
			}
			audioRecord.stop();
			SpeexManager.Logger(Tag, "Recording stop");
		} catch (Throwable t) {
			SpeexManager.Logger(Tag, "Recording Failed =" + t.toString());
			cutNum = -1;
			isWarrnning = true;
		} finally {
			// The recorder is released here on every path, under the lock interrupt() uses.
			// interrupt() checks for null under that lock, so its stop() never reaches a released
			// recorder.
			synchronized (mSingleLocker) {
				if (audioRecord != null) {
					audioRecord.release();
					audioRecord = null;
				}
			}
			if (cutNum-1 == 0) {
				isWarrnning = true;
			}
		}
		return (cutNum - 1);
	}

	/**
	 * Refills the shared end message in place with the key, the next sequence number and the clip
	 * length taken from SpeexInfo.
	 */
	public void setEndProtocl(String key, short sec) {
		speexManager.msgSendEnd.reset();
		speexManager.msgSendEnd.strMsgKey = key;
		speexManager.msgSendEnd.nSequence = ++nSequences;
		speexManager.msgSendEnd.nSec = sec;
	}

	/**
	 * Refills the shared trans message. It must run after encode(), because the content is read
	 * back from the activity.
	 */
	public void setTransProtocl(String key) {
		speexManager.msgSendTrans.reset();
		speexManager.msgSendTrans.strMsgKey = key;
		speexManager.msgSendTrans.nSequence = ++nSequences;
		speexManager.msgSendTrans.szContent = mRoomActivty.getcontent();
	}

	public String toString() {
		return super.toString();
	}

	/**
	 * Waits on mLocker for up to time_out ms, and only if responseSpeexCutEnd is unset. If the
	 * elapsed time is at or past time_out, a warning is raised. The speak state always ends at
	 * 4097.
	 */
	public void waitForServerResponse(int time_out) {
		synchronized (mLocker) {
			long l = SystemClock.uptimeMillis();
			try {
				if (!SpeexManager.responseSpeexCutEnd) {
					SpeexManager.Logger(Tag, "lock wait"+
							SpeexManager.responseSpeexCutEnd);
					mLocker.wait(time_out);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				SpeexManager.voiceSpeakState = 4099;
			}
			SpeexManager.voiceSpeakState = 4099;
			long time = SystemClock.uptimeMillis() - l;
			SpeexManager.Logger(Tag, "waitTime :" + time);
			if (time >= time_out) {
				SpeexManager.Logger(Tag, "response timeout");
				isWarrnning = true;
			}
			SpeexManager.voiceSpeakState = 4097;
		}
	}
}
