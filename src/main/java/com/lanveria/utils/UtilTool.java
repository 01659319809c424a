/*
 * Static helpers around the main activity for checking whether the app is in the foreground and
 * showing toasts, plus an instance method that opens a download link and closes the activity.
 */
package com.lanveria.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lanveria.made.AppActivity;

import java.util.List;

import org.json.JSONObject;

public class UtilTool {

    private static final String TAG = "UtilTool";

    public static boolean isBackground() {
        ActivityManager am = (ActivityManager) AppActivity.mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks only the single most recent task: the app counts as background when that task's
        // top activity belongs to another package, and an empty list counts as foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            String pkgName = AppActivity.mActivity.getPackageName();
            if (!topActivity.getPackageName().equals(pkgName)) {
                return true;
            }

        }
        return false;
    }

    public static void showToast(int resId) {
        showToast(AppActivity.mActivity.getString(resId));
    }

    public static void showToast(String content) {
        // Both shorter overloads lead to the three-argument form, with the short duration as the
        // default.
        showToast(content, Toast.LENGTH_SHORT);
    }

    public static void showToast(final String content, final int duration) {
        Toast.makeText(AppActivity.mActivity, content, duration).show();
    }

    public void goToDownLoadApk(String argu, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            // A missing url becomes an empty string, which is still parsed and launched.
            String url = jsonObject.optString("url", "");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url));
            AppActivity.mActivity.startActivity(intent);
            // The activity closes only after startActivity returns; if it throws, the catch prints
            // the error and the app stays open.
            AppActivity.mActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
