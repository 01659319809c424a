/*
 * Dispatches push SDK broadcasts by the integer action extra. The payload branch sends a feedback
 * receipt for the task and message ids, then logs the payload decoded with the platform default
 * charset. The client-id branch starts ClientIdTask with this receiver and the id. The
 * feedback-result branch only logs its fields, and other actions are ignored.
 */
package com.lanveria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;

public class GetuiReceiver extends BroadcastReceiver {
	private final String TAG = getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// action reads as 0 when the extra is absent, and 0 falls through to the default branch.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance()
					.sendFeedbackMessage(context, taskid, messageid, 90001);
			Log.d(TAG, "第三方回执接口调用"+ (result ? "成功" : "失败"));

			if (payload != null) {
				String data = new String(payload);
				Log.d(TAG, "Got Payload:" + data);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.d(TAG, "cid = " + cid);
			new ClientIdTask(this, cid).execute();
			break;

		case 10006: {
			// 第三方回执结果
			String appid = bundle.getString("appid");
			String feedbackTaskid = bundle.getString("taskid");
			String actionid = bundle.getString("actionid");
			String feedbackResult = bundle.getString("result");
			long timestamp = bundle.getLong("timestamp");

			Log.d(TAG, "appid = " + appid);
			Log.d(TAG, "taskid1 = " + feedbackTaskid);
			Log.d(TAG, "actionid = " + actionid);
			Log.d(TAG, "result1 = " + feedbackResult);
			Log.d(TAG, "timestamp = " + timestamp);
			break;
		}

		default:
			break;
		}
	}

}
