/*
 * Holds the voice session as process-wide static state: room and user ids, server address,
 * playback and shield settings, recording times and the one SpeexManager. Other voice classes use
 * it through getters and setters, most of which only store or return the value. initSpeexManager
 * has to run before anything reads speexManager, the PacketProcesser_Speex constructor among them.
 */
package com.lanveria.entity.voice.socket.speex;

import android.media.AudioTrack;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.voice.SpeexManager;

import java.util.ArrayList;

public class SpeexInfo {
	public static final int NATIVE_ACTION_ADDHISTORY = 1;// 增加历史记录
	public static final int NATIVE_ACTION_TOAST = 2;// 总的toast
	public static final int NATIVE_ACTION_CONNECT = 3;// 连上服务器
	public static final int NATIVE_ACTION_SENDERROR = 4;// 发送失败

	/**
	 * Stored by reference: getUserIDs returns the same list object that setUserIDs was given.
	 */
	private static ArrayList<Integer> userIDs;
	private static int roomId;// 房间号

	private static ArrayList<Integer> playIDs;// 当前正在播放的用户id
	
	private static int playerNum;
	private static int shield;
	private static boolean autoPlay = true;//默认自动 播放   
	private static int openAi = 0;
	public static String lastPlayKey; // 播放过的文件key值
	private static long mid;
	private static String mnick;

	private static String ip;
	private static int port;
	
	private static short speexLen;
	private static long startRecordTime = 0;// 开始录音时间
	private static long endRecordTime = 0;// 结束录音时间
	private static int gameID = 1006;// 默认1006

	public static SpeexManager speexManager;

	public static AudioTrack track;

	public static long getEndRecordTime() {
		return endRecordTime;
	}

	/**
	 * Narrows the stored int to short; the default 1006 fits.
	 */
	public static short getGameID() {
		return (short) gameID;
	}

	public static String getIp() {
		return ip;
	}

	public static long getMid() {
		return mid;
	}

	public static String getMnick() {
		return mnick;
	}
	
	public static int getOpenAi() {
		return openAi;
	}

	public static ArrayList<Integer> getPlayIDs() {
		return playIDs;
	}

	public static int getPlayerNum() {
		return playerNum;
	}

	public static int getPort() {
		return port;
	}

	public static int getRoomId() {
		return roomId;
	}

	public static int getShield() {
		return shield;
	}

	/**
	 * Rounds the recorded span in milliseconds to whole seconds: start 1000 and end 3600 give 2.6
	 * + 0.5 = 3.1, cast to 3. A span of -2000 gives -1.5, cast to -1, which is returned as 0.
	 */
	public static short getSpeexLen() {
		short _s = (short) ((endRecordTime - startRecordTime) / 1000.0 + 0.5);
		return (_s < 0) ? 0 : _s;
	}

	public static long getStartRecordTime() {
		return startRecordTime;
	}

	public static ArrayList<Integer> getUserIDs() {
		return userIDs;
	}

	/**
	 * Creates and initialises the manager on the first call only, using GameActivity.mGameActivity
	 * as it is at that moment; later calls keep it.
	 */
	public static void initSpeexManager() {
		if (speexManager == null) {
			speexManager = new SpeexManager(GameActivity.mGameActivity);
			speexManager.init();
		}
	}

	public static boolean isAutoPlay() {
		return autoPlay;
	}

	/**
	 * playIDs starts null, so this throws until setPlayIDs has supplied a list.
	 */
	public static boolean isPlaying(int _userID) {
		for (int userID : SpeexInfo.playIDs) {
			if (userID == _userID) {
				return true;
			}
		}
		return false;
	}


	public static void setAutoPlay(boolean autoPlay) {
		SpeexInfo.autoPlay = autoPlay;
	}

	public static void setEndRecordTime(long endRecordTime) {
		SpeexInfo.endRecordTime = endRecordTime;
	}

	public static void setGameID(int gameID) {
		SpeexInfo.gameID = gameID;
	}

	public static void setIp(String ip) {
		SpeexInfo.ip = ip;
	}

	public static void setMid(long mid) {
		SpeexInfo.mid = mid;
	}

	public static void setMnick(String mnick) {
		SpeexInfo.mnick = mnick;
	}

	public static void setOpenAi(int openAi) {
		SpeexInfo.openAi = openAi;
	}

	public static void setPlayIDs(ArrayList<Integer> playIDs) {
		SpeexInfo.playIDs = playIDs;
	}

	public static void setPlayerNum(int playerNum) {
		SpeexInfo.playerNum = playerNum;
	}

	public static void setPort(int port) {
		SpeexInfo.port = port;
	}

	public static void setRoomId(int roomId) {
		SpeexInfo.roomId = roomId;
	}

	public static void setShield(int shield) {
		SpeexInfo.shield = shield;
	}

	public static void setSpeexLen(short speexLen) {
		SpeexInfo.speexLen = speexLen;
	}

	public static void setStartRecordTime(long startRecordTime) {
		SpeexInfo.startRecordTime = startRecordTime;
	}

	public static void setUserIDs(ArrayList<Integer> userIDs) {
		SpeexInfo.userIDs = userIDs;
	}

}
