/*
 * Carries a complaint report being submitted: the reported user id, an int report type, the
 * content and a picture string. toString serializes it as one JSON object.
 */
package com.lanveria.customer.service.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交投诉举报信息
 */
public class InformSubmitData {
	private String reportMid;
	/**
	 * Defaults to 0 when it is never set, and that 0 is then written as report_type.
	 */
	private int reportType;
	private String reportContent;
	private String reportPics;
	private String note;

	public String getReportMid() {
		return reportMid;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public void setReportMid(String mid) {
		this.reportMid = mid;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportContent(String reportContent) {
		this.reportContent = reportContent;
	}

	public String getReportContent() {
		return reportContent;
	}

	public void setReportPics(String reportPics) {
		this.reportPics = reportPics;
	}

	public String getReportPics() {
		return reportPics;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	@Override
	public String toString() {
		JSONObject jsonObject = null;
		try {
			// report_type is always present as a number, while a null report_mid, report_content
			// or report_pics is dropped by org.json.
			jsonObject = new JSONObject();
			jsonObject.put("report_mid", this.getReportMid());
			jsonObject.put("report_type", this.getReportType());
			jsonObject.put("report_content", this.getReportContent());
			jsonObject.put("report_pics", this.getReportPics());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
