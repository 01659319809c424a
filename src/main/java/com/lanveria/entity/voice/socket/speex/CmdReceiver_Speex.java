/*
 * Reassembles voice messages that the server pushes in three stages, tied together by a message
 * key. A begin packet creates an empty chunk list in the SpeexManager voice map and records the
 * sender's user id and the current uptime. Trans packets append audio chunks to that list. An end
 * packet records the duration and, if the stream did not stall, puts the key on the playback
 * queue. Every packet for a key refreshes its timestamp, so the ten second limit applies to the
 * gap between consecutive packets rather than the whole message; the three push objects are shared
 * instances reset and overwritten by each packet.
 */
package com.lanveria.entity.voice.socket.speex;

import android.os.SystemClock;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.voice.SpeexManager;
import com.lanveria.entity.voice.socket.speex.protocol.SERVER_COMMAND_SEGMENT_BEGIN_PUSH;
import com.lanveria.entity.voice.socket.speex.protocol.SERVER_COMMAND_SEGMENT_END_PUSH;
import com.lanveria.entity.voice.socket.speex.protocol.SERVER_COMMAND_SEGMENT_TRANS_PUSH;
import com.lanveria.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 语音命令接收分发处理类
 * 
 */

public class CmdReceiver_Speex {
	private String Tag = "CmdReceiver_Speex";

	private GameActivity gameActivityActivity;
	private SpeexManager speexManager;

	private SERVER_COMMAND_SEGMENT_BEGIN_PUSH serverPushBegin;
	private SERVER_COMMAND_SEGMENT_TRANS_PUSH serverPushTrans;
	private SERVER_COMMAND_SEGMENT_END_PUSH serverPushEnd;

	public int count;
	/**
	 * Maps each key to the uptime of the last packet seen for that message. With no entry for a
	 * key, trans and end packets for it return early.
	 */
	private HashMap<String, Long> mTimeTickMap = new HashMap<String, Long>();
	/**
	 * Milliseconds allowed between consecutive packets of one message, compared against
	 * differences of SystemClock.uptimeMillis.
	 */
	private long TimeOut = 10000;

	public CmdReceiver_Speex(GameActivity activity) {
		this.gameActivityActivity = activity;
		speexManager = SpeexInfo.speexManager;
		serverPushBegin = SERVER_COMMAND_SEGMENT_BEGIN_PUSH.getInstance();
		serverPushTrans = SERVER_COMMAND_SEGMENT_TRANS_PUSH.getInstance();
		serverPushEnd = SERVER_COMMAND_SEGMENT_END_PUSH.getInstance();
	}

	/**
	 * 开始转发,初始化成员变量
	 * 
	 * @param pkt
	 */
	public void receiveCutBegin(DataPacket_Speex pkt) {
		// 与CLIENT_COMMAND_SEGMENT_BEGIN对应
		pkt.readBegin();
		// Fields are read in fixed wire order: user id, type, from, timestamp, sequence, user
		// name, key. Reading them in another order would misread every later field.
		serverPushBegin.reset();
		serverPushBegin.nUserId = pkt.readInt();
		serverPushBegin.nMsgType = pkt.readByte();
		serverPushBegin.nFrom = pkt.readByte();
		serverPushBegin.nTimeStamp = pkt.readInt();
		serverPushBegin.nSequence = pkt.readInt();
		serverPushBegin.strUserName = pkt.readString();
		serverPushBegin.strMsgKey = pkt.readString();
		pkt.readEnd();

		ArrayList<byte[]> contentList = new ArrayList<byte[]>();
		// A repeated begin with the same key replaces the earlier list, discarding its chunks.
		speexManager.mVoiceMap.put(serverPushBegin.strMsgKey, contentList);
		speexManager.mKeyToUIDMap.put(serverPushBegin.strMsgKey, serverPushBegin.nUserId);
		
		mTimeTickMap.put(serverPushBegin.strMsgKey, SystemClock.uptimeMillis());
		
		LogUtil.d(Tag, "uid= " + serverPushBegin.nUserId + "key= " + serverPushBegin.strMsgKey);
	}

