/*
 * Holds the message key and sequence number the server returns to mark one recording, in a single
 * shared instance created on first use; reset restores an empty key and zero.
 */
package com.lanveria.entity.voice.socket.speex.protocol;

/**
 * 服务器发回的 MsgKey,
 * 以标记唯一的录音数据
 *
 */
public class SERVER_COMMAND_SEGMENT_BEGIN {
	
	private static SERVER_COMMAND_SEGMENT_BEGIN msgType = null;
	private static byte[] mLock = new byte[0];
	
	public static SERVER_COMMAND_SEGMENT_BEGIN getInstance(){
		if(msgType == null){
			synchronized (mLock) {
				if(msgType == null)
					msgType = new SERVER_COMMAND_SEGMENT_BEGIN();
			}
		}
		return msgType;
	}
	
	public void reset(){
		strMsgkey = "";
		nSequence = 0;
	}
	
	public String strMsgkey;
	public int nSequence;
}
