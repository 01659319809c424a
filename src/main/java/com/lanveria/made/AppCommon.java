/*
 * Offers two device actions to a caller: opening the dialer with a number read from a JSON string,
 * and starting the scan screen for a result. Before the scan starts, the caller's id is stored in
 * a shared static, where getCdkKey reads it back.
 */
package com.lanveria.made;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanveria.codescan.MipcaActivityCapture;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCommon {
	
	/**
	 * Shared by all instances; it stays empty until getCdkCode stores a caller id in it.
	 */
	public static String cdkKey = "";
	
	/**
	 * 获取二维码cdk码
	 * @return
	 */
	public static String getCdkKey(){
		return cdkKey;
	}
	/**
	 * 打电话
	 * @param cbid
	 * @param Json json数据，包含 "phoneNumber"
	 */
	public void callPhone(String cbid,String Json){
		String phoneNumber = null;
		try {
			JSONObject jo = new JSONObject(Json);
			phoneNumber = jo.getString("phoneNumber");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A parse error or a missing "phoneNumber" key leaves this null, so nothing is dialed.
		if (phoneNumber != null && !phoneNumber.equals("")) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// Dashes are stripped, so "010-1234" becomes the URI "tel:0101234".
			phoneNumber = phoneNumber.replace("-", "");
			Uri data = Uri.parse("tel:" + phoneNumber);
			intent.setData(data);
			AppActivity.mActivity.startActivity(intent);
		}
	}
	
	/**
	 * 打开二维码扫描界面
	 */
	public void getCdkCode(String cbid,String code){
		AppCommon.cdkKey = cbid;
		Intent intent = new Intent();
		intent.setClass(AppActivity.mActivity, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The scan result comes back to AppActivity.mActivity's onActivityResult under request
		// code 9.
		AppActivity.mActivity.startActivityForResult(intent, 9);
	}
}
