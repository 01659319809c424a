/*
 * Schedules, cancels and reports alarm notifications for Lua through AlarmManager. The set and
 * cancel methods parse a JSON string, build a broadcast PendingIntent to MttAlarmNotifyReceiver
 * with mtype as its request code, and then set or cancel the alarm. getMttNotifyData reports the
 * static notifyResult to Lua under the caller's key and then resets it to 0.
 */
package com.lanveria.entity.mtt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.made.AppActivity;
import com.lanveria.receiver.MttAlarmNotifyReceiver;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MttManager {

	private static String ACTION = "com.lanveria.broadcast.MttAlarmNotify";
	public static int notifyResult = 0;
	private static int alarmCount = 0;

	/**
	 * 设置 Mtt Alarm Notify
	 * @param key
	 * @param value
	 */
	public void setMttAlarmNotify(String key, String value) {
		LogUtil.d("MttManager", "---->setMttAlarmNotify " + value);

		try {
			JSONObject json = new JSONObject(value);
			// optInt and optString return 0 or an empty string for missing fields. A missing time
			// therefore fires the alarm about now, and a missing mtype uses request code 0.
			int time = json.optInt("time");
			String name = json.optString("name");
			int mtype = json.optInt("mtype");
			Intent intent = new Intent(AppActivity.mActivity, MttAlarmNotifyReceiver.class);  //通过广播接收者来接收强制消息
			intent.putExtra("name", name);
			intent.putExtra("mtype", mtype);
			intent.setAction(ACTION);
			//使用PendingIntent，这个类用来保存一个Intent，让你随时都可以使用(即使原程序这时已经死亡)
			PendingIntent sender = PendingIntent.getBroadcast(AppActivity.mActivity, mtype, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// time is in seconds: time 30 gives a wall-clock trigger 30000 ms from now, and
			// RTC_WAKEUP wakes the device for it.
			long triggerAtTime = System.currentTimeMillis() + time * 1000;
			//通过AlarmManager在将来的某个时间发送广播
			AlarmManager alarmManager = (AlarmManager) AppActivity.mActivity.getSystemService(AppActivity.mActivity.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, sender);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消Mtt Alarm Notify
	 * @param key
	 * @param value
	 */
	public void cancelMttAlarmNotify(String key, String value) {
		LogUtil.d("MttManager", "---->cancelMttAlarmNotify " + value);
		try {
			JSONObject json = new JSONObject(value);
			int mtype = json.optInt("mtype");

			// Extras are left off because PendingIntent matching ignores them. Only the mtype
			// request code, the component and the action must equal those used when setting.
			Intent intent = new Intent(AppActivity.mActivity, MttAlarmNotifyReceiver.class);
			intent.setAction(ACTION);
			//使用PendingIntent，这个类用来保存一个Intent，让你随时都可以使用(即使原程序这时已经死亡)
			PendingIntent sender = PendingIntent.getBroadcast(AppActivity.mActivity, mtype, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) AppActivity.mActivity.getSystemService(AppActivity.mActivity.ALARM_SERVICE);
			alarmManager.cancel(sender);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getMttNotifyData(String key, String value) {
		LogUtil.d("MttManager", "---->getMttNotifyData " + notifyResult);
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("result", notifyResult);
		CallLuaManager.callLuaEvent(key, new JsonUtil(map).toString());
		notifyResult = 0; //返回后将结果重置
	}

}
