/*
 * An immutable record of one advice entry and its reply, assembled by the nested
 * AdviceRecordBuilder and rendered as JSON by toString. The builder's three-argument constructor
 * fills siteKey, siteId and stationId, falling back to the shared ServiceContext configuration for
 * any argument that is empty. The chained setters fill in the rest, and build copies every value
 * into the final fields.
 */
package com.lanveria.customer.service.model;

import android.text.TextUtils;

import com.lanveria.customer.service.main.ServiceContext;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem {
	private final int feedbackId;
	private final String siteKey;
	private final String siteId;
	private final String stationId;
	private final String reply;
	private final String content;
	private final String phone;
	private final String mail;
	private final long clock;
	private final long replyClock;

	/**
	 * Copies the builder's values at the moment of the call, so later builder changes do not
	 * affect an item that is already built.
	 */
	private CommentItem(AdviceRecordBuilder builder) {
		this.feedbackId = builder.feedbackId;
		this.siteKey = builder.siteKey;
		this.siteId = builder.siteId;
		this.stationId = builder.stationId;
		this.reply = builder.reply;
		this.content = builder.content;
		this.phone = builder.phone;
		this.mail = builder.mail;
		this.clock = builder.clock;
		this.replyClock = builder.replyClock;
	}

	public int getFeedbackId() {
		return feedbackId;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getStationId() {
		return stationId;
	}

	public String getContent() {
		return content;
	}

	public String getPhone() {
		return phone;
	}

	public String getMail() {
		return mail;
	}

	public long getClock() {
		return clock;
	}

	public long getReplyClock() {
		return replyClock;
	}

	public String getReply() {
		return reply;
	}

	@Override
	public String toString() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject = new JSONObject();
			// id, clock and reply_clock are numbers and always appear; null strings such as an
			// unset reply are left out by org.json.
			jsonObject.put("id", this.getFeedbackId());
			jsonObject.put("site_id", this.getSiteId());
			jsonObject.put("station_id", this.getStationId());
			jsonObject.put("content", this.getContent());
			jsonObject.put("phone", this.getPhone());
			jsonObject.put("mail", this.getMail());
			jsonObject.put("clock", this.getClock());
			jsonObject.put("reply_clock", this.getReplyClock());
			jsonObject.put("reply", this.getReply());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Its fields stay null or 0 until they are set. The no-argument constructor skips the
	 * configuration fallback, leaving the site fields null.
	 */
	public static class AdviceRecordBuilder {
		private int feedbackId;
		private String siteKey;
		private String siteId;
		private String stationId;
		private String reply;
		private String content;
		private String phone;
		private String mail;
		private long clock;
		private long replyClock;

		public AdviceRecordBuilder() {
		}

		public AdviceRecordBuilder(String siteKey, String siteId,
				String stationId) {
			// TextUtils.isEmpty treats null and "" alike. new AdviceRecordBuilder("", "12", null)
			// keeps siteId "12" and takes siteKey and stationId from ServiceContext's config,
			// which must be available at that point.
			this.siteKey = TextUtils.isEmpty(siteKey) ? ServiceContext.getInstance().getConfig()
					.getSiteKey() : siteKey;
			this.siteId = TextUtils.isEmpty(siteId) ? ServiceContext.getInstance().getConfig()
					.getSiteId() : siteId;
			this.stationId = TextUtils.isEmpty(stationId) ? ServiceContext
					.getInstance().getConfig().getStationId() : stationId;
		}

		/**
		 * Each setter returns the builder so that calls can be chained before build.
		 */
		public AdviceRecordBuilder setFeedbackId(int feedbackId) {
			this.feedbackId = feedbackId;
			return this;
		}

		public AdviceRecordBuilder setClock(long clock) {
			this.clock = clock;
			return this;
		}

		public AdviceRecordBuilder setContent(String content) {
			this.content = content;
			return this;
		}

		/**
		 * Can be called more than once; each call makes a new item from the builder's current
		 * values.
		 */
		public CommentItem build() {
			return new CommentItem(this);
		}

		public AdviceRecordBuilder setReplyClock(long replyClock) {
			this.replyClock = replyClock;
			return this;
		}

		public AdviceRecordBuilder setPhone(String phone) {
			this.phone = phone;
			return this;
		}

		public AdviceRecordBuilder setMail(String mail) {
			this.mail = mail;
			return this;
		}

		public AdviceRecordBuilder setReply(String reply) {
			this.reply = reply;
			return this;
		}
	}
}
