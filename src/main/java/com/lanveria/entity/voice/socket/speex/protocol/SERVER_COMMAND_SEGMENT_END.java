/*
 * Holds the server's confirmation that a recording ended: key, sequence and seconds. Its fields
 * have package access, so only classes in this package can read them; reset sets them to empty and
 * zero.
 */
package com.lanveria.entity.voice.socket.speex.protocol;

/**
 * 服务器确认录音包发送结束后发回的信息
 *
 */
public class SERVER_COMMAND_SEGMENT_END {
	
	private static SERVER_COMMAND_SEGMENT_END msgType = null;
	private static byte[] mLock = new byte[0];
	
	public static SERVER_COMMAND_SEGMENT_END getInstance(){
		if(msgType == null){
			synchronized (mLock) {
				if(msgType == null)
					msgType = new SERVER_COMMAND_SEGMENT_END();
			}
		}
		return msgType;
	}
	
	public void reset(){
		strMsgKey = "";
		nSequence = 0;
		nSec = 0;
	}
	
	String strMsgKey;
	int   nSequence;
	short nSec;
}
