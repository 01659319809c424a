/*
 * Two entry points that take an argument string and a JSON string: one hides the on-screen
 * keyboard, the other posts a loading-state change to the activity through the app handler.
 */
package com.lanveria.utils;

import com.lanveria.made.AppActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UIUtil {

    private static final String TAG = "UIUtil";

    public void keyBoardState(String argu, String resp) {
        LogUtil.d(TAG, "keyBoardState");
        AppActivity.hideIMEEdit();
    }

    public static void isLoading(String argu, final String resp) {
        AppActivity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean flg = false;
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    // If resp is not JSON or has no boolean flg, flg stays false and loading is
                    // switched off.
                    flg = jsonObject.getBoolean("flg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppActivity.mActivity.isLoading(flg);
            }
        });
    }

}
