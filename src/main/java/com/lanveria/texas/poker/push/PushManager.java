/*
 * Holds the latest push data in static fields that GeTuiBroadcastReceiver fills. getPushData sends
 * the data to Lua as JSON and then clears it, so a push is reported once. removePushData discards
 * it without reporting.
 */
package com.lanveria.texas.poker.push;

import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PushManager {
    public static int pushId = -1;
    public static int ruleId = -1;
    public static int extraId = -1;
    public static int startPush = 0;

    public void clean() {
        LogUtil.d("PushManager", "clean");
        pushId = -1;
        ruleId = -1;
        extraId = -1;
        startPush = 0;
    }

    public void getPushData(String group, String sData) {

        Map<String, Object> sMap = new HashMap<String,Object>();
        // result is 1 only when extraId is positive; after a reset, extraId is -1, which gives 0.
        if (extraId > 0) {
            sMap.put("result", 1);
        } else {
            sMap.put("result", 0);
        }
        sMap.put("pushId", pushId);
        sMap.put("ruleId", ruleId);
        sMap.put("extraId", extraId);
        sMap.put("startPush", startPush);
        LogUtil.d("PushManager", "pushId " + pushId + " ruleId " + ruleId
                + " extraId " + extraId + " startPush " + startPush);
        JsonUtil ju = new JsonUtil(sMap);
        String sjs = ju.toString();
        CallLuaManager.callLuaEvent(group, sjs);
        // Clearing after the send means a second call reports result 0 until a new push sets
        // extraId again.
        clean();
    }

    public void removePushData(String group, String sData) {
        clean();
    }
}
