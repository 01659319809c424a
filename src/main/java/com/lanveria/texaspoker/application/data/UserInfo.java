/*
 * Holds a user profile in one of two modes set by the self flag. The instance from getInstance()
 * answers its account getters from PlayerData and its other profile getters from its own fields,
 * falling back to PlayerData lookups under the listed server keys while a field is still empty or
 * zero. Instances built from a friend JSON object answer only from their fields. Icon, online
 * state, table id and gift status are not delegated, so for the signed-in user they keep their
 * defaults.
 */
package com.lanveria.texaspoker.application.data;

import android.graphics.Bitmap;

import org.json.JSONObject;

import java.util.List;

/**
 * A user's profile. getInstance() is the signed-in user, whose account values (mid, nick, money,
 * vip, level) come from PlayerData, as do the profile values not set here (read under the
 * server's field names); other instances are friends read from a PHP reply.
 */
public class UserInfo {

	private static UserInfo instance;

	/**
	 * Lazily creates the shared instance under the class lock and marks it self, the only place
	 * self is set, so every other instance reads its own fields.
	 */
	public static synchronized UserInfo getInstance() {
		if (instance == null) {
			instance = new UserInfo();
			instance.self = true;
		}
		return instance;
	}

	private boolean self;

	private long mid;
	private String mnick = "";
	private long mmoney;
	private int mvip;
	private int level;
	private String sex = "1";
	private String iconUrl = "";
	private boolean online;
	private int tid;
	private int giftStatus;

	private Bitmap photo;
	private String city = "";
	private String bindPhone = "";
	private String userCode = "";
	private int winCount;
	private int loseCount;
	private int bestCardType;
	private int vipExpireTime;
	private int mpamount;
	private int xlbNum;
	private int specialState;
	private long speechLimit;
	private int newSystemMessageCount;
	private int everyDayAcca;
	private int downloadItemCount;
	private List<Object> huodongList;

	public UserInfo() {
	}

	/** A friend entry: {mid, mnick, mmoney, mvip, mlevel, msex, icon, online, tid, gift}. */
	public UserInfo(JSONObject json) {
		// Missing keys give org.json's defaults: 0 for numbers and the given fallbacks for text,
		// so a friend without msex gets sex "1".
		mid = json.optLong("mid");
		mnick = json.optString("mnick", "");
		mmoney = json.optLong("mmoney");
		mvip = json.optInt("mvip");
		level = json.optInt("mlevel");
		sex = json.optString("msex", "1");
		iconUrl = json.optString("icon", "");
		// Online only for the exact value 1; 0, 2 or a missing key all read as offline.
		online = json.optInt("online") == 1;
		tid = json.optInt("tid");
		giftStatus = json.optInt("gift");
	}

	private PlayerData player() {
		return PlayerData.getInstance();
	}

	// ---- account ----

	public long getMid() { return self ? player().getMid() : mid; }
	/**
	 * The cast keeps only the low 32 bits of the long mid.
	 */
	public int getUid() { return (int) getMid(); }
	public int getUserId() { return (int) getMid(); }
	public String getMnick() { return self ? player().getMnick() : mnick; }
	public long getMmoney() { return self ? player().getMmoney() : mmoney; }
	public int getMvip() { return self ? player().getMvip() : mvip; }
	public int getVipLevel() { return getMvip(); }
	public int getLevel() { return self ? player().getLevel() : level; }

	public String getSexId() {
		// For self, the gender number from PlayerData becomes its string, so 2 gives "2"; friends
		// keep the msex text.
		return self ? String.valueOf(player().getGender()) : sex;
	}

	public String getSex() { return getSexId(); }
	public String getIconUrl() { return iconUrl; }
	public boolean isOnline() { return online; }
	public int getTid() { return tid; }
	public int getGiftStatus() { return giftStatus; }

	// ---- profile ----

	public Bitmap getPhoto() {
		return self ? player().getHeadBitmap() : photo;
	}

	/**
	 * Keeps the bitmap in the field and, for self, also in PlayerData under headBitmap, because
	 * getPhoto for self reads PlayerData rather than the field.
	 */
	public void setPhoto(Bitmap photo) {
		this.photo = photo;
		if (self)
			player().put("headBitmap", photo);
	}

	public Bitmap getPhotoBitmap() { return getPhoto(); }
	public Bitmap getHeadBitmap() { return getPhoto(); }
	/**
	 * For self, an empty field counts as unset and the value comes from PlayerData, trying city
	 * then mcity with "" as the default; the getters below follow the same pattern with 0 as the
	 * unset mark.
	 */
	public String getCity() { return (self && city.length() == 0) ? player().getStringValue("", "city", "mcity") : city; }
	public String getBindPhone() { return (self && bindPhone.length() == 0) ? player().getStringValue("", "bindphone", "phone") : bindPhone; }
	/**
	 * The user code falls back to the mid as text, so mid 1001 with no stored code gives "1001".
	 */
	public String getUserCode() { return (self && userCode.length() == 0) ? player().getStringValue(String.valueOf(getMid()), "usercode", "code") : userCode; }

	public int getWinCount() { return (self && winCount == 0) ? player().getIntValue(0, "mwin", "win") : winCount; }
	public int getLoseCount() { return (self && loseCount == 0) ? player().getIntValue(0, "mlose", "lose") : loseCount; }
	/**
	 * Total games is wins plus losses, each resolved through its own fallback.
	 */
	public int getGameCount() { return getWinCount() + getLoseCount(); }
	public int getBestCardType() { return (self && bestCardType == 0) ? player().getIntValue(0, "bestcard", "mbestcard") : bestCardType; }
	public int getVipExpireTime() { return (self && vipExpireTime == 0) ? player().getIntValue(0, "vipexpire", "mvipexpire") : vipExpireTime; }

	// ---- chat and counters ----

	public int getMpamount() { return (self && mpamount == 0) ? player().getIntValue(0, "mpamount") : mpamount; }
	public int getXlbNum() { return (self && xlbNum == 0) ? player().getIntValue(0, "xlb", "xlbnum") : xlbNum; }
	public int getSpecialState() { return specialState; }
	public long getSpeechLimit() { return (self && speechLimit == 0L) ? player().getLongValue(0L, "speechlimit") : speechLimit; }
	public int getNewSystemMessageCount() { return newSystemMessageCount; }
	public void setNewSystemMessageCount(int count) { this.newSystemMessageCount = count; }
	public int getEveryDayAcca() { return (self && everyDayAcca == 0) ? player().getIntValue(0, "everyDayAcca") : everyDayAcca; }
	public int getDownloadItemCount() { return downloadItemCount; }

	public List<Object> getHuodongList() { return huodongList; }
}
