/*
 * Process-wide store of the signed-in player's values, created once on first use. put() writes
 * into one map under the instance lock, and the private typed readers convert whatever type
 * arrived there, be it a number, a boolean or numeric text. pick() lets a getter accept several
 * server field names by taking the first key present. Session flags are public fields outside the
 * map; clear() empties the map and resets some flags, and reset() calls clear() and then resets
 * others.
 */
package com.lanveria.texaspoker.application.data;

import android.graphics.Bitmap;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The signed-in player's data. Every value lives in one key/value map under the names the PHP server
 * and the H5 pages use ("mid", "mtkey", "mnick", "mmoney", ...), so that login replies can store
 * them with put() and the typed getters read them back.
 */
public class PlayerData {

	private static PlayerData instance;

	public static synchronized PlayerData getInstance() {
		if (instance == null)
			instance = new PlayerData();
		return instance;
	}

	/**
	 * Every read and write of this map in the class runs under this instance's lock.
	 */
	private final HashMap<String, Object> values = new HashMap<String, Object>();
	private final HashMap<String, String> extraInfo = new HashMap<String, String>();

	// 状态标志
	public int bankruptCheckFlag;
	public boolean isFixedTable;
	public boolean isInMatch;
	public boolean isLoading;
	public boolean loggedOut;
	public boolean lotteryEnabled = true;
	/**
	 * Both lottery strings go back to null in reset(), not in clear().
	 */
	public String lotteryResult;
	public String lotteryToast;
	public int marketCheckState;
	public int matchType;
	public boolean newUserHookFired;
	public String payEntrance = "";
	public boolean reliefReceived;
	public boolean shouldReportSave;

	// ---- generic map access ----

	public synchronized void put(String key, Object value) {
		// A null key is ignored and a null value deletes the key, so contains() turns false and
		// the typed getters return their defaults.
		if (key == null)
			return;
		if (value == null)
			values.remove(key);
		else
			values.put(key, value);
	}

	public synchronized Object getValue(String key) {
		return values.get(key);
	}

	public synchronized boolean contains(String key) {
		return values.containsKey(key);
	}

