/*
 * Holds the header of a voice packet the server pushes (sender id and name, message key, type,
 * origin, sequence and timestamp) in one shared instance; reset sets each of these fields to an
 * empty string or zero so the instance can be filled again.
 */
package com.lanveria.entity.voice.socket.speex.protocol;

/**
 * 服务器推送的语音包包头信息
 *
 */
public class SERVER_COMMAND_SEGMENT_BEGIN_PUSH {
	
	private static SERVER_COMMAND_SEGMENT_BEGIN_PUSH msgType = null;
	private static byte[] mLock = new byte[0];
	
	public static SERVER_COMMAND_SEGMENT_BEGIN_PUSH getInstance(){
		if(msgType == null){
			synchronized (mLock) {
				if(msgType == null)
					msgType = new SERVER_COMMAND_SEGMENT_BEGIN_PUSH();
			}
		}
		return msgType;
	}
	
	public void reset(){
		nUserId = 0;
		strMsgKey = "";		
		nMsgType = 0;
		nSequence = 0;
		nFrom = 0;
		nTimeStamp = 0;
		strUserName = "";
		strMsgKey = "";
	}
	
	public int nUserId;
	public int nTimeStamp;
	public int nSequence;
	public byte nMsgType;
	public byte nFrom;
	public String strMsgKey;
	public String strUserName;
}
