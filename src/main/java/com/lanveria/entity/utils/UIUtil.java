/*
 * Two calls made on the app's activity: one reads a JSON flag and sets the loading state on the
 * handler's thread, and the other hides the soft keyboard.
 */
package com.lanveria.entity.utils;

import android.util.Log;

import com.lanveria.made.AppActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UIUtil {

	private static final String TAG = "UIUtil";
	
	public static void isLoading(String transaction,final String param){
		AppActivity.getHandler().post(new Runnable() {
			public void run() {
				boolean flg = false;
				try {
					JSONObject info = new JSONObject(param);
					// If the JSON is malformed or has no flg key, the error is only printed and
					// flg stays false, so loading is switched off.
					flg = info.getBoolean("flg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AppActivity.mActivity.isLoading(flg);
			}
		});
		
	}
	
	public void keyBoardState(String transaction,String data){
		
		Log.d(TAG, "keyBoardState");
		AppActivity.hideIMEEdit();
	}
}
