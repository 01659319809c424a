/*
 * Local reminder notifications driven by an hourly repeating alarm. recordLoginTime saves the
 * login time in the "notification" preferences, resets the stage to 0 and schedules the alarm,
 * whose broadcasts come back to onReceive. While "autotuisong" is true, onReceive follows a staged
 * schedule: at most one reminder per call, only during the 19:00 hour, and each stage needs a
 * longer gap since the last login. Otherwise it posts a random reminder on every alarm that lands
 * in that hour, as long as either tips flag is true.
 */
package com.lanveria.texaspoker.application.receiver;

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
import com.lanveria.texaspoker.base.config.ConfigStore;
import com.lanveria.texaspoker.core.R;

import java.sql.Time;
import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver {
    // 每隔一个小时检测一次
    private static long delayTime = 1 * 60 * 60 * 1000;

    /**
     * One day in milliseconds (86,400,000).
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    /**
     * Builds the 13 resource strings on every call and returns one of them chosen uniformly.
     */
    public static String randomPushMessage() {
        String[] mPushMessages = {
                LanveriaApp.getApplication().getString(R.string.push_message1),
                LanveriaApp.getApplication().getString(R.string.push_message2),
                LanveriaApp.getApplication().getString(R.string.push_message3),
                LanveriaApp.getApplication().getString(R.string.push_message4),
                LanveriaApp.getApplication().getString(R.string.push_message5),
                LanveriaApp.getApplication().getString(R.string.push_message6),
                LanveriaApp.getApplication().getString(R.string.push_message7),
                LanveriaApp.getApplication().getString(R.string.push_message8),
                LanveriaApp.getApplication().getString(R.string.push_message9),
                LanveriaApp.getApplication().getString(R.string.push_message10),
                LanveriaApp.getApplication().getString(R.string.push_message11),
                LanveriaApp.getApplication().getString(R.string.push_message12),
                LanveriaApp.getApplication().getString(R.string.push_message13),
        };

        // nextInt(13) returns 0 to 12, so the index is always in range.
        String pushMessage = mPushMessages[(new Random()).nextInt((mPushMessages.length))].toString();

        return pushMessage;
    }

    private void sendJpush(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // 0 means recordLoginTime never ran, and the check below then blocks every staged
        // reminder.
        long login_time = preferences.getLong("login_time", 0);
        // which_push holds the last reminder stage reached: 0, 1, 2, 7, 15, 30, then 31 to 34.
        // recordLoginTime sets it back to 0.
        int which_push = preferences.getInt("which_push", 0);

        Time t = new Time(System.currentTimeMillis());
        int hour = t.getHours();
        // Only from 19:00 to 19:59 local time; the hourly alarm normally lands in this window
        // about once a day.
        if ((hour >= 19) && (hour < 20) && (login_time > 0)) {
            //上次登录时间到现在的时间间隔
            long interval_time = System.currentTimeMillis() - login_time;
            // 第一次推送 ：在1天后
            boolean flag = false;
            // Each branch needs the previous stage, so one call advances at most one stage.
            // Example: login three days ago with stage 0 moves to 1. The next evening, with four
            // days elapsed and stage 1, it moves to 2. Stage 7 then waits until seven days have
            // passed.
            if (interval_time >= DAY && which_push == 0) {
                editor.putInt("which_push", 1);
                flag = true;
            }
            // 第二次推送 ：在2天后
            else if (interval_time >= DAY * 2 && which_push == 1) {
                editor.putInt("which_push", 2);
                flag = true;
            }
            // 第三次推送 ：在7天后
            else if (interval_time >= DAY * 7 && which_push == 2) {
                editor.putInt("which_push", 7);
                flag = true;
            }
            // 第四次推送 ：15天后
            else if (interval_time >= DAY * 15 && which_push == 7) {
                editor.putInt("which_push", 15);
                flag = true;
            }
            // 第五次推送 ：30天后
            else if (interval_time >= DAY * 30 && which_push == 15) {
                editor.putInt("which_push", 30);
                flag = true;
            } else if (interval_time >= DAY * 15 && which_push == 30) {
                editor.putInt("which_push", 31);
                flag = true;
            } else if (interval_time >= DAY * 15 && which_push == 31) {
                editor.putInt("which_push", 32);
                flag = true;
            } else if (interval_time >= DAY * 15 && which_push == 32) {
                editor.putInt("which_push", 33);
                flag = true;
            } else if (interval_time >= DAY * 15 && which_push == 33) {
                editor.putInt("which_push", 34);
                flag = true;
            }

            // The new stage is written only when a reminder is due; otherwise the editor is
            // discarded.
            if (flag) {
                editor.commit();
                showNotification(context, randomPushMessage());
            }
        }
    }

    private static void creatNotification(Context context) {
        // 创建新的pendingIntent --- 每小时检测一次
        Intent intent = new Intent(context, NotificationReceiver.class);
        // The same explicit intent, request code and flags give an equal PendingIntent, so each
        // login replaces the existing alarm instead of adding another.
        PendingIntent pp = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The wakeup alarm type fires even while the device sleeps. The first check comes one hour
        // after login.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayTime, delayTime, pp);
    }

    /**
     * 记录登录时间，并设置每小时检测一次的推送
     *
     * @param context
     */
    public static void recordLoginTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("login_time", System.currentTimeMillis());
        // Resetting the stage restarts the reminder schedule from this login.
        editor.putInt("which_push", 0);
        editor.commit();
        //将每小时检测的pendingIntent放入系统
        creatNotification(context);
    }

    /**
     * 创建通知栏push消息，并弹出
     *
     * @param context
     * @param content
     */
    private void showNotification(Context context, String content) {
        int icon = R.drawable.ic_launcher;
        String title = content;
        Notification notification = new Notification(icon, title, System.currentTimeMillis());
        Intent templeIntent = Route.loginIntent(context);
        // The MAIN action and LAUNCHER category make the tap open the login route as a normal app
        // launch.
        templeIntent.setAction(Intent.ACTION_MAIN);
        templeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, templeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, content, contentIntent);

        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Shares id 10 with C2dmReceiver, so each new notification replaces the previous one.
        nm.notify(10, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag defaults to true. In that case only the staged path runs, and the return skips
        // the daily tips path.
        if (ConfigStore.getBoolean("autotuisong", true) == true) {
            sendJpush(context);
            return;
        }

        // Fallback path with no stage tracking: every alarm that fires in the 19:00 hour posts a
        // reminder.
        if (ConfigStore.getBoolean("tomorrowtips", true) == true || ConfigStore.getBoolean("newGiftBag_tomorrowtips", true) == true) {
            Time t = new Time(System.currentTimeMillis());
            int hour = t.getHours();
            if (hour >= 19 && hour < 20) {
                showNotification(context, randomPushMessage());
            }
        }
    }

}
