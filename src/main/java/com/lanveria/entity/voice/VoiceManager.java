/*
 * Bridges a Lua script layer and the Speex voice chat engine in both directions. The static
 * methods build small key-value maps tagged with an "action" code: 1 adds a voice entry, 2 shows a
 * prompt, 3 reports the connection and 4 reports an audio error. They hand these maps to callLua,
 * which turns them into JSON and delivers them on the Lua thread. The instance methods take a JSON
 * string from the script side and read their fields, keeping defaults if parsing fails. They write
 * the results into static state held by SpeexInfo and SpeexManager, and startPlay, startRecord and
 * recordOver drive playback and recording through that shared state.
 */
package com.lanveria.entity.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.lanveria.entity.common.OnThreadTask;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.common.ThreadTask;
import com.lanveria.entity.sysInfo.PermissionUtil;
import com.lanveria.entity.voice.socket.speex.CMD_Speex;
import com.lanveria.entity.voice.socket.speex.SpeexInfo;
import com.lanveria.made.AppActivity;
import com.lanveria.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

public class VoiceManager {

	/**
	 * Lua function called after each message; the payload is first stored in a dictionary entry
	 * whose group and key are both LUA_RESPOND_GROUP.
	 */
	public static final String LUA_RESPOND_FUNC = "socket_voice_response";
	public static final String LUA_RESPOND_GROUP = "socket_voice_group";

	/**
	 * 通知Lua显示提示
	 * @param msgType
	 */
	public static void showToast(final int msgType) {
		// msgType is forwarded unchanged; startRecord sends 1 when the voice server is not in
		// state 8193.
		TreeMap<String, Object> msgMap = new TreeMap<String, Object>();
		int action = 2;
		msgMap.put("msgType", msgType);
		msgMap.put("action", action);
		callLua(msgMap);
	}
	public static void connectSocket(final int connect) {
		TreeMap<String, Object> msgMap = new TreeMap<String, Object>();
		int action = 3;
		msgMap.put("connect", connect);
		msgMap.put("action", action);
		callLua(msgMap);
	}
	/**
	 * 添加语音到聊天内容
	 * @param uid
	 * @param mKey
	 * @param nSec
	 * @param isPlay
	 */
	public static void addVoiceToHistory(final int uid , final String mKey , final short nSec , final int isPlay) {
		Log.i("voice", "addVoiceToHistory uid = " + uid  + ", mKey = " + mKey);
		TreeMap<String, Object> msgMap = new TreeMap<String, Object>();
		int action = 1;
		msgMap.put("uid", uid);
		msgMap.put("mKey", mKey);
		msgMap.put("nSec", nSec);
		msgMap.put("isPlay", isPlay);
		msgMap.put("action", action);
		callLua(msgMap);
	}
	public static void sendAudioError() {
		TreeMap<String, Object> msgMap = new TreeMap<String, Object>();
		int action = 4;
		msgMap.put("action", action);
		callLua(msgMap);
	}
	/**
	 * A null map is replaced by an empty one, so the script still receives a JSON object. The
	 * string is built on the caller's thread and captured as final, so the Runnable only reads a
	 * finished string. The dictionary must be set before call_lua so the Lua function finds the
	 * payload. TreeMap keeps keys sorted, so addVoiceToHistory yields action, isPlay, mKey, nSec,
	 * uid in that order.
	 */
	public static void callLua(TreeMap<String, Object> imp ) {
		if (imp == null) {
			imp = new TreeMap<String, Object>();
		}
		JsonUtil jsonUtil = new JsonUtil(imp);
		final String result = jsonUtil.toString();
		AppActivity.mActivity.runOnLuaThread(new Runnable(){
			@Override
			public void run() {
				AppActivity.dict_set_string(LUA_RESPOND_GROUP, LUA_RESPOND_GROUP, result);
				Log.i("voice", "************************** voice callLua result = " + result);
				AppActivity.call_lua(LUA_RESPOND_FUNC);
			}
		});
	}
	
	/**
	 * 开启语音
	 * 
	 * @param imp
	 */
	public void openSpeex(String imp , String jsonStr) {
		// These defaults stay if the JSON is invalid or a key is missing. The getters run in
		// order, so a missing "nick" keeps gameId, mid and roomId already read but leaves nick, ip
		// and port at these defaults; the login below still runs.
		String nick = "";
		int port = 0;
		int gameId = 0;
		long mid = 0;
		int roomId = 0;
		String ip = "";
		try {
			
			JSONObject json = null;
			json = new JSONObject(jsonStr);
			gameId = json.getInt("gameId");
			mid = json.getLong("mid");
			roomId = json.getInt("roomId");
			nick = json.getString("nick");
			ip = json.getString("ip");
			port = json.getInt("port");
		} catch (Exception e) {
			e.printStackTrace();
		}
		SpeexInfo.setRoomId(roomId);
		SpeexInfo.setGameID(gameId);
		SpeexInfo.setMid(mid);
		SpeexInfo.setMnick(nick);
		SpeexInfo.setIp(ip);
		SpeexInfo.setPort(port);

		// The connection settings are stored first, so init and sendLogin_speex see them; without
		// a speexManager the values are only kept.
		if (SpeexInfo.speexManager != null) {
			SpeexInfo.speexManager.init();
			SpeexInfo.speexManager.sendLogin_speex();
		}
	}

