/*
 * An immutable record of a complaint report and its reply, built through InformItemBuilder and
 * rendered as JSON by toString. The builder's three-argument constructor resolves siteKey, gid and
 * stationId, taking the ServiceContext configuration value whenever an argument is empty, with gid
 * falling back to the configured site id. The remaining report fields come from chained setters,
 * and build copies them into the final fields.
 */
package com.lanveria.customer.service.model;

import android.text.TextUtils;

import com.lanveria.customer.service.main.ServiceContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉举报信息
 */
public class InformItem {
	// 详情记录的id
	private final int reportId;
	// app key
	private final String siteKey;
	/**
	 * Filled from the builder's gid, which defaults to the configured site id.
	 */
	private final String gid;
	// 子站id
	private final String stationId;

	// 被举报用户的id
	private final String reportMid;

	// 被举报类型
	private final String reportType;

	// 举报的提交时间
	private final long clock;

	// 被举报内容
	private final String reportContent;

	// 被举报内容的截图
	private final String reportPics;

	// 回复内容
	private final String reply;

	/**
	 * Copies the builder's current values, so changing the builder afterwards leaves this item as
	 * it was.
	 */
	private InformItem(InformItemBuilder builder) {
		this.reportId = builder.reportId;
		this.siteKey = builder.siteKey;
		this.gid = builder.gid;
		this.stationId = builder.stationId;
		this.reply = builder.reply;
		this.clock = builder.clock;
		this.reportMid = builder.reportMid;
		this.reportType = builder.reportType;
		this.reportContent = builder.reportContent;
		this.reportPics = builder.reportPics;
	}

	public int getReportId() {
		return reportId;
	}

	public String getGid() {
		return gid;
	}

	public String getStationId() {
		return stationId;
	}

	public long getClock() {
		return clock;
	}

	public String getReportMid() {
		return reportMid;
	}

	public String getReportType() {
		return reportType;
	}

	public String getReportContent() {
		return reportContent;
	}

	public String getReportPics() {
		return reportPics;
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
			// The gid value is written under both the gid and the site_id keys. id and clock
			// always appear, and null strings are omitted by org.json.
			jsonObject.put("id", this.getReportId());
			jsonObject.put("gid", this.getGid());
			jsonObject.put("site_id", this.getGid());
			jsonObject.put("station_id", this.getStationId());
			jsonObject.put("reply", this.getReply());
			jsonObject.put("report_mid", this.getReportMid());
			jsonObject.put("report_type", this.getReportType());
			jsonObject.put("clock", this.getClock());
			jsonObject.put("report_content", this.getReportContent());
			jsonObject.put("report_pics", this.getReportPics());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Strings start as null and the numbers as 0. The no-argument constructor leaves siteKey, gid
	 * and stationId null.
	 */
	public static class InformItemBuilder {
		private int reportId;
		private String siteKey;
		private String gid;
		private String stationId;
		private String reportMid;
		private String reportType;
		private long clock;
		private String reportContent;
		private String reportPics;
		private String reply;

		public InformItemBuilder() {
		}

		public InformItemBuilder(String siteKey, String gid, String stationId) {
			this.siteKey = TextUtils.isEmpty(siteKey) ? ServiceContext.getInstance()
					.getConfig().getSiteKey() : siteKey;
			// An empty gid is replaced by getSiteId() from the configuration. For example, new
			// InformItemBuilder(null, "", "7") keeps stationId "7" and takes siteKey and gid from
			// the config.
			this.gid = TextUtils.isEmpty(gid) ? ServiceContext.getInstance().getConfig().getSiteId()
					: gid;
			this.stationId = TextUtils.isEmpty(stationId) ? ServiceContext.getInstance()
					.getConfig().getStationId() : stationId;
		}

		public InformItemBuilder setReportId(int reportId) {
			this.reportId = reportId;
			return this;
		}

		public InformItemBuilder setReportMid(String reportMid) {
			this.reportMid = reportMid;
			return this;
		}

		public InformItemBuilder setClock(long clock) {
			this.clock = clock;
			return this;
		}

		/**
		 * Each call makes a new InformItem from the builder's current values.
		 */
		public InformItem build() {
			return new InformItem(this);
		}

		public InformItemBuilder setReportContent(String reportContent) {
			this.reportContent = reportContent;
			return this;
		}

		public InformItemBuilder setReportPics(String reportPics) {
			this.reportPics = reportPics;
			return this;
		}

		public InformItemBuilder setReportType(String reportType) {
			this.reportType = reportType;
			return this;
		}

		public InformItemBuilder setReply(String reply) {
			this.reply = reply;
			return this;
		}
	}
}
