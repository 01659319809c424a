package com.lanveria.customer.service.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The closed row of a history entry: its title (or report type, or content) left, its time right.
 */
public class CommentGroupItem {

	private String leftText = "";
	private String rightText = "";

	public String getLeftText() {
		return leftText;
	}

	public String getRightText() {
		return rightText;
	}

	public void setTitle(String title) {
		leftText = title;
	}

	public void setContent(String content) {
		leftText = content;
	}

	public void setReportType(String reportType) {
		leftText = reportType;
	}

	/** The time in seconds since 1970, as the server gives it. */
	public void setTime(long time) {
		rightText = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time * 1000));
	}

	public void setClock(long clock) {
		setTime(clock);
	}
}