	/**
	 * 配置更新ID
	 * 
	 * @param imp
	 */
	public void updateUids(String imp , String jsonStr) {
		String uids = "";
		String playIds = "";
		try {
			JSONObject json = null;
			json = new JSONObject(jsonStr);
			uids = json.getString("uids");
			playIds = json.getString("playIds");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both fields are comma-separated integer lists such as "12,34", and an empty string gives
		// an empty list. An entry with a blank, as in "12, 34", makes Integer.valueOf throw
		// NumberFormatException, which is outside the try and leaves the method.
		ArrayList<Integer> userId = new ArrayList<Integer>();
		if (uids != null && !uids.equals("")) {
			String[] user = uids.split(",");
			for (int i = 0; i < user.length; i++) {
				userId.add(Integer.valueOf(user[i]));
			}
		}


		ArrayList<Integer> playUser = new ArrayList<Integer>();
		if (playIds != null && !playIds.equals("")) {
			String[] user = playIds.split(",");
			for (int i = 0; i < user.length; i++) {
				playUser.add(Integer.valueOf(user[i]));
			}
		}
		
		SpeexInfo.setPlayIDs(playUser);
		SpeexInfo.setUserIDs(userId);
	}

	/**
	 * 配屏蔽用户
	 * 
	 * @param imp
	 */
	public void setShielding(String imp , String jsonStr) {
		int mtype = 0;
		
		try {
			JSONObject json = null;
			json = new JSONObject(jsonStr);
			mtype = json.getInt("mtype");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SpeexInfo.setShield(mtype);
	}

	/**
	 * 是否自动播放
	 * 
	 * @param imp
	 */
	public void setAutoPlay(String imp , String jsonStr) {
		// Starts at 1, so autoplay stays on when the JSON can't be read; any value other than 1
		// turns it off.
		int auto = 1;
		try {
			JSONObject json = null;
			json = new JSONObject(jsonStr);
			auto = json.getInt("auto");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (auto == 1) {
			SpeexInfo.setAutoPlay(true);
		} else {
			SpeexInfo.setAutoPlay(false);
		}
	}

	/**
	 * 初始化语音记录目录
	 * 
	 * @param imp
	 */
	public void initVoiceDir(String imp , String jsonStr) {
		// The size check and delete run off the UI thread; both UI callbacks are empty.
		ThreadTask.start(null, null, false, new OnThreadTask() {

			@Override
			public void onThreadRun() {
				File nf = new File(SDTools.getTempPath() + File.separator + "voice");
				// The 60 is in whatever unit SDTools.getDirSize returns, and the whole voice
				// folder is removed, not only older files.
				if (SDTools.getDirSize(nf) > 60) {// 缓存文件夹过大则删除
					SDTools.deleteDir(nf);
				}

			}

			@Override
			public void onAfterUIRun() {

			}

			@Override
			public void onUIBackPressed() {

			}
		});
	}

	/**
	 * 退出语音
	 * 
	 * @param imp
	 */
	public void exitSpeex(String imp , String jsonStr) {
		if (SpeexInfo.speexManager != null) {
			SpeexInfo.speexManager.voiceExit();
		}
	}
	/**
	 * 退出登录语音
	 * 
	 * @param imp
	 */
	public void logoutSpeex(String imp , String jsonStr) {
		if (SpeexInfo.speexManager != null) {
			SpeexInfo.speexManager.logout();
		}
	}

	/**
	 * 语音播放
	 * 
	 * @param imp
	 * @param jsonStr
	 *            mtype为0则改变录音状态，为3则停止播放，其他为播放/暂停mKey对应的语音
	 */
	public void startPlay(String imp , String jsonStr) {
		// mtype starts at 0, so a parse failure falls into the recording-state branch rather than
		// playback.
		int mtype = 0;
		String mKey = "";
		try {
			JSONObject json = null;
			json = new JSONObject(jsonStr);
			mKey = json.getString("mKey");
			mtype = json.getInt("mtype");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same switch as recordOver: server state 8193 sets the speak state to 4101, and voice
		// state 4 sets it to 4104; when both hold, 4104 wins because it is written last.
		if (mtype == 0) {
			if (CMD_Speex.voiceServerState == 8193) {
				SpeexManager.voiceSpeakState = 4101;
			}
			if (SpeexManager.getVoiceState() == 4) {
				SpeexManager.voiceSpeakState = 4104;
			}
		} else if (mtype == 3) {
			// Marks the key as 3 and releases the track; clearing the reference makes the next
			// play build a new one.
			if (SpeexInfo.track != null) {
				SpeexInfo.speexManager.mKeyStateMap.put(mKey, 3);
				SpeexInfo.track.stop();
				SpeexInfo.track.release();
				SpeexInfo.track = null;
			}
		} else {
			// For the key played last, a playing track is paused and marked 2 and a paused one
			// resumes and is marked 1. Any other state falls through and the clip restarts from
			// the beginning.
			if (mKey.equals(SpeexInfo.lastPlayKey)) {
				if (SpeexInfo.track != null
						&& SpeexInfo.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
					SpeexInfo.speexManager.mKeyStateMap.put(mKey, 2);
					SpeexInfo.track.pause();
					return;
				} else if (SpeexInfo.track != null
						&& SpeexInfo.track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
					SpeexInfo.speexManager.mKeyStateMap.put(mKey, 1);
					SpeexInfo.track.play();
					return;
				}
			}
			SpeexInfo.speexManager.mKeyStateMap.put(mKey, 1);
			if (SpeexInfo.track != null
					&& SpeexInfo.track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
				SpeexInfo.track.stop();
				SpeexInfo.track.release();
			}
			byte[] vos = SpeexInfo.speexManager.getmKeyToUserVoice().get(mKey)
					.getSzCentent(mKey);
			// MODE_STATIC needs the whole clip in the buffer, so the size is the larger of the
			// platform minimum and the clip length; 2 seconds of 8000 Hz mono 16-bit PCM is 32000
			// bytes.
			int length = AudioTrack.getMinBufferSize(8000,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
			if (vos != null && length < vos.length) {
				length = vos.length;
			}

			SpeexInfo.track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
					length, AudioTrack.MODE_STATIC);
			// With no data the track is still created and becomes the current track, but nothing
			// is written or played.
			if (vos != null) {
				SpeexInfo.track.write(vos, 0, vos.length);
				SpeexInfo.track.play();
			}

			// Remembering the key is what lets a second call with the same key toggle pause and
			// resume.
			SpeexInfo.lastPlayKey = mKey;
		}
	}
	
	/**
	 * 开始录音
	 * 
	 * @param imp
	 */
	public void startRecord(String imp , String jsonStr) {
		String uids = "";
		try {
			JSONObject json = null;
			json = new JSONObject(jsonStr);
			uids = json.getString("uids"); 

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		PermissionUtil.checkAudioPermissions("voiceManager.startRecord");
		
		ArrayList<Integer> mids = new ArrayList<Integer>();
		if (uids!=null&&!uids.equals("")) {
			String[] mid = uids.split(",");

			for (int i = 0; i < mid.length; i++) {
				mids.add(Integer.valueOf(mid[i]));
			}
		
		}
		// Replaces the engine's user IDs, using the same comma-separated parsing and rules as
		// updateUids.
		SpeexInfo.setUserIDs(mids);
		SpeexManager.newClickTime = System.currentTimeMillis();
		// If the voice state is 1, 2 or 4101, only the IDs and click time change. Otherwise, with
		// server state 8193, the speak state becomes 4098, the sending flag is set and the start
		// time is recorded; with any other server state the script is asked to show prompt 1.
		if ((SpeexManager.getVoiceState() != 1
				&& SpeexManager.getVoiceState() != 2
				&& SpeexManager.getVoiceState() != 4101)) {
			if (CMD_Speex.voiceServerState == 8193) {
				SpeexManager.voiceSpeakState = 4098;
				SpeexManager.isSendSpeexIng = true;
				SpeexInfo.setStartRecordTime(System.currentTimeMillis());
			} else {
				showToast(1);
			}
		}
	}
		
	/**
	 * 结束录音
	 * 
	 * @param imp
	 */
	public void recordOver(String imp , String jsonStr) {
		Log.i("voice" , "recordOver - " 
				+ SpeexManager.getVoiceState()
				+ ", vo - " + CMD_Speex.voiceServerState);
		// The sending flag and end time change only in server state 8193; the voice state 4 check
		// is independent and overrides the speak state with 4104.
		if (CMD_Speex.voiceServerState == 8193) {
			SpeexManager.voiceSpeakState = 4101;
			SpeexManager.isSendSpeexIng = false;
			SpeexInfo.setEndRecordTime(System.currentTimeMillis());
		}
		if (SpeexManager.getVoiceState() == 4) {
			SpeexManager.voiceSpeakState = 4104;
		}
		// Set on every call, as the counterpart of newClickTime set in startRecord.
		SpeexManager.lastClickTime = System.currentTimeMillis();
	
	}

}
