/*
 * Handles C2DM registration and message broadcasts, but only while the "autotuisong" config flag
 * is not false. A registration broadcast stores the new id in ConfigStore. A message broadcast
 * stores its ruleId and index in ConfigStore and posts a notification that opens
 * OpeningShowActivity. The context field is set in onReceive before either helper uses it.
 */
package com.lanveria.texaspoker.application.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.texaspoker.application.data.PlayerState;
import com.lanveria.texaspoker.application.module.op.OpeningShowActivity;
import com.lanveria.texaspoker.base.config.ConfigParser;
import com.lanveria.texaspoker.base.config.ConfigStore;
import com.lanveria.texaspoker.base.upload.EventUploader;
import com.lanveria.texaspoker.core.R;

public class C2dmReceiver extends BroadcastReceiver {

    //define tag
    private static final String TAG = "ANDROID_GCM";

    /**
     * Assigned on every onReceive; showPushNotification builds its intents and gets its services
     * from it.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag defaults to true, so pushes are dropped only when it is explicitly stored as
        // false.
        if (ConfigStore.getBoolean("autotuisong", true) == false) return;
        this.context = context;

        String action = intent.getAction();
        if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
            saveRegistrationId(intent);
        } else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
            showPushNotification(intent);
        }
    }

    private void saveRegistrationId(Intent intent) {
        String registrationId = intent.getStringExtra("registration_id");
        String error = intent.getStringExtra("error");
        String unregistered = intent.getStringExtra("unregistered");

        // The id is saved only when the broadcast has no error or unregistration extra and the id
        // is non-empty. Otherwise the previously saved id stays.
        if ((error == null) && (unregistered == null) && (registrationId != null) && !("".equals(registrationId))) {
            ConfigStore.putString("gcm_registered_id", registrationId);
        }
    }

    private void showPushNotification(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String msgContent = extras.getString("sender");
            String ruleId = extras.getString("ruleId");
            // Stays -1 when the "e" extra is absent.
            int index = -1;
            String pushMsgIndex = extras.getString("e");
            if (pushMsgIndex != null) {
                index = ConfigParser.getInt(pushMsgIndex);
            }

            // A message with ruleId "10012" is shown only when getOnlineState() returns 0, and
            // that case also uploads an event. Any other ruleId is always shown.
            if (!"10012".equals(ruleId) || PlayerState.getInstance().getOnlineState() == 0) {
                if ("10012".equals(ruleId)) {
                    EventUploader.upload(16500, false, "mtt推送=离线");
                }

                Notification notification = new Notification(R.drawable.ic_launcher,
                        msgContent, System.currentTimeMillis());
                Intent pushIntent = new Intent(context, OpeningShowActivity.class);
                // 推送来后覆盖上次的资源
                ConfigStore.putString("ruleId", ruleId);
                ConfigStore.putInt("pushId", index);

                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(context, msgContent, msgContent, contentIntent);
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;

                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 10 replaces any earlier notification with that id, including the
                // ones NotificationReceiver posts.
                nm.notify(10, notification);
            }
        }
    }
}
