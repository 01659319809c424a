/*
 * Drives the voice-chat client: it sends voice segments, queues and plays received clips, and
 * tracks server, recording and transfer state. Most state lives in static fields shared by every
 * instance. The constructor and resetState() reset those fields. The per-key clip data lives in
 * instance maps that init() builds and voiceExit() drops. handleVoice() advances the state one
 * step per call: it sends the segment-begin command, starts a RecordThread, and starts a
 * PlayThread for the next queued key when no playback is alive. getVoiceState() folds the server
 * state from CMD_Speex and the recording and playback flags into one VOICE_SERVER_* value.
 */
package com.lanveria.entity.voice;

import android.media.AudioTrack;
import android.util.Log;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.common.Msg;
import com.lanveria.texaspoker.base.encryption.Md5;
import com.lanveria.entity.voice.socket.speex.CMD_Speex;
import com.lanveria.entity.voice.socket.speex.CmdReceiver_Speex;
import com.lanveria.entity.voice.socket.speex.CmdSender_Speex;
import com.lanveria.entity.voice.socket.speex.DataPacket_Speex;
import com.lanveria.entity.voice.socket.speex.SpeexInfo;
import com.lanveria.entity.voice.socket.speex.protocol.CLIENT_COMMAND_SEGMENT_BEGIN;
import com.lanveria.entity.voice.socket.speex.protocol.CLIENT_COMMAND_SEGMENT_END;
import com.lanveria.entity.voice.socket.speex.protocol.CLIENT_COMMAND_SEGMENT_TRANS;
import com.lanveria.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class SpeexManager {
	/***
	 * 当前服务器状态
	 */
		public static final int VOICE_SERVER_IDLE = 0;
		public static final int VOICE_SERVER_PROCESS = 1;
		public static final int VOICE_SERVER_SENDING = 2;
		public static final int VOICE_SERVER_SEND_ERROR = 3;
		public static final int VOICE_SERVER_DISABLE = 4;
		public static final int VOICE_SERVER_STAND_DISABLE = 5;
		public static final int VOICE_SERVER_END = 6;
	/***
	 * 当前录音状态
	 */
		public static final int VOICE_RECODER_IDLE = 0x1001;
		public static final int VOICE_RECODER_START = 0x1002;
		public static final int VOICE_RECODER_END = 0x1003;
		public static final int VOICE_RECODER_ING = 0x1004;
		public static final int VOICE_RECODER_SEND_ING = 0x1005;
		public static final int VOICE_RECODER_SHOW = 0x1006;
		public static final int VOICE_RECODED_WARN = 0x1007;
		public static final int VOICE_RECORD_SHOW_TOAST = 0x1008;
	/** AudioRecord和AudioTrack用到的参数 **/
	public static final int AUDIO_FREQUENCE = 8000;// 录制频率
	public static final int AUDIO_CHANNEL_CONFIG = 4;
	public static final int AUDIO_ENCODING = 2;

	/**
	 * 语音起始状态
	 */
		public static final int VOICE_SPEEX_IDLE = 0x2000;
		public static final int VOICE_SPEEX_BEGIN = 0x2001;
		public static final int VOICE_SPEEX_CUT = 0x2002;
		public static final int VOICE_SPEEX_END = 0x2003;
		public static final int VOICE_SPEEX_FAIL = 0x2004;
	/***
	 * 播放语音Key队列
	 */
	public static BlockingQueue<String> audioTrackPlayQueue = new ArrayBlockingQueue<String>(12);// 同时最大 12
	
	/**
	 * These three fields are static, so every SpeexManager shares them and the constructor
	 * overwrites all three. getVoiceState() falls back to voiceState when
	 * CMD_Speex.voiceServerState matches none of its cases.
	 */
	public static int voiceState;
	public static int voiceSpeakState;//当前状态
	public static int speexState;//当前语音传输状态
	/** 该属性标记mSendUserIds的线程安全 */
	private static byte[] mLocker = new byte[0];
	/**
	 * The segment counters and the end flag are zeroed both by the constructor and by
	 * resetState().
	 */
	public static int sendSpeexCutNum;
	public static int responseSpeexCutNum;
	public static String sendSPeexKey;
	public static boolean responseSpeexCutEnd;
	public static int toastText = 0;
	public static final int SPEEX_TOAST = 1172;
	private GameActivity mContext;
	public static long lastClickTime = 0;
	public static long newClickTime = 0;
	public static boolean isSendSpeexIng = false;
	public static final boolean isDebugAll = true;
	private static final boolean isDebug = isDebugAll&&false;
	private static final String Tag = "SpeexManager";
	public static boolean voicePlayState = false;
	public static Integer mUID = 0;
	public static Short mSec = 0;
	public static String mKey = "";
	/**ArrayList形式存储UserID数据**/
	private static ArrayList<Integer> mBlockUserIds = new ArrayList<Integer>();
	
	/**
	 * Lock object for the mSender_Speex getter and setter. It is separate from mLocker, which
	 * guards the blocked user id list.
	 */
	private byte[] sync_CmdSender_Speex = new byte[1];
	public CmdSender_Speex mSender_Speex;
	public CmdReceiver_Speex mReceive_Speex;
	/**
	 * These maps are keyed by message key. handleVoice reads mVoiceMap, mKeyToUIDMap and
	 * mKeyToSecMap to build a PlayThread. They are null after voiceExit() until init() runs again.
	 */
	public HashMap<String, ArrayList<byte[]>> mVoiceMap;
	/**< 用来保存MsgKey到UID的映射表>**/
	public HashMap<String, Integer> mKeyToUIDMap;
	/**< 用来保存MsgKey到用户语音时长的映射表>**/
	public HashMap<String, Short> mKeyToSecMap;
	/**< 用来保存MsgKey到用户语音播放状态的映射表>**/
	public ConcurrentHashMap<String, Integer> mKeyStateMap;
	/**保存语音片段Key~**/
	public HashMap<String,UserVoiceDesc> mKeyToUserVoice;
	/**保存是否需要显示语音播放**/
	public ConcurrentHashMap<String, Long> mKeyneedShowMap;
	/**保存语音播放时的时间**/
	public HashMap<String, Long> pauseVoicePlayedTimeMap;
	/**
	 * msgSendBegin is filled from the shared CLIENT_COMMAND_SEGMENT_BEGIN instance in handleVoice
	 * and handed to the new RecordThread.
	 */
	public CLIENT_COMMAND_SEGMENT_BEGIN msgSendBegin;
	public CLIENT_COMMAND_SEGMENT_TRANS msgSendTrans;
	public CLIENT_COMMAND_SEGMENT_END msgSendEnd;

	public AudioTrack mAudioTrack;
	public PlayThread mPlayThread;
	public RecordThread mRecordThread;

	public int unReadMsgCount = 0;

	/**
	 * Sets the shared static states to their idle values, so constructing a second manager also
	 * resets the state that any earlier one sees. The maps are not built here, so init() must run
	 * before handleVoice touches them.
	 */
	public SpeexManager(GameActivity context){
		mContext = context;
		voiceState =0;
		voiceSpeakState =VOICE_RECODER_IDLE;
		speexState = VOICE_SPEEX_IDLE;
		responseSpeexCutNum = 0;
		sendSpeexCutNum = 0;
		responseSpeexCutEnd = false;
	}

	public static void Logger(String tag, String msg) {
		Log.i(tag, msg);
	}
	
	public static void clearSendUserId(int uid) {
		synchronized (mLocker) {
			mBlockUserIds.clear();
		}
	}

	/**
	 * Returns the live list itself without taking mLocker. The setter swaps in the caller's list,
	 * so later adds and clears act on that list.
	 */
	public static ArrayList<Integer> getmSendUserIds() {
		return mBlockUserIds;
	}

	public static void setmSendUserIds(ArrayList<Integer> mSenduserids) {
		mBlockUserIds = mSenduserids;
	}

	public static void addSendUserId(int user_id) {
		synchronized (mLocker) {
			mBlockUserIds.add(user_id);
		}
	}
	public void init() {
		// The maps are rebuilt only when the sender or receiver is null, or after voiceExit()
		// dropped them, so a repeat call keeps existing maps and their contents.
		boolean rebuild = mSender_Speex == null || mReceive_Speex == null;
		if (rebuild) {
			mSender_Speex = new CmdSender_Speex(mContext);
			mReceive_Speex = new CmdReceiver_Speex(mContext);
		}
		if (rebuild || mVoiceMap == null) {
			mVoiceMap = new HashMap<String, ArrayList<byte[]>>();
			mKeyToUIDMap = new HashMap<String, Integer>();
			mKeyToSecMap = new HashMap<String, Short>();
			mKeyToUserVoice = new HashMap<String, UserVoiceDesc>();
			mKeyStateMap = new ConcurrentHashMap<String, Integer>();
			mKeyneedShowMap = new ConcurrentHashMap<String, Long>();
			pauseVoicePlayedTimeMap = new HashMap<String, Long>();
		}
	}
	public CmdSender_Speex getmSender_Speex() {
		synchronized (sync_CmdSender_Speex) {
			return mSender_Speex;
		}
	}

	public void setmSender_Speex(CmdSender_Speex mSender_Speex) {
		synchronized (sync_CmdSender_Speex) {
			this.mSender_Speex = mSender_Speex;
		}
	}
	/**
	 * Each block below runs in turn within the same call, so a state set early is seen by the
	 * checks that follow. For example, VOICE_RECODER_START becomes VOICE_RECODER_ING before the
	 * recording check.
	 */
	public void handleVoice(){
		if(voiceSpeakState==SpeexManager.VOICE_RECORD_SHOW_TOAST){
			// The state goes back to idle first, so the toast is posted once per
			// VOICE_RECORD_SHOW_TOAST. toastText is read when onMsg runs.
			voiceSpeakState = SpeexManager.VOICE_RECODER_IDLE;
			// 当前语音状态为禁用且非AI时重新登录
			if (getVoiceState() == VOICE_SERVER_DISABLE&&SpeexInfo.getOpenAi()!=1) {
				sendLogin_speex();
			}
			new Msg(SPEEX_TOAST, null) {

				@Override
				public void onMsg(int what, Object obj) {
					VoiceManager.showToast(toastText);
				}
			}.post();


		}

		if(voiceSpeakState==SpeexManager.VOICE_RECODER_START&&voiceSpeakState!=SpeexManager.VOICE_RECODER_IDLE){
			// Moving to VOICE_RECODER_ING before sending means a later call does not send a second
			// begin command for the same recording.
			voiceSpeakState = SpeexManager.VOICE_RECODER_ING;
			if(SpeexManager.isClickable()) {
				// getInstance() gives a shared object that is reset and refilled for each
				// recording. The recipients are SpeexInfo's user ids and mTonum is their count,
				// e.g. three ids give mTonum 3.
				msgSendBegin = CLIENT_COMMAND_SEGMENT_BEGIN.getInstance();
				msgSendBegin.reset();
				msgSendBegin.uids = SpeexInfo.getUserIDs();
				msgSendBegin.mTonum = (short) msgSendBegin.uids.size();
				msgSendBegin.nFrom = 2;
				msgSendBegin.nSequence = 1;
				//用房间ID和当前时间生成消息Key，避免多次录制使用相同的Key
				msgSendBegin.strMsgKey = Md5.hash(SpeexInfo.getRoomId()+new Date().toString());
				msgSendBegin.nMsgType = 0;
				CmdSender_Speex mSender = getmSender_Speex();
				// No begin command goes out while the sender is null, yet the state has already
				// moved to VOICE_RECODER_ING.
				if(mSender!=null) mSender.sendCutBegin(msgSendBegin);
			}else
				SpeexManager.resetState();
		}
		// Recording starts only when the display state is VOICE_RECODER_SHOW and the transfer
		// state is VOICE_SPEEX_BEGIN. Switching speexState to VOICE_SPEEX_CUT keeps a later call
		// from starting a second RecordThread.
		if(voiceSpeakState==SpeexManager.VOICE_RECODER_SHOW&&speexState==SpeexManager.VOICE_SPEEX_BEGIN){
			speexState = SpeexManager.VOICE_SPEEX_CUT;
			//判断音频播放线程是否开启
			if(mPlayThread!=null) {
				// Any running playback and any earlier recording thread are interrupted before the
				// new recording thread starts.
				if (mPlayThread.isAlive()&&!mPlayThread.isInterrupted()) mPlayThread.interrupt();
			}
			if(mRecordThread!=null){
				if (mRecordThread.isAlive()&&!mRecordThread.isInterrupted()) mRecordThread.interrupt();
			}
			//开始录音
			mRecordThread = new RecordThread(mContext,msgSendBegin);
			mRecordThread.start();
		}

		// While getVoiceState() reports VOICE_SERVER_PROCESS, the recorder state returns to idle
		// once there is no record thread or that thread has finished.
		if(getVoiceState()==VOICE_SERVER_PROCESS) {//已经在发送语音
			if (mRecordThread == null) {
				voiceSpeakState = SpeexManager.VOICE_RECODER_IDLE;
			}
		}
		if(getVoiceState()==VOICE_SERVER_PROCESS) {//已经在发送语音
			if (mRecordThread != null) {
				if(!mRecordThread.isAlive())
					voiceSpeakState = SpeexManager.VOICE_RECODER_IDLE;
			}
		}
		// Playback path for when no recording thread has been created. A key is taken only if no
		// PlayThread is alive, so clips play one at a time in queue order. size() is checked first
		// so take() normally finds an element.
		if(audioTrackPlayQueue.size()>0&&mRecordThread==null){//判断音频播放队列
			if((mPlayThread!=null)){
				if(mPlayThread.isAlive()){
					return;
				}
			}
			try {
				String key = audioTrackPlayQueue.take();
				//根据Key返回语音时间
				Short mSec = mKeyToSecMap.get(key);
				Integer mUID = mKeyToUIDMap.get(key);
				// A key with no stored length or uid is taken from the queue and dropped. A key
				// whose uid equals SpeexInfo.getMid() is dropped too, and the method returns
				// before any later check.
				if(mSec!=null&&mUID!=null){
					//不播放自己的语音
					if(mUID==SpeexInfo.getMid()) return;
					mPlayThread = new PlayThread(mContext, mVoiceMap.get(key), mSec, mUID,key);
					mPlayThread.start();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Same playback path as above, used once a recording thread exists but has finished.
		if(audioTrackPlayQueue.size()>0&&mRecordThread!=null&&!mRecordThread.isAlive()){
			if((mPlayThread!=null)){
				if(mPlayThread.isAlive()){
					return;
				}
			}
			try {
				String key = audioTrackPlayQueue.take();
				Short mSec = mKeyToSecMap.get(key);
				Integer mUID = mKeyToUIDMap.get(key);
				if(mSec!=null&&mUID!=null){
					//不播放自己的语音
					if(mUID==SpeexInfo.getMid()) return;
					mPlayThread = new PlayThread(mContext, mVoiceMap.get(key), mSec, mUID,key);
					mPlayThread.start();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}



	}
	/**
	 * 返回目前的综合语音状态，按优先级合并服务器状态与录音、播放状态
	 * @return 语音的综合状态
	 */
	public static int getVoiceState(){
		// The result starts from voiceState and the CMD_Speex server state overrides it. 8193 and
		// 8194 are the values of VOICE_SPEEX_BEGIN and VOICE_SPEEX_CUT.
		int result = SpeexManager.voiceState;
		switch (CMD_Speex.voiceServerState){
			case 4096:
				result = VOICE_SERVER_DISABLE;
				break;
			case 8193:
				if(SpeexManager.isSendSpeexIng){
					result = VOICE_SERVER_SENDING;
				}else{
					result = VOICE_SERVER_IDLE;
				}
				break;
			case 8194:
				result = VOICE_SERVER_DISABLE;
				break;
		}
		// Recording send and playback take priority over the server state. Example: server state
		// 8193 with isSendSpeexIng false gives VOICE_SERVER_IDLE, but if voicePlayState is true
		// the result becomes VOICE_SERVER_PROCESS.
		if(SpeexManager.voiceSpeakState == SpeexManager.VOICE_RECODER_SEND_ING){
			result = SpeexManager.VOICE_SERVER_PROCESS;
		}
		if(SpeexManager.voicePlayState){
			result = SpeexManager.VOICE_SERVER_PROCESS;
		}
        return result;
	}
		/**
		 * Reads a voice-list packet only to log it, so the reads must follow the wire order. That
		 * order is a short count, then per entry a skipped byte blob, an int user id, two bytes,
		 * an int timestamp and a string name.
		 */
		public void getVoiceContent(DataPacket_Speex packet) {
			short total = packet.readShort();
			LogUtil.d(Tag, "pro nRecvNum:" + total);
			for (int i = 0; i < total; i++) {
				packet.readBytes();
				LogUtil.d(Tag, "pro nUserID:" + packet.readInt());
				LogUtil.d(Tag, "pro nMsgType:" + packet.readByte());
				LogUtil.d(Tag, "pro nFrom:" + packet.readByte());
				LogUtil.d(Tag, "pro nTimestamp:" + packet.readInt());
				LogUtil.d(Tag, "pro strUserName:" + packet.readString());
			}
		}
		/**
		 * Calls readBegin() before reading. Each entry has the same fields as in getVoiceContent,
		 * but the key bytes come last and only their length is logged.
		 */
		public void getVoiceCount(DataPacket_Speex packet) {
			packet.readBegin();
			short total = packet.readShort();
			LogUtil.d(Tag, "nTotalNum:" + total);
			for (int i = 0; i < total; i++) {
				LogUtil.d(Tag, "uid:" + packet.readInt());
				LogUtil.d(Tag, "nMsgType:" + packet.readByte());
				LogUtil.d(Tag, "nFrom:" + packet.readByte());
				LogUtil.d(Tag, "nTimestamp:" + packet.readInt());
				LogUtil.d(Tag, "strUserName:"
						+ packet.readString());
				LogUtil.d(
						Tag,
						"binVoiceKey:"
								+ packet.readBytes().length);
			}
		}

	/**
	 * 登录失败时重新连接
	 */
	public void processLoginFailed(DataPacket_Speex packet) {
		// The packet is not read. A failed login just asks VoiceManager for a new socket
		// connection.
		VoiceManager.connectSocket(404);
	}

	public void deInit() {
	}


	public HashMap<String,UserVoiceDesc> getmKeyToUserVoice() {
		return mKeyToUserVoice;
	}

	public void setmKeyToUserVoice(HashMap<String,UserVoiceDesc> mKeyToUserVoice) {
		this.mKeyToUserVoice = mKeyToUserVoice;
	}
	/**
	 * One switch covers all three constant groups because their ranges (0-6, 0x1001-0x1007,
	 * 0x2000-0x2004) do not overlap. Any other value, including VOICE_RECORD_SHOW_TOAST, comes
	 * back as hex, e.g. 4104 gives "1008".
	 */
	public static String toString(int state){
		String result = null;
		switch (state){
			case 0:
				result = "VOICE_SERVER_IDLE";
				break;
			case 1:
				result = "VOICE_SERVER_PROCESS";
				break;
			case 2:
				result = "VOICE_SERVER_SENDING";
				break;
			case 3:
				result ="VOICE_SERVER_SEND_ERROR";
				break;
			case 4:
				result ="VOICE_SERVER_DISABLE";
				break;
			case 5:
				result ="VOICE_SERVER_STAND_DISABLE";
				break;
			case 6:
				result = "VOICE_SERVER_END";
				break;
			case 4097:
				result ="VOICE_RECODER_IDLE";
				break;
			case 4098:
				result ="VOICE_RECODER_START";
				break;
			case 4099:
				result ="VOICE_RECODER_END";
				break;
			case 4100:
				result ="VOICE_RECODER_ING";
				break;
			case 4101:
				result ="VOICE_RECODER_SEND_ING";
				break;
			case 4102:
				result ="VOICE_RECODER_SHOW";
				break;
			case 4103:
				result ="VOICE_RECODED_WARN";
				break;
			case 8192:
				result = "VOICE_SPEEX_IDLE";
				break;
			case 8193:
				result = "VOICE_SPEEX_BEGIN";
				break;
			case 8194:
				result = "VOICE_SPEEX_CUT";
				break;
			case 8195:
				result = "VOICE_SPEEX_END";
				break;
			case 8196:
				result = "VOICE_SPEEX_FAIL";
				break;
			default:
				result = Integer.toHexString(state);
		}
		return result;
	}

	public void voiceExit() {
		// Logout is sent before the threads are interrupted and the maps cleared. Sender and
		// receiver are kept; a later init() rebuilds the maps.
		if(getmSender_Speex()!=null) {
			sendLogout_speex();
		}
		if(mPlayThread!=null)mPlayThread.interrupt();
		if(mRecordThread!=null)mRecordThread.interrupt();
		msgSendBegin = null;
		msgSendTrans = null;
		msgSendEnd = null;
		mVoiceMap = null;
		mKeyToUIDMap = null;
		mKeyToSecMap = null;
		mKeyToUserVoice = null;
		mKeyStateMap = null;
		mKeyneedShowMap = null;
		pauseVoicePlayedTimeMap = null;
		// The track is stopped and released only while it is playing. The reference is cleared in
		// every case.
		if(mAudioTrack!=null&&mAudioTrack.getPlayState()==AudioTrack.PLAYSTATE_PLAYING) {
			mAudioTrack.stop();
			mAudioTrack.release();
		}
		mAudioTrack = null;
	}
	/**
	 * In AI mode (getOpenAi() == 1) no login is sent. Instead toastText becomes 1 and the server
	 * state is set to VOICE_SPEEX_CUT's value, which getVoiceState() reports as
	 * VOICE_SERVER_DISABLE.
	 */
	public void login(){
		if(SpeexInfo.getOpenAi()==1){//非Ai状态下才需要语音服务器
			toastText = 1;
				CMD_Speex.voiceServerState = SpeexManager.VOICE_SPEEX_CUT;
		}else{
			sendLogin_speex();
		}
    }
	public void logout() {
		if (SpeexInfo.getOpenAi() != 1) {//非Ai状态下才需要语音服务器
			sendLogout_speex();
		}
	}

	/**
	 * lastClickTime is zeroed even when no sender exists and nothing is sent.
	 */
	public void sendLogin_speex() {
		CmdSender_Speex mSender = getmSender_Speex();
		if (mSender != null)
			mSender.sendLogin(SpeexInfo.getGameID(), SpeexInfo.getMid(),
					SpeexInfo.getRoomId(), SpeexInfo.getMnick(), "demo", "demo");
		lastClickTime = 0;
	}

	public void sendLogout_speex() {
		CmdSender_Speex mSender = getmSender_Speex();
		if (mSender != null)
			mSender.sendLoginOut();
	}

	/**
	 *
	 * @param uid 用户id
	 * 判断当前用户语音是否被屏蔽
	 *
	 * **/
	public static boolean isBlockDisable(int uid){
		// Returns true for the local user and for any shield value other than 1 or 2. With shield
		// 1, another user gives true only while SpeexInfo.isPlaying(uid) holds; with shield 2 the
		// result is false. Example: shield 1 and a uid that is not playing return false.
		boolean result = true;
		//取出当前屏蔽的值
		int shield = SpeexInfo.getShield();
		if (uid!=SpeexInfo.getMid()){
			if (shield == 1) {
				if (SpeexInfo.isPlaying(uid)) {
					result = true;
				}else{
					result = false;
				}
			} else if (shield == 2) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Returns true on every call.
	 */
	public static boolean isClickable() {
		boolean res = true;
		return res;
	}
	/**
	 * Resets the shared static state and counters and clears mSec, mUID and mKey. Threads, maps
	 * and the play queue are left as they are.
	 */
	public static void resetState(){
		voiceState = SpeexManager.VOICE_SERVER_IDLE;
		voiceSpeakState = VOICE_RECODER_IDLE;
		speexState = SpeexManager.VOICE_SPEEX_IDLE;
		sendSpeexCutNum = 0;
		responseSpeexCutNum = 0;
		responseSpeexCutEnd = false;
		mSec = 0;
		mUID = 0;
		mKey = "";
	}
}
