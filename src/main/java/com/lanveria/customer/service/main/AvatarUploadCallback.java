/*
 * Handles the HTTP reply to a client avatar upload. On success it builds the public avatar URI
 * from the returned file name and stores it in the session info and in ConfigPrefs under the local
 * file's cache key. It then sends the chat-ready request through the handler.
 */
package com.lanveria.customer.service.main;

import android.text.TextUtils;
import android.util.Log;

import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.utils.ConfigPrefs;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadCallback extends StringCallback {

    final MqttCallbackHandler handler;

    /**
     * Cache key of the uploaded local file, used as the ConfigPrefs key for the resulting URI.
     */
    final String localPath;

    AvatarUploadCallback(MqttCallbackHandler handler, String localPath) {
        super();
        this.handler = handler;
        this.localPath = localPath;
    }

    @Override
    public void onError(Call call, Exception e) {
        Log.e("MqttCallbackHandler", "uploadAvatarImage onError:" + e);
    }

    @Override
    public void onResponse(Object response) {
        // Expects the body as a String; any other type throws ClassCastException.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        Log.e("MqttCallbackHandler", "uploadAvatarImage onResponse:" + response);
        JSONObject josnobj = null;
        try {
            josnobj = new JSONObject(response);
            // A missing code reads as -1, so only an explicit 0 counts as success. For example,
            // {"code":0,"file":"a.png"} yields the fixed upload prefix followed by "a.png".
            int code = josnobj.optInt("code", -1);
            if (code == 0) {
                String fileName = josnobj.optString("file");
                Log.d("MqttCallbackHandler", "uploadAvatarImage onResponse desc:"
                        + josnobj.optString("desc"));
                if (!TextUtils.isEmpty(fileName)) {
                    String avatarUri = "http://upload.example:1323/"
                            + fileName;

                    // The URI is stored and saved before sendChatReady, which is sent the
                    // buildClientInfo string rather than the bare URI.
                    handler.chatManager.getSessionInfo().setAvatarUrl(avatarUri);
                    ConfigPrefs.saveAvatarUri(handler.activity, localPath, avatarUri);
                    avatarUri = ServiceContext.getInstance(handler.activity).buildClientInfo(avatarUri);
                    handler.sendChatReady(avatarUri);
                } else {
                    Log.e("MqttCallbackHandler", "uploadAvatarImage filename is empty:");
                    // Failures go through onError with null arguments, so they are only logged.
                    // Malformed JSON is only printed, and no chat-ready request follows in either
                    // case.
                    onError(null, null);
                }
            } else {
                Log.e("MqttCallbackHandler", "uploadAvatarImage return code :" + code);
                onError(null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
