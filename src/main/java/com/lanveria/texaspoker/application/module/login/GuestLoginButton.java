/*
 * Performs a one-key guest login keyed on the device's IMEI. getLoginParam builds the sitemid, a
 * "Guest: " nickname and a fields value, and also records the sitemid on PlayerData. onClick sets
 * communication and error-state flags and the SID, saves this as the last login method, logs a
 * start time, then sends the request through the activity's login manager with a
 * LoginResponseHandler.
 */
package com.lanveria.texaspoker.application.module.login;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.lanveria.texaspoker.application.activity.ForcePushActivity;
import com.lanveria.texaspoker.application.activity.LoginResponseHandler;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.gson.ComType;
import com.lanveria.texaspoker.application.utils.DeviceUtils;
import com.lanveria.texaspoker.base.php.httperror.HttpErrorState;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocketBridge;
import com.lanveria.texaspoker.base.upload.EventLogger;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;

import java.util.Objects;
import java.util.TreeMap;

/*
 * 游客登陆
 */
public class GuestLoginButton extends LanveriaLoginButton {

	public GuestLoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GuestLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuestLoginButton(Context context) {
		super(context);
	}

	@Override
	public String getLoginMethod() {
		return "Members.oneKeyLogin";
	}

	/**
	 * The whole IMEI (or the device's id where there is none), so that each phone has its own
	 * guest account. A null IMEI or one shorter than 9 gives null.
	 */
	private String getImei() {
		String imeiString = DeviceUtils.getImei(loginActivity);
		return (imeiString != null && imeiString.length() >= 9) ? imeiString : null;
	}

	@Override
	public TreeMap<String, Object> getLoginParam() {
		String imeiString = getImei();
		// When getImei returns null, string concatenation yields the nickname "Guest: null" and
		// sitemid is null.
		String nickname = "Guest: " + imeiString;
		TreeMap<String, Object> params = new TreeMap<String, java.lang.Object>();
		// Each call overwrites the player's stored sitemid, even with null.
		PlayerData.getInstance().setSitemid(imeiString);
		params.put("sitemid", imeiString);
		params.put("mnick", nickname);
		params.put("fields", 67108863);
		return params;
	}

	@Override
	public void onClick() {
		HttpSocketBridge.getInstance().setComType(ComType.sina);
		HttpErrorState.fromLogin = true;
		HttpErrorState.socketConnected = false;
		loginActivity.saveLastLoginMethod(this);
		PHPCMDConstants.CURRENT_SID = "79";
		// The start time is recorded in whole seconds.
		EventLogger.forEvent(100008).record(100008, "start_time", System.currentTimeMillis() / 1000, false, new int[0]);
		// init must have run first; a null loginActivity throws here.
		loginActivity.loginManager.request(new LoginResponseHandler(Objects.requireNonNull(loginActivity), this), null, getLoginMethod(), getLoginParam(), false);
		// The click is reported only while the force-push screen is showing.
		if (ForcePushActivity.forcePushShowing) {
			StatReporter.report(21037, false, "点击游客登陆游戏次数=1");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public int getTextId() {
		return R.string.login_text_guest;
	}
}
