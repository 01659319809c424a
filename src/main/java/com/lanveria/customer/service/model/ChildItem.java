/*
 * A mutable bean for one opened history row. Every field is a String, including id and num, and is
 * null until its setter runs. getPhoneNum and getCallBack are aliases for phone and reply.
 */
package com.lanveria.customer.service.model;

/**
 * The opened row of a history entry: what was sent and the reply.
 */
public class ChildItem {

	private String id;
	private String title;
	private String num;
	private String content;
	/**
	 * Pictures are held as one string; this class does not split or parse it.
	 */
	private String pics;
	private String reportType;
	private String clientId;
	private String phone;
	private String email;
	private String reply;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getReply() {
		return reply;
	}

	/**
	 * getCallBack reads the same field, so this also changes what the history shows.
	 */
	public void setReply(String reply) {
		this.reply = reply;
	}

	/**
	 * Returns the same field as getPhone.
	 */
	public String getPhoneNum() {
		return phone;
	}

	/** The reply is what the history shows under the entry. */
	public String getCallBack() {
		return reply;
	}
}
