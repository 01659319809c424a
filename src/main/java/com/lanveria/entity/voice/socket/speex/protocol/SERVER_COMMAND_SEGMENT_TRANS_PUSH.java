/*
 * Holds one pushed voice packet (sequence, key and payload bytes) in a single shared instance;
 * reset replaces the payload with an empty array instead of null.
 */
package com.lanveria.entity.voice.socket.speex.protocol;

/**
 * 服务器推送的语音包数据
 *
 */
public class SERVER_COMMAND_SEGMENT_TRANS_PUSH {
	
	private static SERVER_COMMAND_SEGMENT_TRANS_PUSH msgType = null;
	private static byte[] mLock = new byte[0];
	
	public static SERVER_COMMAND_SEGMENT_TRANS_PUSH getInstance(){
		if(msgType == null){
			synchronized (mLock) {
				if(msgType == null)
					msgType = new SERVER_COMMAND_SEGMENT_TRANS_PUSH();
			}
		}
		return msgType;
	}
	
	public void reset(){
		strMsgKey = "";
		nSequence = 0;
		szContent = new byte[0];
	} 
	
	public int nSequence;
	public String strMsgKey;
	public byte[] szContent;
}
