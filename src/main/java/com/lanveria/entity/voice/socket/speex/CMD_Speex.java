/*
 * Defines the integer command codes exchanged with the voice server: client requests in the 0x1000
 * range, and server replies and pushes in the 0x2000 range. It also defines the protocol and
 * sub-protocol versions that every outgoing packet header carries. voiceServerState is a static
 * field that CmdSender_Speex sets to CLIENT_COMMAND_INIT when a login starts or the socket
 * reconnects, and to SERVER_COMMAND_LOGIN_FAILED on connection failure or timeout. The static
 * helpers test a reply code for login success and turn a code into a readable name for logging.
 */
package com.lanveria.entity.voice.socket.speex;

import android.util.Log;

//CMD
public class CMD_Speex {
	
	/**
	 * Holds either a client code or a server code; its starting value equals CLIENT_COMMAND_INIT.
	 */
	public static int voiceServerState = 0x1000;// 语音服务器状态
	public static final int CLIENT_COMMAND_INIT = 0x1000;
	public static final int CLIENT_COMMAND_LOGIN = 0x1001;
	public static final int CLIENT_COMMAND_LOGOUT = 0x1002;// 登出
	public static final int CLIENT_COMMAND_SEND_MSG = 0x1003;// 发送
	public static final int CLIENT_COMMAND_GET_INDEX = 0x1004;// 获取IndexCount，MaxIdx
	public static final int CLIENT_COMMAND_RECV_MSG = 0x1005;// 接收
	public static final int CLIENT_COMMAND_SEGMENT_BEGIN = 0x1010; // 分段传输开始
	public static final int CLIENT_COMMAND_SEGMENT_TRANS = 0x1011; // 分段传输中
	public static final int CLIENT_COMMAND_SEGMENT_END = 0x1012; // 分段传输结束
	public static final int CLIENT_COMMAND_SHUTDOWN = 0x1013; 

	
	/**
	 * 服务器协议号
	 */
	public static final int SERVER_COMMAND_LOGIN_SUCCESS = 0x2001; // 登入成功回应
	public static final int SERVER_COMMAND_LOGIN_FAILED = 0x2002; // 登入失败回应
	public static final int SERVER_COMMAND_LOGOUT_SUCCESS = 0x2003; // 登出成功回应
	public static final int SERVER_COMMAND_SEND_VOICE_SUCC = 0x2011; // 发送成功回应
	public static final int SERVER_COMMAND_GET_INDEX_SUCC = 0x2013; // 查询IndexCount，MaxIdx成功回应
	public static final int SERVER_COMMAND_RECV_MSG_SUCC = 0x2015; // 接收一条聊天消息回应成功
	public static final int SERVER_COMMAND_SEGMENT_BEGIN = 0x2019; // 分段传输开始回应
	public static final int SERVER_COMMAND_SEGMENT_TRANS = 0x2020; // 分段传输中回应
	public static final int SERVER_COMMAND_SEGMENT_END = 0x2021; // 分段传输结束回应
	public static final int SERVER_COMMAND_SEGMENT_BEGIN_PUSH = 0x2022; // 分段传输开始推送
	public static final int SERVER_COMMAND_SEGMENT_TRANS_PUSH = 0x2023; // 分段传输中推送
	public static final int SERVER_COMMAND_SEGMENT_END_PUSH = 0x2024; // 分段传输结束推送
	public static final int SERVER_COMMAND_TABLEINFO_RESPONSE = 0x4008;

	
	/**
	 * 服务器协议版本
	 */
	public static final int SERVER_PACKET_VER = 0x0001; // 服务器协议版本
	public static final int SERVER_SUBPACKET_VER2 = 0x0001; // 子协议版本

	/**
	 * 测试登录回应
	 * 
	 * @param cmd
	 */
	public static boolean testLoginCmd(int cmd) {
		switch (cmd) {
		case SERVER_COMMAND_LOGIN_SUCCESS:
			return true;
		}
		return false;
	}

	/**
	 * Names only four codes, and any other falls back to lowercase hex without a prefix, so 0x2019
	 * becomes "2019". Because SERVER_PACKET_VER is 0x0001, an input of 1 is reported under that
	 * name.
	 */
	public static String toString(int cmd) {
		switch (cmd) {
		case SERVER_COMMAND_LOGIN_SUCCESS:
			return "SERVER_COMMAND_LOGIN_SUCCESS";
		case SERVER_PACKET_VER:
			return "SERVER_PACKET_VER";
		case CLIENT_COMMAND_LOGIN:
			return "CLIENT_COMMAND_LOGIN";
		case CLIENT_COMMAND_LOGOUT:
			return "CLIENT_COMMAND_LOGOUT";

		default:
			return Integer.toHexString(cmd);
		}
	}

	/**
	 * Same lookup as toString with SERVER_COMMAND_LOGOUT_SUCCESS added. Each call also writes an
	 * info log under tag CMD_VOICE, and unknown codes are prefixed by OTHER there.
	 */
	public static String toProString(int cmd) {
		switch (cmd) {
		case SERVER_COMMAND_LOGIN_SUCCESS:
			Log.i("CMD_VOICE", "SERVER_COMMAND_LOGIN_SUCCESS");
			return "SERVER_COMMAND_LOGIN_SUCCESS";
		case SERVER_PACKET_VER:
			Log.i("CMD_VOICE", "SERVER_PACKET_VER");
			return "SERVER_PACKET_VER";
		case CLIENT_COMMAND_LOGIN:
			Log.i("CMD_VOICE", "CLIENT_COMMAND_LOGIN");
			return "CLIENT_COMMAND_LOGIN";
		case CLIENT_COMMAND_LOGOUT:
			Log.i("CMD_VOICE", "CLIENT_COMMAND_LOGOUT");
			return "CLIENT_COMMAND_LOGOUT";
		case SERVER_COMMAND_LOGOUT_SUCCESS:
			Log.i("CMD_VOICE", "SERVER_COMMAND_LOGOUT_SUCCESS");
			return "SERVER_COMMAND_LOGOUT_SUCCESS";
		default:
			Log.i("CMD_VOICE", "OTHER " + Integer.toHexString(cmd));
			return Integer.toHexString(cmd);
		}
	}
}
