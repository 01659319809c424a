package com.dorraro.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.lanveria.common.upload.StatUploader;
import com.dorraro.RoomActivity;
import com.dorraro.config.land.LandButtons;
import com.dorraro.message.CountTracker;
import com.dorraro.message.MessageBus;
import com.speex.manager.SpeexManager;
import com.speex.socket.protocol.SpeexCutProtocolFactory;
import com.speex.socket.protocol.SpeexProtocolFactory;
import com.speex.socket.protocol.SpeexProtocolMessage;

public class RecordThread extends Thread {
	private final int waitSliceMs = 200;
	private String tag = "RecordThread";
	/**
	 * This field is static, so only one recorder exists across all RecordThread instances.
	 * recordAndSend releases it and sets it back to null when it finishes.
	 */
	public static AudioRecord audioRecord;
	private RoomActivity roomActivity;
	private int bufferSize;
	private int sequenceNumber; // 语音包序号
	private byte[] buffer;
	/**
	 * This lock is public so that other code can notify the wait in waitForResponse.
	 */
	public static byte[] recordLock = new byte[0];// 等待响应用的线程锁。
	private boolean sendFailed = false; // 发送过程失败标志。
	private int frequency = 8000;
	private int bitsPerSample = 16;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	// 语音唯一识别标志
	private String key;
	public static byte[] createLock = new byte[0];// 创建AudioRecorder的线程锁。

