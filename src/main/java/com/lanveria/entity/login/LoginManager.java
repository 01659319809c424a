/*
 * Handles JSON requests addressed through AppActivity for login work. getHead parses six fields,
 * builds the header through AuthHead and stores it with dict_set_string under funcName. A missing
 * field or bad JSON stores an empty string. saveGuid saves sitemid through LoginUtil only when
 * randomGuest is 0.
 */
package com.lanveria.entity.login;

import com.lanveria.activity.GameActivity;
import com.lanveria.made.AppActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
	public void getHead(String funcName, String jsonStr) {
		String result = "";
		try {
			JSONObject json = new JSONObject(jsonStr);
			int api = json.getInt("api");
			String key = json.getString("key");
			int mid = json.getInt("mid");
			String phonePsw = json.getString("phonePsw");
			
			int orgSeed = json.getInt("headType");
			// isGuest 1 makes AuthHead use its random-macID builder.
			int isGuest = json.getInt("isGuest");
			
			result = AuthHead.getInstance().getHead(api, key, mid, phonePsw, orgSeed, isGuest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, so the caller always receives a value.
		AppActivity.dict_set_string(funcName, funcName, result);
	}
	
	public void saveGuid(String funcName, String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			String guid = json.getString("sitemid");
			int isRandomGuest = json.getInt("randomGuest");
			
			// Any randomGuest value other than 0 skips the save.
			if (isRandomGuest == 0) {
				LoginUtil.saveGUID(GameActivity.mGameActivity, guid);
			}
		} catch (JSONException e) {
			e.printStackTrace();		
		}
	}
}
