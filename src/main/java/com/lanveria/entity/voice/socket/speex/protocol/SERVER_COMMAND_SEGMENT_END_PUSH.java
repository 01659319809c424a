/*
 * Holds the key, sequence and seconds of the server's push announcing a finished recording, in one
 * shared instance created on first use; reset returns the fields to empty and zero.
 */
package com.lanveria.entity.voice.socket.speex.protocol;

public class SERVER_COMMAND_SEGMENT_END_PUSH {//录音包发送完毕的推送
	
	private static SERVER_COMMAND_SEGMENT_END_PUSH msgType = null;
	private static byte[] mLock = new byte[0];
	
	public static SERVER_COMMAND_SEGMENT_END_PUSH getInstance(){
		if(msgType == null){
			synchronized (mLock) {
				if(msgType == null)
					msgType = new SERVER_COMMAND_SEGMENT_END_PUSH();
			}
		}
		return msgType;
	}
	
	public void reset(){
		strMsgkey = "";
		nSequence = 0;
		nSec = 0;
	}
	
	public String strMsgkey;
	public int nSequence;
	public short nSec;
}
