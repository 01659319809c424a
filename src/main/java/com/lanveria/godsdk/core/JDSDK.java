/*
 * Plugin entry point that wires the JD payment plugin into the host framework. The constructor
 * creates one JDIAPSDK, which getPluginByType hands out for IAP. initSDK copies APP_ID from the
 * config map into it and reports init success at once. The payment result arrives through the
 * lifecycle listener's onActivityResult, which extracts the jdpay_Result string and passes it to
 * responsePayStatus. That method maps payStatus to a status code on the main thread and calls the
 * listener that pay stored on the JDIAPSDK.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 京东SDK接入
 */
public class JDSDK implements SDKPluginProtocol {
  /**
   * One payment instance shared by getPluginByType and responsePayStatus, so results go to the
   * listener that pay stored on it.
   */
  private JDIAPSDK mJDPay;
  private SDKListener mSDKListener;

  public JDSDK() {
    GodSDK.getInstance().getDebugger().i("JDSDK constructor.");
    mJDPay = new JDIAPSDK();
  }

  @Override
  public Object getPluginByType(PluginType pType) throws Exception {
    Object object;
    // IAP yields the shared payment object and SDK yields this plugin; ACCOUNT and any other type
    // yield null.
    switch (pType) {
      case IAP:
        object = mJDPay;
        break;
      case ACCOUNT:
        object = null;
        break;
      case SDK:
        object = this;
        break;
      default:
        object = null;
        break;
    }
    return object;
  }

  @Override
  public boolean initSDK(Activity activity, Map<String, String> map,
              SDKListener sdkListener) {
    // The first listener passed in is kept; a later init still updates the app id but reports to
    // the first listener.
    if (mSDKListener == null) {
      mSDKListener = sdkListener;
    }
    // For a map without APP_ID, map.get returns null and that null becomes the app id pay sends.
    mJDPay.setAppId(map.get("APP_ID"));
    GodSDK.getInstance().getDebugger().i("APP_ID" + map.get("APP_ID"));

    // Init has no failure path: success with codes 0/0 is reported synchronously and true is
    // returned.
    CallbackStatus callbackStatus = CallbackStatus.obtain();
    callbackStatus.setMainStatus(0);
    callbackStatus.setSubStatus(0);
    callbackStatus.setMsg("JDSDK init success");
    mSDKListener.onInitSuccess(callbackStatus);
    return true;
  }

  @Override
  public boolean isQuitRequired() {
    return false;
  }

  @Override
  public void quit(Activity activity, SDKListener sdkListener) {}

  @Override
  public void release(Activity activity) {}

  /**
   * 这里负责监听并接收支付信息
   */
  private ActivityLifeCycleListener mActivityLifeCycleListener = new ActivityLifeCycleListener() {

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void onRestart(Activity activity) {}

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onNewIntent(Activity activity, Intent intent) {}

    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void onCreate(Activity activity) {}

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
          Intent data) {
      // 100 is the request code with which JDPayAuthor.author starts JD Pay's screen
      if (requestCode != 100) {
        return;
      }
      if (data != null) {
        // Only resultCode 1024 is read for jdpay_Result. Any other code, or a null Intent, is
        // reported as a failure through responsePayStatus(null).
        if (1024 == resultCode) {// 支付结果码
          // jdpay_Result is a JSON string whose payStatus field responsePayStatus reads.
          String result = data.getStringExtra("jdpay_Result");
          GodSDK.getInstance().getDebugger().i("JDPAY result:" + result);
          responsePayStatus(result);

        } else {// 非1024结果码，按支付失败处理
          responsePayStatus(null);
          GodSDK.getInstance().getDebugger()
              .i("JDPAY result:\u6d93\u5d86\u69f8\u6d5c\ue0ff\u7b22\u9428\u5245esultCode");
        }
      } else {
        GodSDK.getInstance().getDebugger().i("JDPAY result: null");
        responsePayStatus(null);
      }

    }
  };

  @Override
  public ActivityLifeCycleListener getActivityLifeCycleListener() {

    return mActivityLifeCycleListener;
  }

  /**
   * Runs on the main thread through GodSDK.runOnMainThread. payStatus JDP_PAY_SUCCESS gives 20000
   * and onPaySuccess; JDP_PAY_CANCEL gives 20101; any other value, including a missing key
   * (optString yields an empty string), gives 20100; unparseable JSON gives 20100 with the
   * exception text as message. For example {"payStatus":"JDP_PAY_CANCEL"} calls onPayFailed with
   * 20101/20101 and the raw JSON as the message.
   */
  protected void responsePayStatus(final String result) {
    final CallbackStatus status = CallbackStatus.obtain();
    GodSDK.runOnMainThread(new Runnable() {

      @Override
      public void run() {
        if (result != null) {

          try {
            JSONObject resultObj = new JSONObject(result);
            String payStatus = resultObj.optString("payStatus");

            status.setMsg(result);

            if ("JDP_PAY_SUCCESS".equals(payStatus)) {
              status.setMainStatus(20000);
              status.setSubStatus(20000);
              mJDPay.getIAPListener().onPaySuccess(status, mJDPay.getPmode());

            } else if ("JDP_PAY_CANCEL".equals(payStatus)) {
              status.setMainStatus(20101);
              status.setSubStatus(20101);
              mJDPay.getIAPListener().onPayFailed(status, mJDPay.getPmode());

            } else {
              status.setMainStatus(20100);
              status.setSubStatus(20100);
              mJDPay.getIAPListener().onPayFailed(status, mJDPay.getPmode());

            }
          } catch (JSONException e) {
            status.setMainStatus(20100);
            status.setSubStatus(20100);
            status.setMsg(e.getMessage());
            mJDPay.getIAPListener().onPayFailed(status, mJDPay.getPmode());
          }

        } else {
          // Without a listener stored by pay, nothing is reported and only a hint is logged.
          if (mJDPay.getIAPListener() != null) {
            status.setMainStatus(20100);
            status.setSubStatus(20100);
            status.setMsg("\u6769\u65bf\u6d16\u6d93\u8679\u2516\u93b4\u6826\u542b\u6d93\u6e1eesultCode\u93c8\u590e\ue1e4");
            mJDPay.getIAPListener().onPayFailed(status, mJDPay.getPmode());
          } else {
            GodSDK.getInstance()
                .getDebugger()
                .i("JDPAY IAPListener is null,please call method pay to initialize listener");
          }
        }

      }
    });
  }
}
