/*
 * Helpers that work on AppActivity.mActivity: a foreground check based on the top running task,
 * toast overloads that all end in the three-argument form, and a method that opens a URL in
 * whatever app can view it.
 */
package com.lanveria.entity.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lanveria.made.AppActivity;

import java.util.List;

import org.json.JSONObject;

/*
*公用工具类
*/
public class UtilTool {
    private static final String TAG = "UtilTool";
    //判断程序是否在后台
    public static boolean isBackground() {
        ActivityManager am = (ActivityManager) AppActivity.mActivity.getSystemService(AppActivity.ACTIVITY_SERVICE);
        // Only the top task is fetched, and the app counts as background when that task belongs to
        // another package; an empty list is treated as foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(AppActivity.mActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(String txt) {
        showToast(txt, Toast.LENGTH_SHORT);
    }

    /**
     * The resource id is resolved to text first, so it shows as a short toast.
     */
    public static void showToast(int resId) {
        showToast(AppActivity.mActivity.getString(resId));
    }

    public static void showToast(String txt, int duration) {
        Toast toast = Toast.makeText(AppActivity.mActivity, txt, duration);
        toast.show();
    }

    /**
     * 跳转到下载apk页面
     */
    public void goToDownLoadApk(String key,String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing "url" gives an empty string; bad JSON, or no app able to view the Uri, is
            // caught here and only printed.
            String url = jsonObject.optString("url", "");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            AppActivity.mActivity.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
