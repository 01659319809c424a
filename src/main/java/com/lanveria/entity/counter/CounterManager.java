/*
 * Collects install and device details into a parameter map and sends them as JSON to Lua under the
 * "counter_install" key; the listener argument is not used by this code.
 */
package com.lanveria.entity.counter;

import android.app.Activity;
import android.os.Build;

import com.lanveria.entity.common.ICallBackListener;
import com.lanveria.entity.login.PhoneHelper;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.utils.APNUtil;
import com.lanveria.utils.JsonUtil;

import java.util.TreeMap;

public class CounterManager {

    public static final String KEY_COUNTER_INSTALL = "counter_install";

    private Activity context = null;


    /**
     * 上传安装信息
     *
     * @param context
     * @param listener
     */
    public void countInstallInfo(Activity context, ICallBackListener listener) {

        this.context = context;
        GameUserCount userCount = GameUserCount.getInstance();
        // isInstall is 1 when either stored flag is true, and -1 otherwise; it is never 0.
        int is_install = (userCount.getIsInstall(context) || userCount.getIsCounterSuccess(context)) ? 1 : -1;
        // Formatted as width*height, e.g. 1080*1920.
        String mobileResolution = LanveriaApp.getApplication().getScreenWidth() + "*" + LanveriaApp.getApplication().getScreenHith();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("isInstall", is_install);            // 是否安装
        params.put("mobileResolution", mobileResolution);           // 分辩率
        params.put("model", Build.MODEL);            // 机型
        params.put("os", Build.VERSION.RELEASE);             // Android版本
        params.put("network", APNUtil.getNetWorkName(context));         // 网络类型
        // mobid is the hash that PhoneHelper.imeiHash returns.
        params.put("mobid", PhoneHelper.getInstance().imeiHash());

        String countKey = KEY_COUNTER_INSTALL;
        CallLuaManager.callLuaEvent(countKey, new JsonUtil(params).toString());
    }
}
