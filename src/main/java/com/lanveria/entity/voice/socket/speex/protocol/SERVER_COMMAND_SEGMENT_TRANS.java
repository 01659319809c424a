/*
 * Holds the key and sequence of the server's reply to a sent voice packet; the fields have package
 * access, and reset sets them to empty and zero.
 */
package com.lanveria.entity.voice.socket.speex.protocol;

public class SERVER_COMMAND_SEGMENT_TRANS {//语音包发送的服务器回复
	
	private static SERVER_COMMAND_SEGMENT_TRANS msgType = null;
	private static byte[] mLock = new byte[0];
	
	public static SERVER_COMMAND_SEGMENT_TRANS getInstance(){
		if(msgType == null){
			synchronized (mLock) {
				if(msgType == null)
					msgType = new SERVER_COMMAND_SEGMENT_TRANS();
			}
		}
		return msgType;
	}
	
	public void reset(){
		strMsgkey = "";
		nSequence = 0;
	}
	
	String strMsgkey;
	int   nSequence;
}
