/*
 * Posts reminder notifications on an hourly repeating alarm, each with one of thirteen string
 * resources picked at random. recordLoginTime saves the login time, resets the "which_push" step
 * to 0 and schedules the alarm. On each alarm, if "autotuisong" is on, the step ladder advances by
 * elapsed time since login. If it is off, a reminder is shown when either tip preference is on.
 * Both paths act only between 19:00 and 19:59 local time.
 */
package com.lanveria.common;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.base.common.Logger;
import com.lanveria.texaspoker.base.config.Prefs;

import java.sql.Time;
import java.util.Random;

public class NotificationBroadcast extends BroadcastReceiver {

	private static final long ONE_DAY_MILLIS = AlarmManager.INTERVAL_DAY;  
	private static long REPEAT_INTERVAL_MILLIS = AlarmManager.INTERVAL_HOUR;	// 每隔一个小时重复一次  
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isTuiSong=Prefs.getBoolean("autotuisong", true);
		if(isTuiSong){
			checkLoginAndNotify(context);
		}else{
			//判断第二天进游戏的福利消息提醒选项是否开启
			boolean isAutoPush = Prefs.getBoolean("tomorrowtips", true);
			boolean isNewGiftBagAutoPush = Prefs.getBoolean("newGiftBag_tomorrowtips", true);
			if(isAutoPush||isNewGiftBagAutoPush){
				//获取当前时间
				Time time = new Time(System.currentTimeMillis());
				// This path keeps no step record. Every alarm that lands inside the hour posts a
				// reminder.
				if(time.getHours()>=19 && time.getHours()< 20){
					showNotification(context, randomMessage());
				}
			}
		}
	}

	private void checkLoginAndNotify(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// A login time of 0 means recordLoginTime has never stored one, and the check below then
		// skips the ladder entirely.
		long loginTime = preferences.getLong("login_time", 0);
		int whichPush = preferences.getInt("which_push",0);
		Logger.verbose(this, "sendNotification loginTime:" + loginTime);
		Logger.verbose(this, "sendNotification which_push:" + whichPush);
		//获取当前时间
		Time time = new Time(System.currentTimeMillis());
		if(time.getHours()>=19 && time.getHours()< 20 && loginTime > 0) {
			long loginTimeNext = System.currentTimeMillis();
			long loginIntervalTime = loginTimeNext - loginTime;
			Logger.verbose(this, "sendNotification loginIntervalTime:" + loginIntervalTime);
			// Each alarm moves at most one step, and only once enough time has passed since the
			// recorded login. Step 0 goes to 1 after one day, 1 to 2 after two days, 2 to 7 after
			// seven, 7 to 15 after fifteen and 15 to 30 after thirty. After that, 30, 31, 32 and
			// 33 each step on at fifteen days, which is already true. Example: a login 8 days ago
			// at step 2 moves to 7 and posts once, and nothing more matches until day 15.
			if(loginIntervalTime >= ONE_DAY_MILLIS && whichPush == 0){
				editor.putInt("which_push", 1);
			}else if(loginIntervalTime >= 2*ONE_DAY_MILLIS && whichPush == 1){
				editor.putInt("which_push", 2);
			}else if(loginIntervalTime >= 7*ONE_DAY_MILLIS && whichPush == 2){
				editor.putInt("which_push", 7);
			}else if(loginIntervalTime >= 15*ONE_DAY_MILLIS && whichPush == 7){
				editor.putInt("which_push", 15);
			}else if(loginIntervalTime >= 30*ONE_DAY_MILLIS && whichPush == 15){
				editor.putInt("which_push", 30);
			}else if(loginIntervalTime >= 15*ONE_DAY_MILLIS && whichPush == 30){
				editor.putInt("which_push", 31);
			}else if(loginIntervalTime >= 15*ONE_DAY_MILLIS && whichPush == 31){
				editor.putInt("which_push", 32);
			}else if(loginIntervalTime >= 15*ONE_DAY_MILLIS && whichPush == 32){
				editor.putInt("which_push", 33);
			}else if(loginIntervalTime >= 15*ONE_DAY_MILLIS && whichPush == 33){
				editor.putInt("which_push", 34);
			}else {
				// No step is due, so nothing is committed or shown.
				return;
			}
			// commit writes synchronously, so the new step is stored before the notification is
			// built.
			editor.commit();
			String msg = randomMessage();;
			showNotification(context, msg);
		}
	}

	/**
	 * Uses elapsed-realtime wakeup, so the alarm wakes the device and ignores wall-clock changes,
	 * and the first firing is one hour away. An identical intent with request code 0 makes each
	 * call replace the earlier alarm rather than add another.
	 */
	private static void scheduleRepeatingAlarm(Context context) {
		Intent intent = new Intent(context, NotificationBroadcast.class);    
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);    
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);  
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + REPEAT_INTERVAL_MILLIS, REPEAT_INTERVAL_MILLIS, pendingIntent);   
	}

	/**
	 * Each login restarts the ladder at step 0. So the next ladder reminder comes at least one day
	 * after the latest login.
	 */
	public static void recordLoginTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("login_time", System.currentTimeMillis());
		editor.putInt("which_push", 0);
		editor.commit();

		scheduleRepeatingAlarm(context);
	}


	/**
	 * Loads all thirteen messages from resources on every call. The loop draws an index thirteen
	 * times and keeps only the last draw, so the result is one uniformly random message.
	 */
	public static String randomMessage(){
		String[] random_1;
		String result_1 = "";
		random_1 = new String[]
				{
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message1),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message2),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message3),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message4),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message5),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message6),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message7),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message8),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message9),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message10),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message11),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message12),
						LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.push_message13)
				};
		int result;
		Random random = new Random();		
		int len = random_1.length;
		for(int i = 0; i < random_1.length; i++){
			result = random.nextInt(len);
			result_1 = random_1[result];
		}
		return result_1.toString();
	}

	@SuppressWarnings("deprecation")
	private void showNotification(Context context, String msg) {
        LanveriaApp.onLoginMethodChanged(LanveriaApp.getLoginMethod());
		Notification notification;

		Intent nintent;

		int icon = R.drawable.icon;                //通知图标
		CharSequence contenttitle = msg;      //通知标题
		long when = System.currentTimeMillis();
		notification = new Notification(icon,contenttitle,when);

		nintent = Route.loginIntent(context);
		nintent.setAction(Intent.ACTION_MAIN);
		nintent.addCategory(Intent.CATEGORY_LAUNCHER);

		// FLAG_IMMUTABLE is set alongside FLAG_UPDATE_CURRENT because newer platform releases
		// require an explicit mutability flag on every PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, nintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// This builder result replaces the notification constructed above. Defaults and flags are
		// then set directly on its fields after build.
		notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(contenttitle).setWhen(when).setContentTitle(contenttitle).setContentText(msg).setContentIntent(contentIntent).build();
		//设置声音
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = notification.flags|Notification.FLAG_AUTO_CANCEL;
		notification.flags = notification.flags|Notification.FLAG_SHOW_LIGHTS;
		NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is fixed, so each reminder replaces the previous one.
		nm.notify(10, notification);
	}

}
