/*
 * Default callback for submitUserRating. It logs the error or the response, its desc field and,
 * when code is 0, a success line.
 */
package com.lanveria.customer.service.utils;

import android.util.Log;

import com.lanveria.customer.service.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

class RatingCallback extends StringCallback {
	@Override
	public void onError(Call call, Exception e) {
		Log.d("IMFileUploadHelper", "submitUserRating onError:" + e);
	}
	
	@Override
	public void onResponse(Object response) {
		this.handleRatingResponse((String) response);
	}
	public void handleRatingResponse(String response) {
		Log.d("IMFileUploadHelper", "submitUserRating onResponse:" + response);
		try {
			JSONObject jobj = new JSONObject(response);
			// A missing code reads as -1, and a body that is not JSON is only printed.
			int code = jobj.optInt("code", -1);
			Log.d("IMFileUploadHelper", "submitUserRating onResponse desc:"+jobj.optString("desc"));
			if(code==0){
				Log.d("IMFileUploadHelper", "submitUserRating success");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
