/*
 * Builds and sends voice-server requests over one SocketImpl_Speex, and acts as that socket's
 * event listener. sendLogin stores the login fields and opens the socket; onConnected later writes
 * them into the login packet, so they must be set before the connection completes. Each request
 * takes a packet from DataPacket_Speex.allocPacket and calls writeBegin with the command code and
 * the two CMD_Speex version numbers. It then writes the fields in wire order, calls writeEnd and
 * sends it with sendCmd. Incoming packets go to PacketProcesser_Speex, and connection failures and
 * reconnects update CMD_Speex.voiceServerState.
 */
package com.lanveria.entity.voice.socket.speex;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.voice.SpeexManager;
import com.lanveria.entity.voice.socket.base.AbstractDataPacket;
import com.lanveria.entity.voice.socket.base.SocketImpl;
import com.lanveria.entity.voice.socket.speex.protocol.CLIENT_COMMAND_SEGMENT_BEGIN;
import com.lanveria.entity.voice.socket.speex.protocol.CLIENT_COMMAND_SEGMENT_END;
import com.lanveria.entity.voice.socket.speex.protocol.CLIENT_COMMAND_SEGMENT_TRANS;
import com.lanveria.utils.LogUtil;

/**
 * 发送语音消息命令类 
 */
public class CmdSender_Speex implements SocketImpl.OnSocketEvent {
	public static final long CONNECTIVITY_INTERVAL = 3000; // ms
	public static long lastConnectivityTime = 0;
	
	/**
	 * Returns true when the previous call was at most 3000 ms ago and false otherwise, updating
	 * the time either way. Calls at t and t+2000 give false then true, and a gap of exactly 3000
	 * also gives true because the test is strict. The first call returns false, since
	 * lastConnectivityTime starts at 0.
	 */
	public static boolean TestMultiConnectivity() {
		long curTime = System.currentTimeMillis();
		if (curTime - lastConnectivityTime > CONNECTIVITY_INTERVAL) {
			lastConnectivityTime = curTime;
			return false;
		} else {
			SpeexManager.Logger("CmdSender_Speex",
					"MultiConnectivity");
			lastConnectivityTime = curTime;
			return true;
		}
	}

	private static final String Tag = "CmdSender_Speex";
	private static final boolean isDebug = true;

	private SocketImpl_Speex socket;
	private GameActivity mActivity;
	private PacketProcesser_Speex mProcess;

	/**
	 * Login fields kept from sendLogin so that onConnected can write them into the login packet.
	 */
	private short gid;
	private long uid;
	private int tid;
	private String name;
	private String sessionKey;
	private String reserved;

	public CmdSender_Speex(GameActivity activity) {
		mActivity = activity;
		socket = new SocketImpl_Speex();
		socket.setSocketEvent(this);
		mProcess = new PacketProcesser_Speex(mActivity);
	}

	/**
	 * Only logs a fixed line while isDebug is true; the packet argument is not read.
	 */
	private void Profiling(DataPacket_Speex pkt) {
		if (isDebug) {
			LogUtil.d("Voice", "CmdSender_Speex --> profiling");
		}
	}

	/**
	 * Once close has run the socket field is null, and onConnected then returns without sending a
	 * login.
	 */
	public void close() {
		if (socket != null)
			socket.close();
		socket = null;
	}

	/**
	 * 获取当前Vid，IndexCount,  MaxIdx
	 */
	public void getVoice() {
		DataPacket_Speex pkt = DataPacket_Speex.allocPacket();
		pkt.writeBegin(CMD_Speex.CLIENT_COMMAND_GET_INDEX, CMD_Speex.SERVER_PACKET_VER, CMD_Speex.SERVER_SUBPACKET_VER2);
		pkt.writeEnd();
		socket.sendCmd(pkt);
		Profiling(pkt);
	}

