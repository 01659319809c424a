/*
 * Handles broadcasts from the push SDK and reports push identifiers to the Lua side. On the
 * raw-data action, onReceive parses the JSON payload and stores its numeric "e" and "ruleId"
 * fields in PushManager's static fields. If the application has not started, it also sets
 * PushManager.startPush, and then it sends a feedback message with action id 90001 through the
 * SDK. On the registration action, it stores the SDK-supplied id in the static clientId field.
 * getClientId later reads that field along with the SDK's own registration id and sends both as
 * JSON to Lua under the given group, sending an empty string for clientId until a registration
 * broadcast has arrived.
 */
package com.lanveria.texas.poker.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.entity.php.JSONUtil;
import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.godsdk.core.GodSDKPush;
import com.lanveria.made.AppActivity;
import com.lanveria.texaspoker.LanveriaSubApp;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class GeTuiBroadcastReceiver extends BroadcastReceiver {

    public final static String LUA_RESPOND_FUNC = "push_clientId_response";
    public final static String LUA_RESPOND_GROUP = "push_clientId_group";

    private final static String TAG = "GeTuiBroadcastReceiver";

    /**
     * Static and shared between calls: onReceive writes it on the registration action and
     * getClientId reads it; null until the first such broadcast.
     */
    public static String clientId = null;

    public void getClientId(String group, String sData) {
        LogUtil.d(TAG, "getClientId" + clientId);
        // TreeMap sorts the keys, so the JSON always lists "boyyaClientId" before "clientId".
        Map<String, String> sMap = new TreeMap<String, String>();
        String lanveriaClientId = GodSDKPush.getInstance().getRegistrationId(
                AppActivity.mActivity, "LanveriaPush");
        // Nulls become empty strings because JsonUtil calls toString() on every value.
        String getuiClientId = clientId != null ? clientId : "";
        if (lanveriaClientId == null)
            lanveriaClientId = "";
        sMap.put("clientId", getuiClientId);
        sMap.put("boyyaClientId", lanveriaClientId);
        JsonUtil ju = new JsonUtil(sMap);
        String sjs = ju.toString();
        LogUtil.d(TAG, "sMap=" + sjs);
        CallLuaManager.callLuaEvent(group, sjs);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String broadcastAction = intent.getAction();
            GodSDK.getInstance().getDebugger()
                    .i("----->godsdkHelper onReceive: broadcastAction=" + broadcastAction);
            Bundle bundle = intent.getExtras();

            LogUtil.d(TAG, "broadcastAction = " + broadcastAction);

            if ("com.lanveria.godsdk.action.GodSDKPush.RECEIVE_RAW_DATA".equals(broadcastAction)) {
                String rawDate = bundle.getString("rawData");

                if (rawDate != null) {
                    LogUtil.d(TAG, "rawDate = " + rawDate);
                    JSONObject jo = new JSONObject(rawDate);

                    String taskid = JSONUtil.getString(jo, "taskid", "");
                    String messageid = JSONUtil.getString(jo, "messageid",
                            "");
                    String ruleId = JSONUtil.getString(jo, "ruleId", "");
                    String e = JSONUtil.getString(jo, "e", "");

                    LogUtil.d(TAG, "taskid = " + taskid + ", messageid" + messageid
                            + ", ruleId" + ruleId + ", e" + e);

                    try {
                        // If "e" is not numeric (for example ""), the exception also skips the
                        // ruleId assignment, so both fields keep their previous values.
                        PushManager.extraId= Integer.parseInt(e);
                        PushManager.ruleId= Integer.parseInt(ruleId);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    // startPush is only ever raised to 1 here; PushManager.clean resets it to 0.
                    if (LanveriaSubApp.getApplication().isStart() == false) {
                        PushManager.startPush = 1;
                    }
                    LogUtil.d(TAG, "startPush = " + PushManager.startPush);

                    Map<String, Object> sendMap = new HashMap<String, Object>();
                    sendMap.put("Activity", AppActivity.mActivity);
                    sendMap.put("taskid", taskid);
                    sendMap.put("messageid", messageid);
                    sendMap.put("actionid", 90001);

                    // The return value is unboxed to boolean; any exception from this call is
                    // handled by the outer catch.
                    boolean resut = (Boolean) GodSDKPush.getInstance().callSpecialMethod(
                            "getuiPush",
                            "sendFeedbackMessage",
                            sendMap, null);
                    LogUtil.d(TAG, "result = " + resut);
                } else {
                    LogUtil.d(TAG, "rawDate == null");
                }

                String taskid = bundle.getString("taskid");
                String messageid = bundle
                        .getString("messageid");

            } else if ("com.lanveria.godsdk.action.GodSDKPush.RECEIVE_REGISTRATION_ID"
                    .equals(broadcastAction)) {
                // Overwritten on every registration broadcast, even with null.
                clientId = bundle.getString("registrationId");
                if (clientId != null) {
                    LogUtil.d(TAG, "clientId = " + clientId);
                } else {
                    LogUtil.d(TAG, "clientId == null");
                }
            }
        } catch (Exception e) {
            // Any failure, including a malformed JSON payload or missing extras, is logged and
            // swallowed so that onReceive returns normally.
            e.printStackTrace();
        }
    }
}
