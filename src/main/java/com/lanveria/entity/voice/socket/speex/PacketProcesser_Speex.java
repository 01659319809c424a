/*
 * Routes each received voice packet by its command value to SpeexManager, VoiceManager or static
 * state flags, and ignores values that have no case. The manager is read from
 * SpeexInfo.speexManager in the constructor, so SpeexInfo.initSpeexManager must have run before
 * this object is built.
 */
package com.lanveria.entity.voice.socket.speex;

import android.util.Log;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.voice.RecordThread;
import com.lanveria.entity.voice.SpeexManager;
import com.lanveria.entity.voice.VoiceManager;

public class PacketProcesser_Speex {

	public static final int PACKET_INIT_SIZE = 1000;
	public static final int PACKET_EXTEND_SIZE = 100;

	private GameActivity mContext;

	private SpeexManager speexManager;

	public PacketProcesser_Speex(GameActivity mContext) {
		this.mContext = mContext;
		// Read once here; replacing SpeexInfo.speexManager later does not change this reference.
		speexManager = SpeexInfo.speexManager;
	}

	// 接收到包处理
	public void pro(DataPacket_Speex packet, int cmd) {
		CMD_Speex.toProString(cmd);

		switch (cmd) {
		// 8193 equals 0x2001, the value DataPacket_Speex.isServerLoginSuccessCommand tests.
		case 8193:
			CMD_Speex.voiceServerState = 8193;
			VoiceManager.connectSocket(200);
			break;
		case 8194:
			// 登陆失败
			CMD_Speex.voiceServerState = 8194;
			speexManager.processLoginFailed(packet);
			break;
		case 8195:
			// Closes the sender when there is one, then drops both the sender and receiver
			// references.
			if(null != speexManager.mSender_Speex){
				speexManager.mSender_Speex.close();
			}
			speexManager.setmSender_Speex(null);
			speexManager.mReceive_Speex = null;
			break;
		case 8211:
			speexManager.getVoiceCount(packet);
			break;
		case 8213:
			// Decrypts the body first so getVoiceContent reads plain data.
			packet.readBegin();
			// 取得语音内容
			speexManager.getVoiceContent(packet);
			break;
		case 8217:

			Log.i("voice","packerProcesser_speex --> SEGMENT_BEGIN "
							+ SpeexManager.getVoiceState());
			if (SpeexManager.getVoiceState() != 0) {
				SpeexManager.speexState = 8193;
				SpeexManager.voiceSpeakState = 4102;
			} else {
				VoiceManager.sendAudioError();
			}

			break;
		case 8224:
			SpeexManager.speexState = 8194;
			SpeexManager.responseSpeexCutNum++;
			break;
		case 8225:
			// notify needs the monitor of mLocker; the flags are set inside the same lock so the
			// woken thread sees them.
			synchronized (RecordThread.mLocker) {
				SpeexManager.speexState = 8195;
				SpeexManager.voiceSpeakState = 4097;
				SpeexManager.responseSpeexCutEnd = true;
				RecordThread.mLocker.notify();
				SpeexManager.Logger("RecordThread", "cut end");
			}

			break;
		case 8226:

			speexManager.mReceive_Speex.receiveCutBegin(packet);

			break;
		case 8227:
			// 语音分片
			speexManager.mReceive_Speex.receiveCutTrans(packet);

			break;
		case 8228:

			speexManager.mReceive_Speex.receiveCutEnd(packet);

			break;
		default:
			break;
		}
	}
}
