/*
 * Holds the content, phone and mail of one piece of advice and turns them into a JSON object
 * string through toString.
 */
package com.lanveria.customer.service.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviseRequest {
	private String content;
	private String phone;
	private String mail;

	public AdviseRequest() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
	
	@Override
	public String toString() {
		JSONObject jsonObject = null;
		try {
			// The keys are content, phone and mail. Android's org.json removes a key whose value
			// is null, so any field left unset is simply absent from the output.
			jsonObject = new JSONObject();
			jsonObject.put("content", this.getContent());
			jsonObject.put("phone", this.getPhone());
			jsonObject.put("mail", this.getMail());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
