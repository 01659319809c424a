/*
 * Fetches a location JSON string from GodSDKLocation for AppActivity.mActivity, replaces it with
 * an empty string when either coordinate equals Double.MIN_VALUE, logs it, and stores it through
 * AppActivity.dict_set_string under funcId; jsonStr is never read.
 */
package com.lanveria.entity.locate;

import com.lanveria.godsdk.core.GodSDKLocation;
import com.lanveria.made.AppActivity;
import com.lanveria.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocateManager {
	public void getLocation(String funcId, String jsonStr) {
		String strJson = GodSDKLocation.getInstance().getLocation(AppActivity.mActivity, "baidu");
		try{
			JSONObject json = new JSONObject(strJson);
			double la = json.optDouble("latitude");
			double alt = json.optDouble("longitude");
			if(la == Double.MIN_VALUE || alt == Double.MIN_VALUE){
				strJson = "";
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.d("LocateManager", strJson);
		AppActivity.dict_set_string(funcId, funcId, strJson);
	}
}
