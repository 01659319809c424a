/*
 * Records 8 kHz mono 16-bit microphone audio into one static AudioRecord shared by all instances.
 * Each read is encoded through the room activity and sent as a header packet; a closing voice
 * packet goes out once recording ends. run() calls recordVoice, which loops while
 * SpeexManager.voiceState is 4102. Unless that failed, run() sends the closing packet, reports
 * statistics, busy-waits until the response count matches the send count, may wait on recordLock
 * for cutEnd, and finally moves voiceState back to 4097. createLock guards creation, stopping and
 * release of the shared recorder between this thread and interrupt(). The constructor resets the
 * shared counters and builds fresh packets, so each recording needs a new instance.
 */
package com.lanveria.texaspoker.application.module.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.constants.room.RoomTimeConstants;
import com.lanveria.texaspoker.application.data.GameDataManager;
import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.application.module.room.RoomHook;
import com.lanveria.texaspoker.base.socket.speex.protocol.SpeexHeaderFactory;
import com.lanveria.texaspoker.base.socket.speex.protocol.SpeexPacket;
import com.lanveria.texaspoker.base.socket.speex.protocol.SpeexPacketFactory;
import com.lanveria.texaspoker.base.upload.StatReporter;

public class RecordThread extends Thread {

	/**
	 * Monitor that waitForResponse waits on, for at most its timeout.
	 */
	public static byte[] recordLock = new byte[0];
	public static byte[] createLock = new byte[0];
    private String logTag = "RecordThread";

	public static AudioRecord audioRecord = null;

	private RoomActivity roomActivity;
	private SpeexManager voiceManager;
	private boolean voiceFailed = false;

	private int bufferSize;
	private int frequency = 8000;
	private int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
	private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	private int sequenceNum;
	private int cutNum;
	private byte[] buffer;
	private String key;
	private final int maxCutLength = 200;

	private AudioRecord createAudioRecord() {
		if (audioRecord == null) {
			synchronized (createLock) {
				if (audioRecord == null) {
					// Ten times the minimum size, and each read fills it whole; a minimum of 640
					// bytes gives 6400 bytes, 0.4 s of audio at 16000 bytes per second.
					bufferSize = AudioRecord.getMinBufferSize(frequency,
							channelConfiguration, audioEncoding) * 10;
					buffer = new byte[bufferSize];
					try {
						// If construction throws, audioRecord stays null and recordVoice treats
						// the recording as failed.
						audioRecord = new AudioRecord(
								MediaRecorder.AudioSource.MIC, frequency,
								channelConfiguration, audioEncoding, bufferSize);
					} catch (Exception e) {
                        SpeexManager.log(logTag, "create audioRecord error");
					}
				}
			}
		}
		return audioRecord;
	}

	public void fillVoiceRequest(String key, short duration) {
		voiceManager.packet.reset();
		voiceManager.packet.key = key;
		// The closing packet takes the sequence number after the last header packet.
		voiceManager.packet.sequence = ++sequenceNum;
		voiceManager.packet.duration = duration;
	}

	public RecordThread(RoomActivity roomActivity, SpeexPacket packet) {
		this.roomActivity = roomActivity;
		this.voiceManager = this.roomActivity.currentHook.voiceManager;
		SpeexManager.sendCutNum = 0;
		SpeexManager.responseCutNum = 0;
		SpeexManager.cutEnd = false;
		SpeexManager.playDuration = 0;
		SpeexManager.playPosition = 0;
		// Sequence numbering continues from the packet passed in.
		this.sequenceNum = packet.sequence;
		this.key = packet.key;
		voiceManager.headerPacket = SpeexHeaderFactory.create();
		voiceManager.packet = SpeexPacketFactory.create();
	}

