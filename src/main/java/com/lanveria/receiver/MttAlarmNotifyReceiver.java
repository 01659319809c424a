/*
 * Shows a tournament reminder notification when an alarm broadcast arrives, naming the game from
 * the name extra. Tapping it opens the app's launch activity with mttNotify set to 1. The mtype
 * extra keys both the pending intent and the notification.
 */
package com.lanveria.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.LogUtil;

public class MttAlarmNotifyReceiver extends BroadcastReceiver {

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onReceive(Context context, Intent intent) {
        String gameName = intent.getStringExtra("name");
        // Used as both request code and notification id, so a later alarm with the same mtype
        // replaces the earlier notification, and FLAG_UPDATE_CURRENT refreshes the existing
        // pending intent's extras; a missing mtype gives 0.
        int requestCode = intent.getIntExtra("mtype", 0);
        LogUtil.d("MttAlarmNotifyReceiver ", "---->onReceive " + gameName + " " + requestCode);
        Intent intentMainAc = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intentMainAc.putExtra("mttNotify", 1);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                intentMainAc, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.by_app_name))
                .setContentText(String.format(context.getString(R.string.mtt_notify_tips), gameName))
                .setSmallIcon(R.drawable.app_push_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.app_push_icon))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Plain assignment replaces any defaults the builder set, so only the default sound plays;
        // auto-cancel removes the notification once it is tapped.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.notify(requestCode, notification);
    }

}
