/*
 * Handles JSON messages from the game about the activity page. Each handler parses msg, may store
 * values in the shared HuodongInfo and forwards the event to mGameActivity.huodongPopwindow. Only
 * loginRoom and showHuodongPop create that window when it is absent; the other handlers leave it
 * alone when it is null, and logoutHuodong destroys it and resets HuodongInfo. Apart from
 * loginRoom and showHuodongPop, callbackId is not used. In most handlers a parse failure is only
 * printed, so values read before the failing key are used and the rest keep their defaults.
 */
package com.lanveria.entity.huodong;

import static com.lanveria.activity.GameActivity.mGameActivity;

import com.lanveria.utils.LogUtil;

import org.json.JSONObject;

/** 
 * 活动管理类
 */
public class HuodongManager {

	/**
	 * 活动数据上报
	 */
	public void ccgateH5HttpCallback(String callbackId, String msg) {
		String callbackId2 = null;
		String data = null;
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject(msg);
			// If h5_data or h5_result is missing, the keys read before it keep their values and
			// the rest reach the page as null.
			callbackId2 = jsonObject.getString("h5_callbackId");
			data = jsonObject.getString("h5_data");
			result = jsonObject.getString("h5_result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Nothing is reported back when no window exists.
		if (mGameActivity.huodongPopwindow != null) {
			mGameActivity.huodongPopwindow.callBackTojs(callbackId2, data, result);
		}
	}
	
	/**
	 * 牌桌结算时游戏局数结果
	 */
	public void finalGameResult(String callbackId, String msg) {
		String gameResult2 = null;
		try {
			JSONObject jsonObject = new JSONObject(msg);
			// A missing gameResult key sends null to the window.
			gameResult2 = jsonObject.getString("gameResult");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mGameActivity.huodongPopwindow != null) {
			mGameActivity.huodongPopwindow.finalGameResult(gameResult2);
		}
	}
	
	/**
	 * 进入房间下发消息
	 */
	public void loginRoom(String callbackId, String msg) {
		String gameResult2 = null;
		String ac = null;
		String auser = null;
		long roomId = 0;
		int roomType = 0;
		long smallBlind = 0;
		String roomName = null;
		long venueCosts = 0;
		String attr = null;
		int tableMoney = 0;
		// Keys are read in order inside one try block. A failure ends the call before HuodongInfo
		// is written, so the values from the previous call are kept.
		try {
			JSONObject jsonObject = new JSONObject(msg);
			// The url key fills gameResult2, which becomes both the HuodongInfo URL and the URL of
			// any window built below.
			gameResult2 = jsonObject.getString("url");
			ac = jsonObject.getString("ac");
			auser = jsonObject.getString("auser");
			roomId = jsonObject.getLong("roomId");
			roomType = jsonObject.getInt("roomType");
			smallBlind = jsonObject.getLong("smallBlind");
			roomName = jsonObject.getString("roomName");
			venueCosts = jsonObject.getLong("venueCosts");
			attr = jsonObject.getString("attr");
			tableMoney = jsonObject.getInt("tableMoney");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		HuodongInfo.getInstance().setHuodongAc(ac);
		HuodongInfo.getInstance().setHuodongAuser(auser);
		HuodongInfo.getInstance().setHuodongUrl(gameResult2);
		HuodongInfo.getInstance().setRoomId(roomId);
		HuodongInfo.getInstance().setRoomType(roomType);
		HuodongInfo.getInstance().setRoomName(roomName);
		HuodongInfo.getInstance().setSmallBlind(smallBlind);
		HuodongInfo.getInstance().setVenueCosts(venueCosts);
		HuodongInfo.getInstance().setAttr(attr);
		HuodongInfo.getInstance().settableMoney(tableMoney);
		
		// An existing window is only told about the new room; callbackId is used only when the
		// window is built here, with false for the show flag, banner id 0 and from id 2.
		String callbackId2 = callbackId;
		if (mGameActivity.huodongPopwindow != null) {
			mGameActivity.huodongPopwindow.loginRoom();
		} else {
			mGameActivity.huodongPopwindow = new HuodongPopwindow(mGameActivity, gameResult2, false , new HuodongPopwindow.HuodongPopCallback(callbackId2));
			mGameActivity.huodongPopwindow.setBannerId(0);
			mGameActivity.huodongPopwindow.setFromId(2);
		}
	}
	
	/**
	 * 关闭活动
	 */
	public void logoutHuodong(String callbackId, String msg) {
		// Destroys and drops the window, then resets HuodongInfo, so the next loginRoom or
		// showHuodongPop starts from an empty state and builds a new window.
		if (mGameActivity.huodongPopwindow != null) {
			mGameActivity.huodongPopwindow.destroy();
			mGameActivity.huodongPopwindow = null;
		}
		HuodongInfo.getInstance().release();
	}
	
	/**
	 * 退出房间下发通知
	 */
	public void logoutRoom(String callbackId, String msg) {
		long roomId = 0;
		try {
			JSONObject jsonObject = new JSONObject(msg);
			roomId = jsonObject.getLong("roomId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// HuodongInfo is updated only while a window exists; a missing or bad roomId is written as
		// 0.
		if (mGameActivity.huodongPopwindow != null) {
			HuodongInfo.getInstance().setRoomId(roomId);
			mGameActivity.huodongPopwindow.logoutRoom();
		}
	}
	
	/**
	 * 大喇叭推送
	 */
	public void loudspeakerPush(String callbackId, String msg) {
		String gameResult2 = null;
		try {
			JSONObject jsonObject = new JSONObject(msg);
			gameResult2 = jsonObject.getString("loudSpeaker");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mGameActivity.huodongPopwindow != null) {
			mGameActivity.huodongPopwindow.loudspeakerPush(gameResult2);
		}
	}
	
	/**
	 * 调用打开活动
	 */
	public void showHuodongPop(String callbackId, String msg) {
		LogUtil.d("HuodongManager", msg);
		String url = null;
		String ac = null;
		String auser = null;
		int gameScene = 0;
		long roomId = 0;
		int roomType = 0;
		long smallBlind = 0;
		String roomName = null;
		long venueCosts = 0;
		String attr = null;
		int seatId = 0;
		int acId = 0;
		int fromId = 0;
		// -1 means "do not show". A partial message ends the call before anything is stored or
		// shown. Any other value, including 0, shows the window.
		int needShow = -1;
		String subKey = null;
		String ccgateOpen = null;
		try {
			JSONObject jsonObject = new JSONObject(msg);
			url = jsonObject.getString("url");
			ac = jsonObject.getString("ac");
			auser = jsonObject.getString("auser");
			gameScene = jsonObject.getInt("gameScene");
			roomId = jsonObject.getLong("roomId");
			roomType = jsonObject.getInt("roomType");
			smallBlind = jsonObject.getLong("smallBlind");
			roomName = jsonObject.getString("roomName");
			venueCosts = jsonObject.getLong("venueCosts");
			attr = jsonObject.getString("attr");
			seatId = jsonObject.getInt("seatId");
			acId = jsonObject.getInt("acId");
			fromId = jsonObject.getInt("fromId");
			needShow = jsonObject.getInt("needShow");
			subKey = jsonObject.getString("subkey");
			ccgateOpen = jsonObject.getString("ccGateOpen");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// As in loginRoom, fields are written here only after the whole message has parsed.
		HuodongInfo.getInstance().setHuodongAc(ac);
		HuodongInfo.getInstance().setHuodongAuser(auser);
		HuodongInfo.getInstance().setHuodongUrl(url);
		HuodongInfo.getInstance().setGameScene(gameScene);
		HuodongInfo.getInstance().setRoomId(roomId);
		HuodongInfo.getInstance().setRoomType(roomType);
		HuodongInfo.getInstance().setRoomName(roomName);
		HuodongInfo.getInstance().setSmallBlind(smallBlind);
		HuodongInfo.getInstance().setVenueCosts(venueCosts);
		HuodongInfo.getInstance().setSeatId(seatId);
		HuodongInfo.getInstance().setAttr(attr);
		HuodongInfo.getInstance().setsubKey(subKey);
		HuodongInfo.getInstance().setccgateOpen(ccgateOpen);
		boolean show = true;
		if (needShow == -1) {
			show = false;
		}
		
		String callbackId2 = callbackId;
		// A new window is built with this callbackId and given the banner, from id and sub key. An
		// existing window keeps the callback it was built with, and when show is false it gets
		// nothing beyond the stored HuodongInfo values.
		if (mGameActivity.huodongPopwindow == null) {
			mGameActivity.huodongPopwindow = new HuodongPopwindow(mGameActivity, url, show, new HuodongPopwindow.HuodongPopCallback(callbackId2));
			mGameActivity.huodongPopwindow.setBannerId(acId);
			mGameActivity.huodongPopwindow.setFromId(gameScene);
			mGameActivity.huodongPopwindow.setSubKey(subKey);
		} else {
			// Example: needShow 0 on an open window shows it, sets banner acId and the sub key,
			// then opens gameScene; needShow -1 leaves the window untouched.
			if (show) {
				mGameActivity.huodongPopwindow.show();
				mGameActivity.huodongPopwindow.setBannerId(acId);
				mGameActivity.huodongPopwindow.setSubKey(subKey);
				mGameActivity.huodongPopwindow.openActivity(gameScene);
			}
		}
	}
	
	/**
	 * 坐下
	 */
	public void userSit(String callbackId, String msg) {
		long roomId = 0;
		int seatId = 0;
		try {
			JSONObject jsonObject = new JSONObject(msg);
			roomId = jsonObject.getLong("roomId");
			seatId = jsonObject.getInt("seatId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both ids are written only while a window exists; if seatId is missing, the parsed roomId
		// is kept and seatId is written as 0.
		if (mGameActivity.huodongPopwindow != null) {
			HuodongInfo.getInstance().setRoomId(roomId);
			HuodongInfo.getInstance().setSeatId(seatId);
			mGameActivity.huodongPopwindow.userSit();
		}
	}
	
	/**
	 * 站起
	 */
	public void userStand(String callbackId, String msg) {
		long roomId = 0;
		int seatId = 0;
		try {
			JSONObject jsonObject = new JSONObject(msg);
			roomId = jsonObject.getLong("roomId");
			seatId = jsonObject.getInt("seatId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Handled the same way as userSit, except that a missing roomId writes 0 for both ids,
		// because roomId is read first.
		if (mGameActivity.huodongPopwindow != null) {
			HuodongInfo.getInstance().setRoomId(roomId);
			HuodongInfo.getInstance().setSeatId(seatId);
			mGameActivity.huodongPopwindow.userStand();
		}
	}
}
