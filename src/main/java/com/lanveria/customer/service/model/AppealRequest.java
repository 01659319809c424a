/*
 * Collects the details of an account appeal through setters and serializes them in toString as one
 * JSON object with snake_case keys.
 */
package com.lanveria.customer.service.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AppealRequest {
    // 被盗用的账号ID
    private long lostMid;

    // 丢失的游戏时间
    private String lostTime;

    // 被盗筹码
    private long lostChip;

    // 进行申诉的网络ip
    private String ip;

    // 银行存款信息
    private long bank;

    // 首次登录时间
    private String firstLoginTime;

    // 最后登录时间
    private String lastLoginTime;

    // 最后带入筹码
    private long lastChip;

    public AppealRequest() {
    }

    public long getLostMid() {
	return lostMid;
    }

    public void setLostMid(long lostMid) {
	this.lostMid = lostMid;
    }

    public void setLostTime(String lostTime) {
	this.lostTime = lostTime;
    }

    public String getLostTime() {
	return lostTime;
    }

    public void setLostChip(long lostChip) {
	this.lostChip = lostChip;
    }

    public void setFirstLoginTime(String firstLoginTime) {
	this.firstLoginTime = firstLoginTime;
    }

    public long getLostChip() {
	return lostChip;
    }

    public void setLastChip(long lastChip) {
	this.lastChip = lastChip;
    }

    public void setLastLoginTime(String lastLoginTime) {
	this.lastLoginTime = lastLoginTime;
    }

    public String getFirstLoginTime() {
	return firstLoginTime;
    }

    public void setBank(long bank) {
	this.bank = bank;
    }

    public void setIp(String ip) {
	this.ip = ip;
    }

    public String getLastLoginTime() {
	return lastLoginTime;
    }

    public long getLastChip() {
	return lastChip;
    }

    public long getBank() {
	return bank;
    }

    public String getIp() {
	return ip;
    }

    @Override
    public String toString() {
	// The numeric fields default to 0 and always appear in the output. A String field left null is
	// dropped by org.json, so an unset ip, for example, gives no ip key at all.
	JSONObject jsonObject = null;
	try {
	    jsonObject = new JSONObject();
	    // Ids, chips and bank are written as long values here, matching the field types.
	    jsonObject.put("lost_mid", this.getLostMid());
	    jsonObject.put("lost_time", this.getLostTime());
	    jsonObject.put("lost_chip", this.getLostChip());
	    jsonObject.put("ip", this.getIp());
	    jsonObject.put("last_chip", this.getLastChip());
	    jsonObject.put("first_login_time", this.getFirstLoginTime());
	    jsonObject.put("last_login_time", this.getLastLoginTime());
	    jsonObject.put("bank", this.getBank());
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return jsonObject.toString();
    }
}
