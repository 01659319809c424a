/*
 * Default callback for getOfflineMsgNum. It only logs: errors and the raw response are logged, and
 * on success the count is read and logged.
 */
package com.lanveria.customer.service.utils;

import android.util.Log;

import com.lanveria.customer.service.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

final class OfflineMsgCallback extends StringCallback {
	@Override
	public void onError(Call call, Exception e) {
		Log.d("IMFileUploadHelper", "getOfflineMsgNum onError:" + e);
	}
	
	@Override
	public void onResponse(Object response) {
		this.handleOfflineResponse((String) response);
	}
	public void handleOfflineResponse(String response) {
		Log.d("IMFileUploadHelper", "getOfflineMsgNum onResponse:" + response);
		try {
			JSONObject jobj = new JSONObject(response);
			// A missing code reads as -1. num is read only when code is 0 and defaults to 0. Parse
			// failures are printed.
			int code = jobj.optInt("code", -1);
			Log.d("IMFileUploadHelper", "getOfflineMsgNum onResponse desc:"+jobj.optString("desc"));
			if(code==0){
				int offlineMsgNum = jobj.optInt("num",0);
				Log.d("IMFileUploadHelper", "getOfflineMsgNum onResponse offlineMsgNum:"+offlineMsgNum);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
