/*
 * Dispatches on the broadcast action. Boot and any action not listed schedule alarms. Boot sets a
 * two-hour repeating update check, and while no account is recorded and the last force push is old
 * enough, a repeating force-push alarm is also set. The update action starts UpdateCheckThread,
 * and the force-push actions request push settings through PushRequestTask with a callback task.
 * The receiver passes itself to those tasks, and parsePushConfig fills the package-visible fields
 * they can read.
 */
package com.lanveria.texaspoker.application.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.lanveria.texaspoker.application.utils.NetworkUtils;
import com.lanveria.texaspoker.base.async.AsyncExecutor;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.config.ConfigStore;
import com.lanveria.texaspoker.base.php.JsonUtils;
import com.lanveria.texaspoker.base.php.PhpParams;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.base.upload.EventUploader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PokerReceiver extends BroadcastReceiver {

	AlarmManager alarmManager;
	NotificationManager mNotificationManager;

	private PendingIntent pushIntent;

	@Override
	public void onReceive(Context context, Intent intent) {  
		// Set first, because every branch and the helper methods use mContext.
		mContext = context;
		String action = intent.getAction();  
		if ("com.lanveria.check.updateactivity".equals(action)) {
			mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			try {
				// Only an exception thrown while creating or starting the thread is caught here,
				// not errors inside it.
				new UpdateCheckThread(this,mContext).start();
			} catch (Exception ex) {
				Log.i("定时更新error", "定时更新error") ; 
			}
		}
		else if ("com.lanveria.push.forcepushactivity_timing".equals(action)) {
			// Skipped when an account is recorded and the last force push was less than
			// FORCE_PUSH_INTERVAL_MS ago. Otherwise a push is requested whenever the network is
			// up.
			if ((ConfigStore.getBoolean("is_device_exist_account", false)) && (System.currentTimeMillis()-ConfigStore.getLong("force_push_latest_time", 0)< FORCE_PUSH_INTERVAL_MS)) {
				return;
			}
			boolean isNetWorkConn = NetworkUtils.isNetworkConnected(mContext);
			if (!isNetWorkConn) {
				return;
			}
			//请求push推送
			requestPush(new WifiForcePushTask(this));
		}
		else if ("com.lanveria.push.forcepushactivity".equals(action)) {
			if (ConfigStore.getBoolean("is_device_exist_account", false)) {
				if (alarmManager == null) {
					alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
				}
				Intent pushIntent = new Intent(mContext,PokerReceiver.class);
				pushIntent.setAction("com.lanveria.push.forcepushactivity");
				PendingIntent pp = PendingIntent.getBroadcast(mContext, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				// cancel matches on an equal PendingIntent, which is built here with the same
				// action and request code 0 used when scheduling.
				alarmManager.cancel(pp);
			} else {
				boolean isNetWorkConn = NetworkUtils.isNetworkConnected(mContext);
				if (!isNetWorkConn) {
					return;
				}
				String conn = NetworkUtils.getNetworkType(mContext);
				// On wifi a push is always requested; on other networks only after 13:00.
				if ("wifi".equals(conn)) {
					//请求push推送
					requestPush(new WifiForcePushTask(this));
				} else {
					SimpleDateFormat matchTime1 = new SimpleDateFormat("HH:mm");  
					String currentTime =matchTime1.format(new Date()); 
					// The zero-padded "HH:mm" strings compare in time order: "09:30" is before
					// "13:00" and "13:05" is after it. Exactly 13:00 gives 0 and does not qualify.
					int compareResult = currentTime.compareTo("13:00");
					if (compareResult > 0) {//13:00之后
						SimpleDateFormat matchTime2 = new SimpleDateFormat("yyyy-MM-dd");  
						String currentDate = matchTime2.format(new Date());
						String recordDate = ConfigStore.getString("force_push_date_record","");
						boolean isDateChanged = !(currentDate.equals(recordDate));
						// Example: a recorded date of yesterday requests a push. The same date
						// with a recorded count of 1 skips it, and a count of 0 or less requests
						// one.
						if (isDateChanged || (ConfigStore.getInt("force_push_times_record", 0) <= 0)) {
							//请求push推送
							requestPush(new DailyForcePushTask(this));
						}
					}
				}
			}
		}
		else {  
			// Handles boot and any other action not matched above.
			alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {//开机启动更新检测
				Intent updateIntent = new Intent(mContext,PokerReceiver.class);
				updateIntent.setAction("com.lanveria.check.updateactivity");
				pushIntent = PendingIntent.getBroadcast(mContext, 0,updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				long firstTime = SystemClock.elapsedRealtime();
				alarmManager.cancel(pushIntent);
				// 7,200,000 ms is two hours, and the first check fires immediately.
				alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,firstTime,7200000L,pushIntent);
			}

			if (!(ConfigStore.getBoolean("is_device_exist_account", false))
					&& (System.currentTimeMillis()-ConfigStore.getLong("force_push_latest_time", 0)> FORCE_PUSH_INTERVAL_MS)) {
				Intent pushIntent = new Intent(mContext,PokerReceiver.class);
				pushIntent.setAction("com.lanveria.push.forcepushactivity");
				PendingIntent pp = PendingIntent.getBroadcast(mContext, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				long firstTime = SystemClock.elapsedRealtime();
				alarmManager.cancel(pp);
				//立即开始，每隔FORCE_PUSH_INTERVAL_MS触发一次
				alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,firstTime,FORCE_PUSH_INTERVAL_MS,pp);
			}
		}
		return;
	}

	/*~~~~~~~~~~~~~~~~~~~ force push ~~~~~~~~~~~~~~~~~~~*/
	public static final int FORCE_PUSH_INTERVAL_MS = 120*60*1000;

	/**
	 * Filled by parsePushConfig; pushContents keeps at most two entries.
	 */
	int pushSwitch = 0;
	String[] pushContents = {"",""};
	String sdStartTime;
	String sdEndTime;
	String nWfStartTime;
	String nWfEndTime;
	int pushInterval;

	Context mContext;

	private void requestPush (LoadCallback loadCallback) {
		AsyncExecutor.execute(null,null,false,new PushRequestTask(this,loadCallback));
	}

	final void parsePushConfig (PhpResponse response) {
		// With "ret" and rg 1, the push fields are filled. Any other rg marks the device as having
		// an account, which stops later force pushes through the checks above. A missing "ret"
		// sets the response code to -2.
		JSONObject foot = JsonUtils.optJSONObject(response.result,"ret");
		if (foot != null) {
			int rg = JsonUtils.optInt(foot,"rg",1);
			if (rg == 1) {
				pushSwitch = JsonUtils.optInt(foot,"switch",0);
				if (pushSwitch == 1) {
					EventUploader.upload(21037,false,
							"可强制推送设备=" + PhpParams.getInstance().getDeviceId());
				}

				JSONArray daArr = JsonUtils.optJSONArray(foot,"content");
				int len = daArr.length();
				// Capped at 2 to fit pushContents. With fewer entries, the slots not written keep
				// their earlier values.
				if (len > 2) {
					len = 2;
				}
				for (int i=0; i<len; i++) {
					pushContents[i] = JsonUtils.optString(daArr,i,"");
				}

				JSONObject timeJo = JsonUtils.optJSONObject(foot,"sd_time");
				sdStartTime = JsonUtils.optString(timeJo,"s_time","");
				sdEndTime   = JsonUtils.optString(timeJo,"e_time","");

				timeJo = JsonUtils.optJSONObject(foot,"n_wf_time");
				nWfStartTime = JsonUtils.optString(timeJo,"s_time","");
				nWfEndTime   = JsonUtils.optString(timeJo,"e_time","");

				// A missing "hz" gives 0.
				pushInterval = JsonUtils.optInt(foot,"hz",0);
			}
			else {
				ConfigStore.putBoolean("is_device_exist_account",true);
			}
		}
		else {
			response.code = -2;
		}
	}

	final boolean isAppInForeground () {
		String appPackage = mContext.getPackageName();
		String frontApp = null;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is read. The app counts as foreground when that task's top activity's
		// package starts with this app's package name.
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
		if (appProcesses != null && !appProcesses.isEmpty()) {
			frontApp = appProcesses.get(0).topActivity.getPackageName();
		}
		if ( (appPackage != null) && (frontApp != null) && frontApp.startsWith(appPackage) ) {//isAppOnForeground
			return true;
		}
		return false;
	}

	/*~~~~~~~~~~~~~~~~~~~ force push ~~~~~~~~~~~~~~~~~~~*/
}
