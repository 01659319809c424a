/*
 * Carries one voice data packet for the client's send step (message key, sequence number and
 * payload bytes) in a single shared instance.
 */
package com.lanveria.entity.voice.socket.speex.protocol;

/**
 * 第二步：发送语音包数据
 * 
 */
public class CLIENT_COMMAND_SEGMENT_TRANS {
	
	private static CLIENT_COMMAND_SEGMENT_TRANS msgType = null;
	private static byte[] mLock = new byte[0];
	
	public static CLIENT_COMMAND_SEGMENT_TRANS getInstance(){
		if(msgType == null){
			synchronized (mLock) {
				if(msgType == null)
					msgType = new CLIENT_COMMAND_SEGMENT_TRANS();
			}
		}
		return msgType;
	}
	
	public void reset(){
		strMsgKey = "";
		nSequence = 0;
		// Reset leaves an empty array rather than null, so its length can be read; before the
		// first reset the field is null.
		szContent = new byte[0];
	}
	
	public String strMsgKey;
	public int nSequence;
	public byte[] szContent;
}