	/**
	 * 获得聊天消息语音内容
	 * @param sequence 序号
	 * @param vids
	 */
	public void getVoiceContent(short sequence, byte[] vids) {
		
		DataPacket_Speex pkt = DataPacket_Speex.allocPacket();
		pkt.writeBegin(CMD_Speex.CLIENT_COMMAND_RECV_MSG, CMD_Speex.SERVER_PACKET_VER, CMD_Speex.SERVER_SUBPACKET_VER2);
		pkt.writeShort(sequence);
		pkt.writeBytes(vids);
		pkt.writeEnd();
		socket.sendCmd(pkt);
		Profiling(pkt);
	}

	/**
	 * 连接成功后请求登录
	 */
	@Override
	public void onConnected() {
		
		if(socket ==null){
			SpeexManager.Logger("CmdSender_Speex",
					"null socketImpl");
			return;
		}
		SpeexManager.Logger("CmdSender_Speex",
				"cmdSender onConnected");
		DataPacket_Speex paket = DataPacket_Speex.allocPacket();
		// 请求登录
		paket.writeBegin(CMD_Speex.CLIENT_COMMAND_LOGIN, CMD_Speex.SERVER_PACKET_VER, CMD_Speex.SERVER_SUBPACKET_VER2);
		// Login body order: gid as short, uid as 64-bit, tid as int, then name, sessionKey and
		// reserved as strings.
		paket.writeShort(gid);
		paket.writeInt64(uid);
		paket.writeInt(tid);
		paket.writeString(name);
		paket.writeString(sessionKey);
		paket.writeString(reserved);
		paket.writeEnd();

		socket.sendCmd(paket);
		Profiling(paket);

	}

	public void onFailed() {
		SpeexManager.Logger("CmdSender_Speex", "cmdSender onlogFailed");
		CMD_Speex.voiceServerState = CMD_Speex.SERVER_COMMAND_LOGIN_FAILED;
	}

	public void onLogTimeout() {
		SpeexManager.Logger("CmdSender_Speex", "cmdSender onlogTimeout");
		CMD_Speex.voiceServerState = CMD_Speex.SERVER_COMMAND_LOGIN_FAILED;
	}
	
	@Override
	public void onReconnect(int count) {
		SpeexManager.Logger("CmdSender_Speex",
				"cmdSender onReconnect");
		// Moves the shared state back to CLIENT_COMMAND_INIT and clears SpeexManager state.
		CMD_Speex.voiceServerState = CMD_Speex.CLIENT_COMMAND_INIT;
		SpeexManager.resetState();
		//新建socket后会自动登录
	}

	/**
	 * 登出API服务器
	 */
	public void sendLoginOut() {
		DataPacket_Speex paket = DataPacket_Speex.allocPacket();
		paket.writeBegin(CMD_Speex.CLIENT_COMMAND_LOGOUT, CMD_Speex.SERVER_PACKET_VER, CMD_Speex.SERVER_SUBPACKET_VER2);
		paket.writeEnd();
		socket.sendCmd(paket);
		Profiling(paket);
	}

	@Override
	public void onConnectivity(int idle) {
	}

	@Override
	public void onFailed(int error) {
		// 1、2：连接失败；3：超时
		switch (error) {
		case 1:
		case 2:
			this.onFailed();
			break;
		case 3:
			this.onLogTimeout();
			break;
		// Any other error code is ignored and leaves voiceServerState unchanged.
		default:
			break;
		}
	}
	
	@Override
	public void onServerPacket(int operation, AbstractDataPacket pkt) {
		// Packets of any other subclass are dropped without processing.
		if (pkt instanceof DataPacket_Speex) {
			DataPacket_Speex paket = (DataPacket_Speex) pkt;
			this.onServerPacket(operation, paket);
		}
	}

	public void onServerPacket(int operation, DataPacket_Speex pkt) {
		// Recycle is called only after pro returns, so the processor has to finish reading the
		// packet within that call.
		mProcess.pro(pkt, operation);
		pkt.Recycle();
	}
	