	/**
	 * 请求录音设备信息
	 * 
	 * @return 录音处理工具
	 */
	private AudioRecord createRecorder() {
		// Checking null twice, inside and outside createLock, keeps two threads from both building
		// a recorder. The buffer is ten times the platform minimum, and it is allocated only in
		// this branch.
		if (audioRecord == null) {
			synchronized (createLock) {
				if (audioRecord == null) {
					this.bufferSize = 10 * AudioRecord.getMinBufferSize(frequency, bitsPerSample, audioFormat);
					this.buffer = new byte[bufferSize];
					try {
						return new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, bitsPerSample,
								audioFormat, bufferSize);
					} catch (Exception e) {
						// On failure this falls through and returns the static field, which is
						// still null at this point. recordAndSend then treats the recording as
						// failed.
						SpeexManager.log(tag, "create audioRecord error");
					}
				}
			}
		}
		return audioRecord;
	}

	public RecordThread(RoomActivity roomActivity, SpeexProtocolMessage currentMessage) {
		this.roomActivity = roomActivity;
		// These counters are reset so that the acknowledgement comparison in run starts from zero
		// for this message.
		SpeexManager.sendSpeexCutNum = 0;
		SpeexManager.responseSpeexCutNum = 0;
		SpeexManager.cutEnd = false;
		SpeexManager.voiceLength = 0;
		SpeexManager.voiceTimer = 0;
		// Chunks take the next sequence numbers, and the closing message takes the one after them.
		// For example, starting at 5 with two chunks gives 6 and 7, and the closing message gets
		// 8.
		this.sequenceNumber = currentMessage.sequence;
		this.key = currentMessage.key;
		this.roomActivity.speexProtocolB = SpeexProtocolFactory.newInstance();
		this.roomActivity.speexProtocolC = SpeexCutProtocolFactory.newInstance();
	}

	@Override
	public void run() {
		try {
			super.run();
			SpeexManager.log(tag, "RecordThread run");
			// 录音，发送语音命令部分。
			SpeexManager.sendSpeexCutNum = recordAndSend(key);
			if (!sendFailed) {
				// 传入的是本次输入语音的实际长度时间
				short duration = (short) (LandButtons.speakEndTime - LandButtons.speakStartTime);
				prepareSpeakMessage(key, duration);
				roomActivity.speexSocket.send(roomActivity.speexProtocolC);
				// 说话评测1
				StatUploader.report(21036, false, "使用语音的次数=1");
				// 说话评测1
				StatUploader.report(21036, false, "语音长度" + duration + "s的条数=1");
				// 说话评测1
				if (CountTracker.getInstance().roomLevel == 1)
					StatUploader.report(21036, false, "新手场发语音的条数=1");
				else if (CountTracker.getInstance().roomLevel == 2)
					StatUploader.report(21036, false, "初级场发语音的条数=1");
				else if (CountTracker.getInstance().roomLevel == 3)
					StatUploader.report(21036, false, "中级场发语音的条数=1");
				else if (CountTracker.getInstance().roomLevel == 4)
					StatUploader.report(21036, false, "高级场发语音的条数=1");
				// 说话评测1
				int peopleNum = MessageBus.getInstance().getPlayerCount();
				// The player count includes the sender, so 2 to 4 players means 1 to 3 others.
				if (peopleNum >= 2 && peopleNum <= 4)
					StatUploader.report(21036, false, "发送语音时房间内只有1-3人(不包含自己)=1");
				if (peopleNum >= 5)
					StatUploader.report(21036, false, "发送语音时房间内4人以上(不包含自己)=1");
				boolean sendFinished = false;
				long t1 = SystemClock.uptimeMillis();
				// This loop spins with no sleep. Its limit grows with the chunk count: 4 chunks
				// allow (4+1)*1500 = 7500 ms.
				while (!sendFinished) {
					// 送达即可。
					if (SpeexManager.sendSpeexCutNum == SpeexManager.responseSpeexCutNum) {
						sendFinished = true;
						break;
					}
					SpeexManager.log(
							tag,
							"SpeexManager.sendSpeexCutNum = " + SpeexManager.sendSpeexCutNum
									+ "SpeexManager.responseSpeexCutNum = " + SpeexManager.responseSpeexCutNum
									+ "cut end" + SpeexManager.cutEnd + "wait for response ...");
					long t2 = SystemClock.uptimeMillis();
					// 设定时间间隔内强制终止语音发送
					if ((t2 - t1) >= (SpeexManager.sendSpeexCutNum + 1) * 1500) {
						SpeexManager.log(tag, "cut response timeout");
						this.sendFailed = true;
						break;
					}
				}
			}

			// 未收到结束响应时等待
			if (!SpeexManager.cutEnd && !this.sendFailed) {
				// This waits at most 200000 ms, and only when no end response has arrived and
				// sending has not failed.
				waitForResponse(20 * 10 * 1000);
			}
			// 先清理状态
			SpeexManager.voiceSpeakState = 4099;
			SpeexManager.log(tag, "RecordThread onPostExecute");
			if (this.sendFailed) {
				SpeexManager.log(tag, "voice warrn");
				// After a failure the state stays at 4103 for one second before it is reset.
				SpeexManager.voiceSpeakState = 4103;
				// 说话评测1
				StatUploader.report(21036, false, "发送语音失败次数(发送过程失败)=1");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SpeexManager.voiceSpeakState = 4099;

			}
			// 复位语音状态
			SpeexManager.voiceSpeakState = 4097;
			SpeexManager.voiceContentState = 8192;
		} catch (Exception e1) {
			e1.printStackTrace();
			// 复位语音状态
			SpeexManager.voiceSpeakState = 4097;
			SpeexManager.voiceContentState = 8192;
		}
	}

	/**
	 * 录音并分段发送
	 * 
	 * @param key
	 *            语音唯一识别标志
	 * @return 发送的分段数，失败时为负数或0
	 */
	public int recordAndSend(String key) {
		// This returns the number of chunks read. A null recorder returns 0 straight from the try
		// block. A zero-chunk loop returns 0 and marks sendFailed. Any throwable sets
		// currentNumber to -1, so the method returns -2.
		int currentNumber = 0;// 初始默认为0。
		try {
			audioRecord = createRecorder();
			// 系统录音接口异常
			if (audioRecord == null) {
				sendFailed = true;
				return currentNumber;
			}
			audioRecord.startRecording();
			roomActivity.create();
			// 开始对Speex录音分段处理发送
			currentNumber = 1;
			SpeexManager.log(tag, "voiceSpeaksate = " + SpeexManager.voiceSpeakState);
			// The loop runs until other code changes voiceSpeakState.
			while (SpeexManager.voiceSpeakState == 4102) {
				// interrupt() ends the recording as failed; the recorder is released below, by this
				// thread, not under its read.
				if (isInterrupted()) {
					sendFailed = true;
					break;
				}

				// 时间到达当前说话者通道剩余时间，终止录音发送。
				if (SpeexManager.getRemainingTime() == 0) {
					SpeexManager.log(tag, "SpeexManager.VOICE_SERVER_IDLE, warring");
					sendFailed = true;
					break;
				}

				currentNumber++;// 编号增加
				SpeexManager.log(tag, "cutNum:" + currentNumber + "bufferlength " + buffer.length);
				// 用来承载录音的buffer

				audioRecord.read(buffer, 0, buffer.length);
				// 实质是将录音过程的pcm音频数据存放在缓冲区buffer中
				roomActivity.encode(buffer, buffer.length);
				// The chunk content comes from the activity's getcontent, so the encode call must
				// run before this.
				prepareChunkMessage(key);
				// A chunk is counted even when there is no socket to send it on.
				if (roomActivity.getSpeexSocket() != null)
					roomActivity.speexSocket.send(roomActivity.speexProtocolB);

				roomActivity.clear();// 每段数据后 speex 清理一下
			}
			audioRecord.stop();
			SpeexManager.log(tag, "Recording stop");

		} catch (Throwable t) {
			SpeexManager.log(tag, "Recording Failed =" + t.toString());
			currentNumber = -1;// 异常检测。
			sendFailed = true;
		} finally {
			// Releasing here and setting the field to null makes the next createRecorder build a
			// new recorder.
			if (audioRecord != null) {
				audioRecord.release();
				audioRecord = null;
			}
			if (currentNumber - 1 == 0) {
				sendFailed = true; // 没有生成数据
			}
		}
		return currentNumber - 1;
	}

	/**
	 * 封装录音块数据
	 * 
	 * @param key
	 *            语音唯一识别标志
	 */
	public void prepareChunkMessage(String key) {
		// The same protocol object is reused for every chunk, so each one has to be sent before
		// the next reset.
		roomActivity.speexProtocolB.reset();
		roomActivity.speexProtocolB.key = key;
		sequenceNumber++;
		roomActivity.speexProtocolB.sequence = sequenceNumber;
		roomActivity.speexProtocolB.content = roomActivity.getcontent();
	}

	@Override
	public void interrupt() {
		if (audioRecord != null) {
			try {
				// A recorder that cannot be stopped only logs the exception, and the thread is
				// still interrupted.
				audioRecord.stop();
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

	/**
	 * 等待服务器响应，超时则标记发送失败。
	 */
	public void waitForResponse(int overTime) {
		synchronized (recordLock) {
			long t1 = SystemClock.uptimeMillis();
			try {
				// cutEnd is checked under the lock, so a response that has already arrived skips
				// the wait entirely.
				if (!SpeexManager.cutEnd) {
					SpeexManager.log(tag, "lock wait" + SpeexManager.cutEnd);
					recordLock.wait(overTime);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				SpeexManager.voiceSpeakState = 4099;
			}
			SpeexManager.voiceSpeakState = 4099;
			long t2 = SystemClock.uptimeMillis();
			long waitTime = t2 - t1;
			SpeexManager.log(tag, "waitTime :" + waitTime);
			// Success is judged only by elapsed time. A notify that comes before overTime counts
			// as a response, while waking at the limit marks the send as failed.
			if (waitTime >= overTime) {
				SpeexManager.log(tag, "response timeout");
				sendFailed = true;
			}
			// Whether or not the wait timed out, the state ends at 4097.
			SpeexManager.voiceSpeakState = 4097;
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * 封装语音命令数据(C协议)
	 * 
	 * @param key
	 *            语音唯一识别标志
	 * @param duration
	 *            语音长度
	 */
	public void prepareSpeakMessage(String key, short duration) {
		roomActivity.speexProtocolC.reset();
		roomActivity.speexProtocolC.key = key;
		// The pre-increment gives this message the number one past the last chunk.
		roomActivity.speexProtocolC.sequence = ++sequenceNumber;
		roomActivity.speexProtocolC.duration = duration;
	}

	public void destroy() {
		super.destroy();
	}

	@Override
	public long getId() {
		return super.getId();
	}

	@Override
	public State getState() {
		return super.getState();
	}

}
