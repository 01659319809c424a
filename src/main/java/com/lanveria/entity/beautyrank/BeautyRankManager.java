/*
 * Reads a JSON parameter string and shows the web-based rank popup. On first use it creates a
 * BeautyRankPopwindow, stored on the game activity, that later calls reuse; an existing window is
 * only shown again, and the new values are ignored.
 */
package com.lanveria.entity.beautyrank;

import android.util.Log;

import com.lanveria.activity.GameActivity;

import org.json.JSONObject;

public class BeautyRankManager {
	public BeautyRankManager() {

	}

	public void showBeautyRankPop(String callback, String param) {
		String url = null;
		String phpurl = null;
		String paramdata = null;
		int isShow = -1;
		Log.i("lua",
				"***********HuodongPopwindow********************BeautyRankManager , param = "
						+ param);
		try {
			JSONObject json = new JSONObject(param);
			// Fields are read in order, so a failure keeps earlier values and leaves later ones
			// null. A failure on isShow keeps -1, and the popup is not shown.
			isShow = json.getInt("isShow");
			url = json.getString("url");
			phpurl = json.getString("phpUrl");
			paramdata = json.getString("param");
			Log.i("lua",
					"***********HuodongPopwindow********************BeautyRankManager , param = "
							+ paramdata);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the value 1 shows the popup; a new window with false is built and then hidden
		// straight away.
		boolean showPopup = isShow == 1;
		if (null == GameActivity.mGameActivity.beautyRankPopwindow) {
			GameActivity.mGameActivity.beautyRankPopwindow = new BeautyRankPopwindow(
					GameActivity.mGameActivity, url, phpurl, paramdata,
					showPopup, new BeautyRankPopwindow.BeautyRankPopCallback(callback));
		} else {
			if (showPopup) {
				GameActivity.mGameActivity.beautyRankPopwindow.show();
			}
		}
	}
}
