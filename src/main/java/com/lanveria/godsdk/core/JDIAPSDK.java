/*
 * Starts a JD Pay payment: pay parses the order JSON and passes orderId, merchant, the app id and
 * signData to JDPayAuthor.author. The app id must be set first through setAppId, which
 * JDSDK.initSDK does. The payment result comes back through JDSDK, which reports it to
 * getIAPListener together with getPmode.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;
import com.jdpaysdk.author.JDPayAuthor;

import org.json.JSONObject;

/**
 * 京东充值接入
 */
public class JDIAPSDK implements IAPPluginProtocol {
  /** 驱动—京东充值接口 */
  public IAPListener mIAPListener;
  /**
   * Sent as the payment mode with each pay success or failure callback.
   */
  private static String JD_PMODE = "817";
  private String mAppId = "";

  @Override
  public String getPmode() {
    GodSDK.getInstance().getDebugger().i("JD_PMODE==" + JD_PMODE);
    return JD_PMODE;
  }

  @Override
  public String isLoginRequired() {
    return null;
  }

  /**
   * 获取驱动中有关支付接口对象
   * 
   * @return IAPListener
   */
  public IAPListener getIAPListener() {
    return mIAPListener;
  }

  @Override
  public void pay(Activity activity, String productInfo, IAPListener iapListener) {
    // Only the first listener passed in is kept; later calls report to it.
    if (mIAPListener == null) {
      mIAPListener = iapListener;
    }
    try {

      // A productInfo that is not a JSON object, or one missing orderId or merchant, throws here
      // and is reported as failure 20103; a missing signData becomes an empty string.
      JSONObject resultObj = new JSONObject(productInfo);
      String orderId = resultObj.getString("orderId");
      String merchant = resultObj.getString("merchant");
      String signData = resultObj.optString("signData");
      JDPayAuthor jdPayAuthor = new JDPayAuthor();

      GodSDK.getInstance()
          .getDebugger()
          .i(
              "orderId =" + orderId + " merchant=" + merchant + " APP_ID=" + getAppId()
                  + " signData=" + signData);
      jdPayAuthor.author(activity, orderId, merchant, getAppId(), signData);

    } catch (Exception e) {
      GodSDK.getInstance().getDebugger().i("pay fail: illegal params");
      CallbackStatus mCallbackStatus = CallbackStatus.obtain();
      mCallbackStatus.setMainStatus(20103);
      mCallbackStatus.setSubStatus(20103);
      mCallbackStatus.setMsg("pay fail: illegal params");
      mIAPListener.onPayFailed(mCallbackStatus, getPmode());
    }

  }

  public void setAppId(String appId) {
    this.mAppId = appId;
  }

  public String getAppId() {
    return mAppId;
  }
}