	/**
	 * 设置聊天语音内容
	 * 
	 * @param voice
	 * @param audio_index
	 */
	public void sendVoice(byte[] voice, int[] audio_index) {

		DataPacket_Speex paket = DataPacket_Speex.allocPacket();
		paket.writeBegin(CMD_Speex.CLIENT_COMMAND_SEND_MSG, CMD_Speex.SERVER_PACKET_VER, CMD_Speex.SERVER_SUBPACKET_VER2);
		// Layout: message type byte 0, a short count of 1, one int per audio_index entry, a byte
		// 1, then the voice bytes.
		byte msgtype = 0;
		paket.writeByte(msgtype);
		short num = 1;
		paket.writeShort(num);
		for (int i = 0; i < audio_index.length; i++) {
			paket.writeInt(audio_index[i]);
		}
		paket.writeByte((byte) 1);
		paket.writeBytes(voice);
		paket.writeEnd();
		socket.sendCmd(paket);
		Profiling(paket);
	}
	
	/**
	 * 发送开始传输命令
	 * @param cmd
	 */
	public void sendCutBegin(CLIENT_COMMAND_SEGMENT_BEGIN cmd){
		DataPacket_Speex pkt = DataPacket_Speex.allocPacket();
		pkt.writeBegin(CMD_Speex.CLIENT_COMMAND_SEGMENT_BEGIN, CMD_Speex.SERVER_PACKET_VER, CMD_Speex.SERVER_SUBPACKET_VER2);
		pkt.writeString(cmd.strMsgKey);
		pkt.writeByte(cmd.nMsgType);
		// mTonum is written as given, followed by one int per entry of uids.
		pkt.writeShort(cmd.mTonum);
		for (int i = 0; i < cmd.uids.size(); i++) {
			pkt.writeInt(cmd.uids.get(i));
		}
		pkt.writeByte(cmd.nFrom);
		pkt.writeInt(cmd.nSequence);
		pkt.writeEnd();
		socket.sendCmd(pkt);
		Profiling(pkt);
	}
	
	/**
	 * 发送转发过程中具体内容
	 * @param cmd
	 */
	public void sendCutTrans(CLIENT_COMMAND_SEGMENT_TRANS cmd){
		DataPacket_Speex pkt = DataPacket_Speex.allocPacket();

		pkt.writeBegin(CMD_Speex.CLIENT_COMMAND_SEGMENT_TRANS, CMD_Speex.SERVER_PACKET_VER, CMD_Speex.SERVER_SUBPACKET_VER2);
		pkt.writeString(cmd.strMsgKey);
		pkt.writeInt(cmd.nSequence);
		pkt.writeBytes(cmd.szContent);
		pkt.writeEnd();
		socket.sendCmd(pkt);
		Profiling(pkt);
	}
	
	/**
	 * 发送语音转发结束命令
	 * @param cmd
	 */
	public void sendCutEnd(CLIENT_COMMAND_SEGMENT_END cmd){
		DataPacket_Speex pkt = DataPacket_Speex.allocPacket();

		pkt.writeBegin(CMD_Speex.CLIENT_COMMAND_SEGMENT_END, CMD_Speex.SERVER_PACKET_VER, CMD_Speex.SERVER_SUBPACKET_VER2);
		pkt.writeString(cmd.strMsgKey);
		pkt.writeShort(cmd.nSec);
		pkt.writeInt(cmd.nSequence);
		pkt.writeEnd();
		socket.sendCmd(pkt);
		Profiling(pkt);
	}
	
	public void sendLogin(short gid, long uid, int tid, String name, String sessionKey, String reserved){
		this.gid = gid;
		this.uid = uid;
		this.tid = tid;
		this.name = name;
		this.sessionKey = sessionKey;
		this.reserved = reserved;
		
		String ip = SpeexInfo.getIp();
		int port = SpeexInfo.getPort();
		
		// State is set to CLIENT_COMMAND_INIT before open, so a failure reported during connection
		// overwrites it with SERVER_COMMAND_LOGIN_FAILED.
		CMD_Speex.voiceServerState = CMD_Speex.CLIENT_COMMAND_INIT;
		socket.open(ip, port);
		
	}
}
