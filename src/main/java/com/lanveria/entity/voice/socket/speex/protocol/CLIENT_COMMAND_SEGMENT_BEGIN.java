/*
 * Holds the fields of the client's request to start sending a recording, in one shared instance
 * created on first use.
 */
package com.lanveria.entity.voice.socket.speex.protocol;

import java.util.ArrayList;

/**
 * 第一步：请求发送录音
 *
 */
public class CLIENT_COMMAND_SEGMENT_BEGIN {
	
	private static CLIENT_COMMAND_SEGMENT_BEGIN msgType = null;
	private static byte[] mLock = new byte[0];
	
	public static CLIENT_COMMAND_SEGMENT_BEGIN getInstance(){
		if(msgType == null){
			synchronized (mLock) {
				// The second null check is made under mLock, so a thread that waited for the lock
				// does not create a second instance.
				if(msgType == null)
					msgType = new CLIENT_COMMAND_SEGMENT_BEGIN();
			}
		}
		return msgType;
	}
	
	public void reset(){
		strMsgKey = "";
		nMsgType = 0;
		mTonum = 0;
		
		// uids is never allocated here, so it stays null until a caller assigns a list.
		if(uids != null){
			uids.clear();
		}
		
		nFrom = 0;
		nSequence = 0;
	}
	
	public short mTonum;
	public ArrayList<Integer> uids;
	public byte nFrom;
	public byte nMsgType;
	public String strMsgKey;
	public int nSequence;
}