	/** Web parameters as a JSON object string; each field is stored under its own key. */
	public void setWebParams(String json) {
		if (json == null || json.length() == 0)
			return;
		try {
			// On malformed text the parse fails before any put, so nothing is stored; otherwise
			// each top-level field becomes its own key, and a JSON null is stored as
			// JSONObject.NULL rather than removed.
			JSONObject obj = new JSONObject(json);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				put(k, obj.opt(k));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Map<String, String> getExtraInfo() {
		return extraInfo;
	}

	/** Forgets the session (account, room and flags), e.g. when the server logged the player out. */
	public synchronized void reset() {
		// clear() is synchronized too; Java monitors are reentrant, so this nested call does not
		// block.
		clear();
		isFixedTable = false;
		isInMatch = false;
		isLoading = false;
		lotteryResult = null;
		lotteryToast = null;
		shouldReportSave = false;
	}

	/** Clears everything, e.g. on logout. */
	public synchronized void clear() {
		// lotteryEnabled, loggedOut and payEntrance keep their values through both clear() and
		// reset().
		values.clear();
		extraInfo.clear();
		bankruptCheckFlag = 0;
		marketCheckState = 0;
		matchType = 0;
		reliefReceived = false;
		newUserHookFired = false;
	}

	// ---- typed helpers ----

	/** The first of the keys that holds a value, so server field aliases are all understood. */
	private String pick(String... keys) {
		// Example: with only "nick" stored, pick("mnick", "nick") returns "nick"; with neither it
		// returns "mnick", whose lookup then yields the default. With no keys at all, keys[0]
		// throws ArrayIndexOutOfBoundsException.
		for (String k : keys) {
			if (contains(k))
				return k;
		}
		return keys[0];
	}

	private int getInt(String key, int def) {
		Object v = getValue(key);
		// Numbers truncate through intValue and Booleans map to 1 or 0; anything else is parsed as
		// a double and cast, so "12.9" gives 12 and " 7 " gives 7, while unparsable text returns
		// def.
		if (v instanceof Number)
			return ((Number) v).intValue();
		if (v instanceof Boolean)
			return ((Boolean) v).booleanValue() ? 1 : 0;
		if (v != null) {
			try {
				return (int) Double.parseDouble(v.toString().trim());
			} catch (NumberFormatException e) {
			}
		}
		return def;
	}

	private long getLong(String key, long def) {
		Object v = getValue(key);
		if (v instanceof Number)
			return ((Number) v).longValue();
		if (v != null) {
			try {
				// Text is tried as an exact long first, so "9007199254740993" keeps every digit,
				// and only then as a double, so "1.5e3" gives 1500; a stored Boolean matches
				// neither and returns def.
				return Long.parseLong(v.toString().trim());
			} catch (NumberFormatException e) {
				try {
					return (long) Double.parseDouble(v.toString().trim());
				} catch (NumberFormatException e2) {
				}
			}
		}
		return def;
	}

	private String getString(String key, String def) {
		Object v = getValue(key);
		// Any stored object is read through toString, so a stored 5 gives "5"; only an absent key
		// gives def.
		return v == null ? def : v.toString();
	}

	private boolean getBoolean(String key, boolean def) {
		Object v = getValue(key);
		if (v instanceof Boolean)
			return ((Boolean) v).booleanValue();
		if (v instanceof Number)
			return ((Number) v).intValue() != 0;
		// Text counts as true only for "true" in any case or exactly "1"; "yes" or "2" read false,
		// not def.
		if (v != null)
			return "true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString());
		return def;
	}

	/** Typed reads of any stored value; the first key that holds a value is used. */
	public int getIntValue(int def, String... keys) { return getInt(pick(keys), def); }
	/**
	 * Example: getLongValue(0L, "safebox", "bankmoney") reads "bankmoney" when only that key is
	 * stored.
	 */
	public long getLongValue(long def, String... keys) { return getLong(pick(keys), def); }
	public String getStringValue(String def, String... keys) { return getString(pick(keys), def); }

	// ---- account ----

	public int getMid() { return getInt("mid", 0); }
	/**
	 * getMid, getUserId and getUid all read "mid", so they always agree.
	 */
	public int getUserId() { return getInt("mid", 0); }
	public int getUid() { return getInt("mid", 0); }
	public String getMtkey() { return getString("mtkey", ""); }
	public String getMnick() { return getString(pick("mnick", "nick"), ""); }
	public long getMmoney() { return getLong("mmoney", 0L); }
	/**
	 * Stored as a Long; getMmoney reads it back through longValue.
	 */
	public void setMmoney(long money) { put("mmoney", Long.valueOf(money)); }
	public long getSafeBoxMoney() { return getLong(pick("safebox", "msafebox", "bankmoney"), 0L); }
	public int getMvip() { return getInt(pick("mvip", "vip"), 0); }
	public int getMvipState() { return getInt("mvipstate", 0); }
	/**
	 * Unlike getMvip, this reads only "mvip" and ignores the "vip" alias, so the two differ when
	 * the server sent just "vip".
	 */
	public int getVipLevel() { return getInt("mvip", 0); }
	public int getExp() { return getInt(pick("exp", "mexp"), 0); }
	public int getLevel() { return getInt(pick("mlevel", "level"), 0); }
	public int getGender() { return getInt(pick("msex", "sex", "mgender"), 0); }
	public int getUserType() { return getInt("usertype", 0); }
	public int getLoginType() { return getInt("logintype", 0); }
	public String getSitemid() { return getString("sitemid", ""); }
	public void setSitemid(String sitemid) { put("sitemid", sitemid); }
	public String getFallbackName() { return getString("fallbackName", ""); }
	/**
	 * Besides the Boolean written by setNewUser, a number other than 0 or the text "true" or "1"
	 * also reads true.
	 */
	public boolean isNewUser() { return getBoolean("isnew", false); }
	public void setNewUser(boolean isNew) { put("isnew", Boolean.valueOf(isNew)); }
	public void setAutomatic(boolean automatic) { put("automatic", Boolean.valueOf(automatic)); }

	public Bitmap getAvatar() {
		Object v = getValue("avatar");
		// A missing or non-Bitmap "avatar" falls back to "headBitmap", and to null when that is
		// missing too.
		return v instanceof Bitmap ? (Bitmap) v : getHeadBitmap();
	}

	public Bitmap getHeadBitmap() {
		Object v = getValue("headBitmap");
		return v instanceof Bitmap ? (Bitmap) v : null;
	}

	// ---- server-fed strings ----

	public String getBroadcastMessage() { return getString("broadcast", ""); }
	public String getActivityUrl() { return getString("actUrl", ""); }
	public String getImageUrlPrefix() { return getString("imgUrl", ""); }
	public String getInitData() { return getString("initData", ""); }
	public String getUserData() { return getString("userData", ""); }
	public long getTutorialReward() { return getLong("tutorialReward", 0L); }
	public long getSpeechBanSeconds() { return getLong("speechBan", 0L); }
	public long getEmotionBanSeconds() { return getLong("emotionBan", 0L); }

	// ---- last game result ----

	public long getLastReward() { return getLong("lastReward", 0L); }
	public int getLastRank() { return getInt("lastRank", 0); }
	public int getGameResultLevel() { return getInt("resultLevel", 0); }
	public int getGameResultType() { return getInt("resultType", 0); }
	public void setLastMoney(long money) { put("lastMoney", Long.valueOf(money)); }

	// ---- room ----

	public int getTid() { return getInt("tid", 0); }
	public void setTid(int tid) { put("tid", Integer.valueOf(tid)); }
	public void selectTable(int tid) { setTid(tid); }
	public String getRoomCode() { return getString("roomCode", ""); }
	public void setLastRoomCode(String code) { put("roomCode", code); }
	public void setLastRoomName(String name) { put("roomName", name); }
	public int getRoomMode() { return getInt("roomMode", 0); }
	public void setEnterRoomMode(int mode) { put("roomMode", Integer.valueOf(mode)); }
	public int getRoomState() { return getInt("roomState", 0); }
	public int getSeatState() { return getInt("seatState", 0); }
	public int getTtype() { return getInt("ttype", 0); }
	public void setRoomType(int type) { put("ttype", Integer.valueOf(type)); }
	public void setRoomTypeIndex(int index) { put("roomTypeIndex", Integer.valueOf(index)); }
	public void setEnterRoomTypeIndex(int index) { put("enterRoomTypeIndex", Integer.valueOf(index)); }
	public int getPreferredLevel() { return getInt("preferredLevel", 0); }
	public void setRoomId(int roomId) { put("roomId", Integer.valueOf(roomId)); }
	public void setRoomPosition(int position) { put("roomPosition", Integer.valueOf(position)); }
	public void setSelectedRoom(int room) { put("selectedRoom", Integer.valueOf(room)); }
	/**
	 * True when joinType is 1 or joinFlag reads true, so either setter alone marks a personal
	 * room.
	 */
	public boolean isPersonalRoom() { return getInt("joinType", 0) == 1 || getBoolean("joinFlag", false); }
	public void setJoinType(int type) { put("joinType", Integer.valueOf(type)); }
	public void setJoinFlag(boolean flag) { put("joinFlag", Boolean.valueOf(flag)); }
	/**
	 * Defaults to -1 rather than 0 when no index is stored.
	 */
	public int getPlayerIndex() { return getInt("playerIndex", -1); }
	public boolean isKickedByServer() { return getBoolean("kickedByServer", false); }
	public void setInRoom(boolean inRoom) { put("inRoom", Boolean.valueOf(inRoom)); }
	public void setNeedRefresh(boolean need) { put("needRefresh", Boolean.valueOf(need)); }
	public void setNeedReenter(boolean need) { put("needReenter", Boolean.valueOf(need)); }
	public void setAutoSit(boolean autoSit) { put("autoSit", Boolean.valueOf(autoSit)); }
	public void setEnterFromActivity(boolean flag) { put("enterFromActivity", Boolean.valueOf(flag)); }
	public void setEnterRoom(boolean flag) { put("enterRoom", Boolean.valueOf(flag)); }
	/**
	 * Writes the same "enterRoom" key as setEnterRoom, which AppData.setEnterRoom also reaches.
	 */
	public void setEnterRoomFlag(boolean flag) { put("enterRoom", Boolean.valueOf(flag)); }
	public void setEntrySource(int source) { put("entrySource", Integer.valueOf(source)); }
	public void setGameType(int type) { put("gameType", Integer.valueOf(type)); }

	// ---- match ----

	public int getMatchType() { return matchType; }
	public void setMatchType(int type) { matchType = type; }
	/**
	 * matchMode, by contrast, lives in the map and goes away with clear().
	 */
	public int getMatchMode() { return getInt("matchMode", 0); }
	public void setMatchMode(int mode) { put("matchMode", Integer.valueOf(mode)); }
}
