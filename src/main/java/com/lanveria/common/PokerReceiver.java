/*
 * Manages two repeating checks from one receiver: an update check and a force-push check. Boot
 * completion schedules the update check every two hours. Boot, or any other action it does not
 * recognise, schedules the force-push check, but only if the device is not flagged in
 * "is_device_exist_account" and no force push is recorded in the last two hours. Each force-push
 * check fetches config from the server, and applyConfig copies the reply into this instance's
 * fields before the follow-up task runs.
 */
package com.lanveria.common;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanveria.ActionCallback;
import com.lanveria.common.upload.StatUploader;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.php.PhpConfig;
import com.lanveria.php.PhpJsonParser;
import com.lanveria.php.PhpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PokerReceiver extends BroadcastReceiver{

	private PendingIntent updatePendingIntent;
	NotificationManager notificationManager;
	AlarmManager alarmManager;
	int switchState = 0;
	String[] contents = new String[]{"",""};
	Context mContext;
	String sdStartTime;
	String sdEndTime;
	String nWfStartTime;
	String nWfEndTime;
	int frequency;

	/**
	 * 1000*60*60*2 = 7,200,000 ms, which fits in an int.
	 */
	public static final int TWO_HOURS_MILLIS = 1000*60*60*2;

	private void fetchConfig(ActionCallback action)
	{
		HttpRequester.request(null, null, false, new ForcePushConfigCallback(this, action));
	}

	private void applyConfig(PhpResponse response){
		// If "ret" is missing or cannot be parsed, errorCode is set to -2 on the response and
		// every field stays unchanged.
		JSONObject forceObj = PhpJsonParser.parseObject(response.responseText, "ret");
		if (forceObj == null)
		{
			response.errorCode = -2;
			return;
		}
		// rg defaults to 1. Any other value flags the device as having an account and skips the
		// rest of the config. That flag later blocks scheduling of the force-push alarm and makes
		// the next force-push broadcast cancel it.
		int registered = PhpJsonParser.getInt(forceObj,"rg",1);
		if(registered!=1){
			PreferenceUtils.putBoolean("is_device_exist_account", true);
			return;
		}
		switchState = PhpJsonParser.getInt(forceObj,"switch",0);
		if (switchState == 1)
			StatUploader.report(21037, false, "可强制推送设备=" + PhpConfig.getInstance().getDeviceId());

		JSONArray contentArray = PhpJsonParser.parseArray(forceObj, "content");
		// Exactly two content strings are read by index, and missing entries take the default.
		for (int i = 0; i < contents.length; i++)
		{
			contents[i] = PhpJsonParser.getString(contentArray, i, "");
		}

		JSONObject sdTimeObj = PhpJsonParser.parseObject(forceObj, "sd_time");
		sdStartTime = PhpJsonParser.getString(sdTimeObj, "s_time", "");
		sdEndTime = PhpJsonParser.getString(sdTimeObj, "e_time", "");

		JSONObject nWfTimeObj = PhpJsonParser.parseObject(forceObj, "n_wf_time");
		nWfStartTime = PhpJsonParser.getString(nWfTimeObj, "s_time", "");
		nWfEndTime = PhpJsonParser.getString(nWfTimeObj, "e_time", "");
		frequency = PhpJsonParser.getInt(forceObj, "hz", 0);
	}

	/**
	 * 判断当前程序是否处于前台执行
	 * @return
	 */
	final boolean isAppInForeground()
	{
		String packageName = mContext.getPackageName(), currentTopPackageName = null;
		ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the most recent task. A null or empty list counts as background.
		List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
		if(taskInfos != null && !taskInfos.isEmpty())
			currentTopPackageName = taskInfos.get(0).topActivity.getPackageName();
		// A prefix match, so any package whose name begins with this package name also counts as
		// foreground.
		if(packageName != null && currentTopPackageName != null && currentTopPackageName.startsWith(packageName))
		{
			Logger.debug("forcepush", "程序正运行于前台");
			return true;
		}
		return false;
	}


	public void onReceive(Context context, Intent intent) {
		mContext = context;
		String action = intent.getAction();
		if("com.lanveria.check.updateactivity".equals(action)){
			// notificationManager is assigned before the update thread is created with this
			// receiver.
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			try{
				new PokerUpdateThread(this, context).start();
			}catch (Exception e) {
				Logger.info("定时更新error", "定时更新error");
			}
		}else if("com.lanveria.push.forcepushactivity_timing".equals(action)){
			boolean isDeviceExist = PreferenceUtils.getBoolean("is_device_exist_account", false);//获取当前强制推送机器是否有记录
			// The timing action returns early for a flagged device whose last force push was under
			// two hours ago. Example: 90 minutes gives 5,400,000 < 7,200,000, so it returns.
			// Otherwise it fetches config only when online.
			if(isDeviceExist && (System.currentTimeMillis() - PreferenceUtils.getLong("force_push_latest_time", 0L)) < TWO_HOURS_MILLIS)	return;
			if(NetworkProxy.isOnline(mContext))
				fetchConfig(new ForcePushPopupTask(this));
		}else if("com.lanveria.push.forcepushactivity".equals(action)){
			boolean isDeviceExist = PreferenceUtils.getBoolean("is_device_exist_account", false);//获取当前强制推送机器是否有记录
			if(!isDeviceExist){
				if(NetworkProxy.isOnline(mContext)){//当前连接方式是否是网络连接
					// An unflagged device on wifi fetches on every broadcast. On other networks it
					// fetches only after 13:00, once per day by the stored record.
					if("wifi".equals(NetworkProxy.getNetworkType(mContext))){//如果是wifi，弹出窗口
						fetchConfig(new ForcePushPopupTask(this));
					}else{
						//获取当前时间
						SimpleDateFormat format_current = new SimpleDateFormat("HH:mm");
						String str_current = format_current.format(new Date());
						// The string comparison works because "HH:mm" is zero-padded 24-hour time.
						// "13:00" itself does not pass, while "13:01" does.
						if(str_current.compareTo("13:00") > 0){
							//超过13点后，每天只弹一次
							SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
							String currentDate = dateformat.format(new Date());
							String pastDate = PreferenceUtils.getString("force_push_date_record", "");
							int pastTimes = PreferenceUtils.getInt("force_push_times_record", 0);
							// Fetches when the stored date differs from today, or when the stored
							// count is zero or less. Example: same date with count 1 skips.
							if(!currentDate.equals(pastDate) || pastTimes <= 0){
								fetchConfig(new ForcePushLateTask(this));
							}
						}
					}
				}
			}else{
				if(alarmManager == null){
					alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
				}
				Intent intent2 = new Intent(mContext, PokerReceiver.class);
				intent2.setAction("com.lanveria.push.forcepushactivity");
				// This PendingIntent matches the one scheduled below (same class, action and
				// request code 0), which is what lets cancel find that alarm.
				PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(sender);
			}
		}else{
			Logger.info("forcepush", "系统启动或电源连接");
			alarmManager =  (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
			// Only BOOT_COMPLETED schedules the update check. Every unmatched action, boot
			// included, then reconsiders the force-push alarm.
			if(Intent.ACTION_BOOT_COMPLETED.equals(action)){
				Logger.info("系统的广播", "系统已经启动完成");
				Intent intent1 = new Intent(mContext, PokerReceiver.class);
				intent1.setAction("com.lanveria.check.updateactivity");
				updatePendingIntent = PendingIntent.getBroadcast(mContext, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
				// The first trigger is now, so the check runs at once and then every two hours.
				// ELAPSED_REALTIME does not wake the device, so a firing due during sleep waits
				// until it wakes.
				long fristime = SystemClock.elapsedRealtime();
				alarmManager.cancel(updatePendingIntent);
				alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,fristime, AlarmManager.INTERVAL_HOUR*2, updatePendingIntent);
			}
			boolean isDeviceExist = PreferenceUtils.getBoolean("is_device_exist_account", false);//获取当前强制推送机器是否有记录
			// With no recorded force push the stored time is 0, so the difference is the whole
			// current time and the alarm is scheduled.
			if(!isDeviceExist && (System.currentTimeMillis() - PreferenceUtils.getLong("force_push_latest_time", 0L)) > TWO_HOURS_MILLIS) {
				//强制推送定时启动
				Intent intent2 = new Intent(mContext, PokerReceiver.class);
				intent2.setAction("com.lanveria.push.forcepushactivity");
				// Request code 0 is shared with the update PendingIntent, but the different action
				// keeps the two alarms separate.
				PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
				long fristime = SystemClock.elapsedRealtime();
				alarmManager.cancel(sender);
				alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,fristime, AlarmManager.INTERVAL_HOUR*2, sender);
			}
		}
	}

}
