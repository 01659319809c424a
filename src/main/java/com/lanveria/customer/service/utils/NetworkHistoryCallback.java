/*
 * Handles the answer to a chat history request. On success, the data array becomes chat messages
 * that are handed to the open BaseActivity; on failure, the activity is only asked to refresh its
 * messages. A bad item ends the parsing, and the messages built up to that point are still shown.
 */
package com.lanveria.customer.service.utils;

import android.util.Log;

import com.lanveria.customer.service.activity.BaseActivity;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The chat's older messages from the server, {code:0, data:[{seq_id, type, msg, direct}]}
 * (direct 1 the player's, 2 the agent's), put above the chat's rows.
 */
class NetworkHistoryCallback extends StringCallback {

	@Override
	public void onError(Call call, Exception e) {
		Log.d("IMFileUploadHelper", "chat history failed: " + e);
		if (BaseActivity.instance != null) {
			BaseActivity.instance.refreshMessages();
		}
	}

	@Override
	public void onResponse(String response) {
		List<MqttMessage> messages = new ArrayList<>();
		try {
			JSONObject answer = new JSONObject(response);
			// A code other than 0, or no code, leaves data null, so the loop adds nothing and an
			// empty list is shown.
			JSONArray data = answer.optInt("code", -1) == 0 ? answer.optJSONArray("data") : null;
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				MqttMessage message = new MqttMessage();
				// The type arrives as text; a non-numeric type throws and ends the loop.
				message.setType(MqttMessage.Type.getType(Integer.parseInt(item.optString("type", "1"))));
				message.setTextMessageBody(item.optString("msg"));
				// seq_id serves as both the pull time and the message time.
				message.setPullmsgTime(item.optLong("seq_id"));
				message.setMsgTime(item.optLong("seq_id"));
				// Any direct other than 1, including a missing one, counts as the agent's message.
				message.direct = item.optInt("direct", 2) == 1 ? MqttMessage.Direct.SEND : MqttMessage.Direct.RECEIVE;
				message.status = MqttMessage.Status.SUCCESS;
				messages.add(message);
			}
		} catch (Exception e) {
			Log.d("IMFileUploadHelper", "chat history unreadable: " + response, e);
		}
		// Also runs after a parse error, so the screen gets whatever was parsed, possibly nothing.
		if (BaseActivity.instance != null) {
			BaseActivity.instance.showLoadedMessages(messages);
		}
	}
}
