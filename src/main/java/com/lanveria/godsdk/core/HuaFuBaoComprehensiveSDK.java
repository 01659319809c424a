/*
 * Plugin entry that owns the UpPay payment object and the pay plugin, and routes UpPay's callbacks
 * to that plugin. The constructor builds the pay plugin with a reference back to this object, plus
 * a lifecycle listener whose hooks do nothing. initSDK creates and initializes upPay, which pay
 * later uses. upPay's results come back through onResult and onError, which turn them into
 * onPaySuccess or onPayFailed on the pay plugin.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.umpay.huafubao.UpPay;
import com.umpay.huafubao.UpPayListener;

import java.util.Map;

public class HuaFuBaoComprehensiveSDK implements SDKPluginProtocol, UpPayListener {
    /**
     * Created once in the constructor and returned for PluginType.IAP.
     */
    private HuaFuBaoComprehensivePaySDK mHfPayIAP;
    private ActivityLifeCycleListener mLifeCycleListener;
    //间接调用话付宝AAR支付
    public UpPay upPay = null;

    public HuaFuBaoComprehensiveSDK(){

        GodSDK.getInstance().getDebugger().i("HuaFuBaoComprehensiveSDK constructor");
        // Passes this so the pay plugin can reach upPay once initSDK has run.
        mHfPayIAP=new HuaFuBaoComprehensivePaySDK(this);

        // Every hook is empty; the listener exists so getActivityLifeCycleListener returns a
        // non-null object.
        mLifeCycleListener=new ActivityLifeCycleListener() {
            @Override
            public void onCreate(Activity activity) {

            }

            @Override
            public void onStart(Activity activity) {

            }

            @Override
            public void onResume(Activity activity) {

            }

            @Override
            public void onPause(Activity activity) {

            }

            @Override
            public void onStop(Activity activity) {

            }

            @Override
            public void onDestroy(Activity activity) {

            }

            @Override
            public void onRestart(Activity activity) {

            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {

            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            }

        };

    }

    @Override
    public ActivityLifeCycleListener getActivityLifeCycleListener() {
        return mLifeCycleListener;
    }

    @Override
    public Object getPluginByType(PluginType pluginType) throws Exception {
        // SDK returns this object, IAP the pay plugin, and any other type null.
        switch (pluginType){
            case SDK:
                return this;
            case IAP:
                return mHfPayIAP;
            default:
                return null;
        }
    }

    @Override
    public boolean initSDK(Activity activity, Map<String, String> map, SDKListener sdkListener) {
        GodSDK.getInstance().getDebugger().i("HuaFuBaoComprehensiveSDK do init..");
        // Each call replaces any earlier upPay. This object is registered as its listener, so
        // UpPay results reach onError and onResult below.
        upPay = new UpPay(activity, this);
        upPay.init(activity);
        // Always reports success; the map and sdkListener are not used.
        return true;
    }

    @Override
    public boolean isQuitRequired() {
        return false;
    }

    @Override
    public void quit(Activity activity, SDKListener sdkListener) {

    }

    @Override
    public void release(Activity activity) {

    }

    ////////////////////////UpPayListener/////////////////////////
    @Override
    public boolean onError(int errorCode, String errorMsg) {
        GodSDK.getInstance().getDebugger().i("HuaFuBaoComprehensiveSDKPay onError,code: "+errorCode+";msg: "+errorMsg);
        // Codes 5, 6 and 7 set the flag and are forwarded as failures. Codes 1, 2, 4 and 8, and
        // any code not listed, leave it false, so the game's listener is not called and stays set.
        boolean callBackFlag = false;
        switch (errorCode) {
            case 1:
                callBackFlag = false;
                break;
            case 2:
                callBackFlag = false;
                break;
            case 8:
                callBackFlag = false;
                break;
            case 4:
                callBackFlag = false;
                break;
            case 5:
                callBackFlag = true;
                break;
            case 6:
                callBackFlag = true;
                break;
            case 7:
                callBackFlag = true;
                break;
        }
        //需要回调到游戏的在，在这里进行相关操作
        if (callBackFlag) {
            mHfPayIAP.onPayFailed(errorCode, errorMsg);
        }

        // The flag is handed back to the UpPay library as the return value.
        return callBackFlag;
    }

    @Override
    public void onResult(String result, String orderId) {
        GodSDK.getInstance().getDebugger().i("HuaFuBaoComprehensiveSDKPay onResul,result: "+result+";orderId :"+orderId);
        // Only the exact string "0" counts as success. Any other value, null included, reports sub
        // status 20100 with the message pay failed.
        if ("0".equals(result)) {
            mHfPayIAP.onPaySuccess();
        }else{
            mHfPayIAP.onPayFailed(20100,"pay failed");
        }
    }
}
