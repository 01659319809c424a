/*
 * Holds the message key, sequence number and seconds value of the client's end-of-recording
 * message in one shared instance; reset returns them to an empty key and zero.
 */
package com.lanveria.entity.voice.socket.speex.protocol;

/**
 * 结束录音
 *
 */
public class CLIENT_COMMAND_SEGMENT_END {
	
	private static CLIENT_COMMAND_SEGMENT_END msgType = null;
	private static byte[] mLock = new byte[0];
	
	public static CLIENT_COMMAND_SEGMENT_END getInstance(){
		if(msgType == null){
			synchronized (mLock) {
				if(msgType == null)
					msgType = new CLIENT_COMMAND_SEGMENT_END();
			}
		}
		return msgType;
	}
	
	public void reset(){
		strMsgKey = "";
		nSec = 0;
		nSequence = 0;
	}
	
	public String strMsgKey;
	public short nSec;
	public int nSequence;
}
