/*
 * Handles the HTTP reply for the offline message count and forwards the result to a
 * LanveriaCustomerServiceCallBack. The response body is parsed as JSON; only code 0 reports a
 * count, and transport errors go to onError.
 */
package com.lanveria.customer.service.main;

import android.util.Log;

import com.lanveria.customer.service.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

class OfflineMsgCallback extends StringCallback {
    final LanveriaCustomerServiceManager manager;
    final LanveriaCustomerServiceCallBack callback;

    OfflineMsgCallback(LanveriaCustomerServiceManager manager, LanveriaCustomerServiceCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * Example: {"code":0,"num":3} leads to onGetUnreadMsgNum(3). {"code":2} is only logged and the
     * callback is not called. A missing "code" defaults to -1, so it is also ignored.
     */
    public void handleResponse(String response) {
        Log.d("LanveriaCustomerServiceManager", "manager getOfflineMsgNum onResponse:" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code", -1);
            Log.d("LanveriaCustomerServiceManager", "manager getOfflineMsgNum onResponse desc:" + jsonObject.optString("desc"));
            if (code == 0) {
                // A missing "num" with code 0 reports 0 unread messages.
                int offlineMsgNum = jsonObject.optInt("num", 0);
                Log.d("LanveriaCustomerServiceManager", "manager getOfflineMsgNum onResponse offlineMsgNum:" + offlineMsgNum);
                callback.onGetUnreadMsgNum(offlineMsgNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        Log.d("LanveriaCustomerServiceManager", "getOfflineMsgNum onError:" + e);
        // Request failures are always reported with error code 1 and the exception text.
        callback.onError(1, "getOfflineMsgNum onError:" + e);
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes a String body; any other type throws ClassCastException here.
        handleResponse((String) response);
    }
}