	/**
	 * 转发结束,记录语音时长,并将消息key放入播放队列
	 * 
	 * @param pkt
	 */
	public void receiveCutEnd(DataPacket_Speex pkt) {
		// 与CLIENT_COMMAND_SEGMENT_END
		pkt.readBegin();
		serverPushEnd.reset();
		serverPushEnd.strMsgkey = pkt.readString();

		serverPushEnd.nSec = pkt.readShort();
		LogUtil.d(Tag, "nSec= " + serverPushEnd.strMsgkey + serverPushEnd.nSec);

		// The duration is stored before the timeout check, and the timeout branch below removes it
		// again.
		speexManager.mKeyToSecMap.put(serverPushEnd.strMsgkey, serverPushEnd.nSec);
		serverPushEnd.nSequence = pkt.readByte();

		// 10s 超时
		if (mTimeTickMap.get(serverPushEnd.strMsgkey) == null)
			return;
		long oldTimeTick = mTimeTickMap.get(serverPushEnd.strMsgkey);
		long newTimeTick = SystemClock.uptimeMillis() - oldTimeTick;
		LogUtil.d(Tag, "timeout = " + TimeOut + "new newTimeTick = " + newTimeTick);
		// Example: begin at 1000 ms, then a chunk at 5000 ms (gap 4000, kept, tick becomes 5000),
		// then end at 16000 ms. The gap is 11000, which is at least 10000, so the voice, user id
		// and duration entries are dropped and the key is never queued.
		if (newTimeTick >= TimeOut) {
			speexManager.mVoiceMap.remove(serverPushEnd.strMsgkey);
			speexManager.mKeyToUIDMap.remove(serverPushEnd.strMsgkey);
			speexManager.mKeyToSecMap.remove(serverPushEnd.strMsgkey);
			LogUtil.d(Tag, "end timeout, remove it");
			// The tick is reset rather than removed, so later packets with this key are timed from
			// now but find no voice list.
			mTimeTickMap.put(serverPushEnd.strMsgkey, SystemClock.uptimeMillis());
			return;
		} else {
			mTimeTickMap.put(serverPushEnd.strMsgkey, SystemClock.uptimeMillis());
		}

		pkt.readEnd();
		try {
			// Only an end that arrives in time queues the key. If interrupted, the key is not
			// queued and the thread's interrupt status is restored.
			SpeexManager.audioTrackPlayQueue.put(serverPushEnd.strMsgkey);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 转发过程中,接收转发的语音内容,添加到相应的list<bytes[]>
	 * 
	 * @param pkt
	 */
	public void receiveCutTrans(DataPacket_Speex pkt) {
		// 与CLIENT_COMMAND_SEGMENT_TRANS对应
		pkt.readBegin();
		serverPushTrans.reset();
		serverPushTrans.strMsgKey = pkt.readString();
		serverPushTrans.nSequence = pkt.readInt();
		serverPushTrans.szContent = pkt.readBytes();
		// 10s 超时
		if (mTimeTickMap.get(serverPushTrans.strMsgKey) == null)
			return;
		long oldTimeTick = mTimeTickMap.get(serverPushTrans.strMsgKey);
		long newTimeTick = SystemClock.uptimeMillis() - oldTimeTick;
		LogUtil.d(Tag, "timeout = " + TimeOut + "new newTimeTick = " + newTimeTick);
		// A stalled stream loses its chunk list and user id; the duration map is left alone here
		// because only the end packet fills it.
		if (newTimeTick >= TimeOut) {
			speexManager.mVoiceMap.remove(serverPushTrans.strMsgKey);
			speexManager.mKeyToUIDMap.remove(serverPushTrans.strMsgKey);
			LogUtil.d(Tag, "trans timeout, remove it");
			mTimeTickMap.put(serverPushTrans.strMsgKey, SystemClock.uptimeMillis());
			return;
		} else {
			mTimeTickMap.put(serverPushTrans.strMsgKey, SystemClock.uptimeMillis());
		}

		pkt.readEnd();
		// A null list means the key timed out or never had a list, and the chunk is then discarded
		// with only a log line.
		ArrayList<byte[]> contentList = speexManager.mVoiceMap.get(serverPushTrans.strMsgKey);
		if (contentList != null) {
			contentList.add(serverPushTrans.szContent);
		} else {
			LogUtil.d(Tag, "trans strMsgKey is not exist");
		}
	}

}
