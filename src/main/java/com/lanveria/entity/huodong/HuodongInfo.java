/*
 * Holds one shared set of activity-page values, such as URL, room, blinds, seat and table money,
 * behind a lazily created instance. HuodongManager writes it from parsed messages. The values stay
 * until they are overwritten or until release swaps in a new, empty instance.
 */
package com.lanveria.entity.huodong;

import android.text.TextUtils;

/** 
 * 活动相关的类
 */
public class HuodongInfo {

	/**
	 * Created on the first getInstance call and replaced by release, never set back to null.
	 */
	private static HuodongInfo instance;
	private String huodongUrl;
	private String huodongAc;
	private String huodongAuser;
	/**
	 * Numeric fields start at 0 and text fields at null until a setter runs.
	 */
	private int gameScene = 0;
	private long roomId = 0;
	private int roomType = 0;
	private long smallBlind = 0;
	private String roomName = null;
	private long venueCosts = 0;
	private String attr = null;
	private int seatId = 0;
	private String subKey = null;
	private int tableMoney = 0;
	private String ccgateOpen = null;

	public String getccgateOpen() {
		return ccgateOpen;
	}

	public void setccgateOpen(String ccgateOpen) {
		this.ccgateOpen = ccgateOpen;
	}

	public String getAttr() {
		// A null or empty attr reads as the empty JSON object text, so callers can parse it
		// without a null check.
		return TextUtils.isEmpty(attr) ? "{}" : attr;
	}

	public int getGameScene() {
		return gameScene;
	}

	public String getHuodongAc() {
		return huodongAc;
	}

	public String getHuodongAuser() {
		return huodongAuser;
	}

	public String getHuodongUrl() {
		return huodongUrl;
	}

	public long getRoomId() {
		return roomId;
	}
	public String getRoomName() {
		return roomName;
	}

	public int getRoomType() {
		return roomType;
	}

	public int getSeatId() {
		return seatId;
	}
	
	public long getSmallBlind() {
		return smallBlind;
	}
	public long getVenueCosts() {
		return venueCosts;
	}
	public String getsubKey() {
		return subKey;
	}

	public static HuodongInfo getInstance() {
		if (instance == null) {
			instance = new HuodongInfo();
		}
		
		return instance;
	}

	/**
	 * Replaces the shared instance with a fresh one holding defaults of 0 or null; code that kept
	 * a reference to the old object still sees its old values.
	 */
	public void release() {
		instance = new HuodongInfo();
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	
	public void setGameScene(int gameScene) {
		this.gameScene = gameScene;
	}

	public void setHuodongAc(String auth) {
		this.huodongAc = auth;
	}

	public void setHuodongAuser(String auth) {
		this.huodongAuser = auth;
	}

	public void setHuodongUrl(String huodongUrl) {
		this.huodongUrl = huodongUrl;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}
	public void setSmallBlind(long smallBlind) {
		this.smallBlind = smallBlind;
	}
	public void setVenueCosts(long venueCosts) {
		this.venueCosts = venueCosts;
	}
	public void setsubKey(String subKey) {
		this.subKey = subKey;
	}
	public int gettableMoney() {
		return tableMoney;
	}
	public void settableMoney(int tableMoney) {
		this.tableMoney = tableMoney;
	}
}
