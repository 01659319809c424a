/*
 * An immutable record of one account security appeal, built through the nested AppealRecordBuilder
 * and rendered as JSON by toString. The builder's three-argument constructor resolves siteKey,
 * siteId and stationId, using the ServiceContext configuration when an argument is empty. The
 * chained setters supply the appeal fields, the extra text and its count, and the submit clock,
 * and build then copies them into the final fields. Ids, chips and bank are int here, narrower
 * than the long fields of AppealRequest.
 */
package com.lanveria.customer.service.model;

import android.text.TextUtils;

import com.lanveria.customer.service.main.ServiceContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号安全申报的记录
 */
public class FeedbackDetail {

	// 详情id
	private final int detailId;
	// app key
	private final String siteKey;
	// 站点id
	private final String siteId;
	// 子站id
	private final String stationId;

	// 被盗用的账号ID
	private final int lostMid;

	// 丢失的游戏时间
	private final String lostTime;

	// 被盗筹码
	private final int lostChip;

	// 进行申诉的网络ip
	private final String ip;

	// 银行存款信息
	private final int bank;

	// 首次登陆时间
	private final String firstLoginTime;

	// 最后登陆时间
	private final String lastLoginTime;

	// 最后带入筹码
	private final int lastChip;

	// 附加信息数量
	private final int extraCount;

	// 附加信息
	private final String extra;

	// 提交时间
	private final long clock;

	/**
	 * Copies the builder's values as they are at build time. extraCount is taken as given and is
	 * not checked against extra.
	 */
	private FeedbackDetail(AppealRecordBuilder builder) {
		this.detailId = builder.detailId;
		this.siteKey = builder.siteKey;
		this.siteId = builder.siteId;
		this.stationId = builder.stationId;
		this.lostMid = builder.lostMid;
		this.lostTime = builder.lostTime;
		this.lostChip = builder.lostChip;
		this.firstLoginTime = builder.firstLoginTime;
		this.lastLoginTime = builder.lastLoginTime;
		this.lastChip = builder.lastChip;
		this.bank = builder.bank;
		this.ip = builder.ip;
		this.extraCount = builder.extraCount;
		this.extra = builder.extra;
		this.clock = builder.clock;
	}

	public int getDetailId() {
		return detailId;
	}

	public int getLostMid() {
		return lostMid;
	}

	public String getLostTime() {
		return lostTime;
	}

	public int getLostChip() {
		return lostChip;
	}

	public String getFirstLoginTime() {
		return firstLoginTime;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public int getLastChip() {
		return lastChip;
	}

	public int getBank() {
		return bank;
	}

	public String getIp() {
		return ip;
	}

	public long getClock() {
		return clock;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public String toString() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			// Uses the same snake_case keys as AppealRequest, plus clock. The int fields and clock
			// always appear, and unset strings are left out by org.json.
			jsonObject.put("lost_mid", this.getLostMid());
			jsonObject.put("lost_time", this.getLostTime());
			jsonObject.put("lost_chip", this.getLostChip());
			jsonObject.put("ip", this.getIp());
			jsonObject.put("last_chip", this.getLastChip());
			jsonObject.put("first_login_time", this.getFirstLoginTime());
			jsonObject.put("last_login_time", this.getLastLoginTime());
			jsonObject.put("bank", this.getBank());
			jsonObject.put("clock", this.getClock());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Starts with null strings and zero numbers. The no-argument constructor leaves the site
	 * fields null, while the three-argument one fills them in.
	 */
	public static class AppealRecordBuilder {
		private int detailId;
		private String siteKey;
		private String siteId;
		private String stationId;
		private int lostMid;
		private String lostTime;
		private int lostChip;
		private String firstLoginTime;
		private String lastLoginTime;
		private int lastChip;
		private int bank;
		private String ip;
		private int extraCount;
		private String extra;
		private long clock;

		public AppealRecordBuilder() {
		}

		public AppealRecordBuilder(String siteKey, String siteId,
				String stationId) {
			// A null or empty argument falls back to ServiceContext.getInstance().getConfig(), so
			// that instance must be set up before this constructor runs; a non-empty value is kept
			// as passed.
			this.siteKey = TextUtils.isEmpty(siteKey) ? ServiceContext.getInstance().getConfig()
					.getSiteKey() : siteKey;
			this.siteId = TextUtils.isEmpty(siteId) ? ServiceContext.getInstance().getConfig()
					.getSiteId() : siteId;
			this.stationId = TextUtils.isEmpty(stationId) ? ServiceContext.getInstance()
					.getConfig().getStationId() : stationId;
		}

		/**
		 * The setters return the builder so that calls can be chained in any order before build.
		 */
		public AppealRecordBuilder setDetailId(int detailId) {
			this.detailId = detailId;
			return this;
		}

		public AppealRecordBuilder setLostTime(String lostTime) {
			this.lostTime = lostTime;
			return this;
		}

		public AppealRecordBuilder setClock(long clock) {
			this.clock = clock;
			return this;
		}

		/**
		 * Each call returns a new FeedbackDetail, so one builder can produce several records.
		 */
		public FeedbackDetail build() {
			return new FeedbackDetail(this);
		}

		public AppealRecordBuilder setLostMid(int lostMid) {
			this.lostMid = lostMid;
			return this;
		}

		public AppealRecordBuilder setFirstLoginTime(String firstLoginTime) {
			this.firstLoginTime = firstLoginTime;
			return this;
		}

		public AppealRecordBuilder setLostChip(int lostChip) {
			this.lostChip = lostChip;
			return this;
		}

		public AppealRecordBuilder setLastLoginTime(String lastLoginTime) {
			this.lastLoginTime = lastLoginTime;
			return this;
		}

		public AppealRecordBuilder setLastChip(int lastChip) {
			this.lastChip = lastChip;
			return this;
		}

		public AppealRecordBuilder setIp(String ip) {
			this.ip = ip;
			return this;
		}

		public AppealRecordBuilder setBank(int bank) {
			this.bank = bank;
			return this;
		}

		public AppealRecordBuilder setExtra(String extra) {
			this.extra = extra;
			return this;
		}

		/**
		 * Stored as given; nothing ties this count to the extra string.
		 */
		public AppealRecordBuilder setExtraCount(int extraCount) {
			this.extraCount = extraCount;
			return this;
		}
	}
}