	/**
	 * Returns the number of chunks read, or 0 when none (also marked failed), -2 after an error
	 * (also marked failed), and -3 when a stop was requested.
	 */
	public int recordVoice(String key) {
		try {
			audioRecord = createAudioRecord();
			if (audioRecord == null) {
				voiceFailed = true;
				return 0;
			}
			audioRecord.startRecording();

			roomActivity.create();
			// Starts at 1 so that cutNum - 1 is the number of chunks sent.
			cutNum = 1;
			int i = 0;
			// 录音状态下每隔一轮读取、编码并发送一段
			while( SpeexManager.voiceState == 4102){
				// interrupt() ends the recording as failed; the recorder is released below, by this
				// thread, not under its read.
				if (isInterrupted()) {
					voiceFailed = true;
					break;
				}
				if(SpeexManager.getServerState() == 0){
                    SpeexManager.log(logTag, "SpeexManager.VOICE_SERVER_IDLE, warring");
					voiceFailed = true;
					break;
				}
				i++;
				// Only even iterations read and send a chunk; odd ones just re-check the state,
				// the interrupt flag and the server state.
				if( i % 2 == 0 ){
					cutNum++;
                    SpeexManager.log(logTag,"cutNum:" + cutNum + "bufferlength " + buffer.length);
					audioRecord.read(buffer, 0, buffer.length);
					roomActivity.encode(buffer, buffer.length);

					fillRecordRequest(key);

					if( voiceManager.getCurrentSession() != null ) {
						// The chunk is encoded and its packet filled either way, but it is sent
						// only while a session exists.
						voiceManager.sender.send(voiceManager.headerPacket);
					}

					roomActivity.clear();
				}
			}
			// A requested stop sets cutNum to -2, so the method returns -3.
			if(SpeexManager.stopRequested){
				cutNum = -2;
			}
		} catch (Throwable t) {
            SpeexManager.log(logTag, "Recording Failed =" + t.toString());
			cutNum = -1;
			voiceFailed = true;
		} finally {
			// Released under createLock so that interrupt() cannot stop a recorder that is being
			// released.
			synchronized (createLock) {
				if (audioRecord != null) {
					try {
						audioRecord.stop();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					audioRecord.release();
					audioRecord = null;
				}
			}
			// No chunk sent (cutNum still 1) counts as a failure even without an error.
			if(cutNum - 1 == 0){
				voiceFailed = true;
            }
			// Always cleared, so a stop request applies to one recording only.
			SpeexManager.stopRequested = false;
		}

		return cutNum - 1;
	}
	/**
	 * 填充录音数据包
	 */
	public void fillRecordRequest(String key) {
		voiceManager.headerPacket.reset();
		voiceManager.headerPacket.key = key;
		// Each chunk gets the next sequence number, e.g. starting at 10, three chunks use 11, 12
		// and 13.
		sequenceNum++;
		voiceManager.headerPacket.sequence = sequenceNum;
		voiceManager.headerPacket.content = roomActivity.getcontent();
	}

	@Override
	public long getId() {
		return super.getId();
	}

	@Override
	public State getState() {
		return super.getState();
	}

	/**
	 * Waits only if cutEnd is still false. It marks the voice failed when the elapsed time reaches
	 * the timeout, and always leaves voiceState at 4097.
	 */
	public void waitForResponse(int timeout) {
		synchronized (recordLock) {
			long startTime = SystemClock.uptimeMillis();
			try {
				if(!SpeexManager.cutEnd){
                    SpeexManager.log(logTag, "lock wait" + SpeexManager.cutEnd);
					recordLock.wait(timeout);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				SpeexManager.voiceState = 4099;
			}
			SpeexManager.voiceState = 4099;
			long waitTime = SystemClock.uptimeMillis() - startTime;
            SpeexManager.log(logTag, "waitTime :" + waitTime);
			if(waitTime >= timeout ){
                SpeexManager.log(logTag, "response timeout");
				voiceFailed = true;
			}
			SpeexManager.voiceState = 4097;
		}

	}

	@Override
	public void interrupt() {
		// Stops the shared recorder under createLock, then sets the interrupt flag that the
		// recording loop checks.
		synchronized (createLock) {
			if(audioRecord != null){
				try{
					audioRecord.stop();
				}catch(IllegalStateException e){
					e.printStackTrace();
				}

			}
		}
		super.interrupt();
	}

	@Override
	public boolean isInterrupted() {
		return super.isInterrupted();
	}

	public void run() {
		// Without the speex library nothing can be encoded: the recorder goes back to idle.
		if (!RoomActivity.speexLoaded) {
			SpeexManager.voiceState = 4097;
			return;
		}
		try {
			super.run();
            SpeexManager.log(logTag, "RecordThread run");

			SpeexManager.sendCutNum = recordVoice(key);
			if (!voiceFailed) {
				// Duration sent with the closing packet is MAX_VOICE_SECONDS minus
				// MIN_VOICE_SECONDS.
				short duration = (short) (RoomTimeConstants.MAX_VOICE_SECONDS - RoomTimeConstants.MIN_VOICE_SECONDS);
				// After a requested stop, the send count is set to the response count and the
				// duration to 0, so the wait loop below ends at once.
				if(SpeexManager.sendCutNum == -3){
					SpeexManager.sendCutNum = SpeexManager.responseCutNum;
					duration = 0;
				}

				fillVoiceRequest(key, duration);
				voiceManager.sender.send(voiceManager.packet);

				// statistic
				StatReporter.report(21036,
						false, "\u4f7f\u7528\u8bed\u97f3\u7684\u6b21\u6570=1");
				StatReporter.report(21036,
						false, "\u8bed\u97f3\u957f\u5ea6" + duration
								+ "s\u7684\u6761\u6570=1");
				// Statistics by seat level; levels other than 1 to 4 report nothing.
				if (GameDataManager2.getInstance().seatLevel == 1) {
					StatReporter.report(21036,
							false,
							"\u65b0\u624b\u573a\u53d1\u8bed\u97f3\u7684\u6761\u6570=1");
				} else if (GameDataManager2.getInstance().seatLevel == 2) {
					StatReporter.report(21036,
							false,
							"\u521d\u7ea7\u573a\u53d1\u8bed\u97f3\u7684\u6761\u6570=1");
				} else if (GameDataManager2.getInstance().seatLevel == 3) {
					StatReporter.report(21036,
							false,
							"\u4e2d\u7ea7\u573a\u53d1\u8bed\u97f3\u7684\u6761\u6570=1");
				} else if (GameDataManager2.getInstance().seatLevel == 4) {
					StatReporter.report(21036,
							false,
							"\u9ad8\u7ea7\u573a\u53d1\u8bed\u97f3\u7684\u6761\u6570=1");
				}
				int playerCount = GameDataManager.getInstance()
						.getPlayerCount();
				// Counts of 2 to 4 and of 5 or more are reported; 0 or 1 players report nothing.
				if (playerCount >= 2 && playerCount <= 4) {
					StatReporter.report(21036,
							false,
							"\u53d1\u9001\u8bed\u97f3\u65f6\u623f\u95f4\u5185\u53ea\u67091-3\u4eba(\u4e0d\u5305\u542b\u81ea\u5df1)=1");
				} else if (playerCount >= 5) {
					StatReporter.report(21036,
							false,
							"\u53d1\u9001\u8bed\u97f3\u65f6\u623f\u95f4\u51854\u4eba\u4ee5\u4e0a(\u4e0d\u5305\u542b\u81ea\u5df1)=1");
				}

				long startTime = SystemClock.uptimeMillis();
				// Busy-waits with a limit of 1500 ms per chunk plus one, e.g. 4 chunks give 7500
				// ms.
				while (SpeexManager.sendCutNum != SpeexManager.responseCutNum) {
                    SpeexManager.log(logTag, "SpeexManager.sendSpeexCutNum = "
							+ SpeexManager.sendCutNum
							+ "SpeexManager.responseSpeexCutNum = "
							+ SpeexManager.responseCutNum
							+ "cut end" + SpeexManager.cutEnd
							+ "wait for response ...");

					long waitTime = SystemClock.uptimeMillis() - startTime;
					// The limit grows with the chunk count: 1500 ms times (chunks + 1).
					if (waitTime >= 1500 * (SpeexManager.sendCutNum+1)) {
                        SpeexManager.log(logTag, "cut response timeout");
						voiceFailed = true;
						break;
					}
				}
			}
			// The long wait runs only when the end of the upload has not been confirmed and
			// nothing has failed.
			if(!SpeexManager.cutEnd && !voiceFailed){
				waitForResponse(200 * 1000);
			}
			SpeexManager.voiceState = 4099;
            SpeexManager.log(logTag, "RecordThread onPostExecute");
			if(voiceFailed){
                SpeexManager.log(logTag, "voice warrn");
				// On failure voiceState is 4103 for about a second, then 4099, then 4097 below.
				SpeexManager.voiceState = 4103;
				// statistic
				StatReporter.report(21036,
						false,
						"\u53d1\u9001\u8bed\u97f3\u5931\u8d25\u6b21\u6570(\u53d1\u9001\u8fc7\u7a0b\u5931\u8d25)=1");
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally{
                    voiceFailed = false;
                    SpeexManager.voiceState = 4099;
				}

			}else{
				StatReporter.reportCount(
						151030,
						"\u6210\u529f\u53d1\u9001\u8bed\u97f3=1");
			}
			SpeexManager.voiceState = 4097;
			SpeexManager.lastState = 8192;
		} catch (Exception e) {
			e.printStackTrace();
			SpeexManager.voiceState = 4097;
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
