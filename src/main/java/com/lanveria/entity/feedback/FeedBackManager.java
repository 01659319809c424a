/*
 * Opens the feedback popup with the "kfurl" value from the JSON "auser" object, building the popup
 * on the first call and reshowing the existing one on later calls.
 */
package com.lanveria.entity.feedback;

import com.lanveria.activity.GameActivity;

import org.json.JSONObject;

/**包名：com.lanveria.entity.feedback
 * 类名：FeedBackManager
 * 功能说明：意见反馈接口类
 */
public class FeedBackManager {
	public void openFeedbackPop(String key, String content) {
		String url = "";
		try {
			JSONObject json = new JSONObject(content);

			JSONObject obj = null;
			obj = json.getJSONObject("auser");
			if (null == obj) {
				return;
			}
			url = obj.getString("kfurl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (GameActivity.mGameActivity.feedbackPopwindow == null) {
			GameActivity.mGameActivity.feedbackPopwindow = new FeedBackPopwindow(GameActivity.mGameActivity, url);
		} else {
			GameActivity.mGameActivity.feedbackPopwindow.show();
		}
	}
}
