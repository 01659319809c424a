/*
 * Turns a JSON payment request into the parameter map the UpPay library expects, and reports the
 * outcome to one waiting listener. pay stores the listener, reads and normalizes the fields
 * (amount from yuan to fen, a default order date and private field) and hands the map to the upPay
 * object owned by the HuaFuBaoComprehensiveSDK passed in. That SDK object later calls onPaySuccess
 * or onPayFailed. Each of those delivers one CallbackStatus and then clears the listener, with
 * access guarded by a lock on the pmode constant.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话付宝综合渠道
 */
public class HuaFuBaoComprehensivePaySDK implements IAPPluginProtocol{

    // 话付宝综合支付平台的Pmode值
    public static final String HFPAY_PMODE="349";
    /**
     * Listener of the payment in progress. pay sets it, and it is cleared after the first success
     * or failure is delivered, so later callbacks for the same payment find null and do nothing.
     */
    private IAPListener mIapListener = null;

    private HuaFuBaoComprehensiveSDK mFuBaoComprehensiveSDK;

    public HuaFuBaoComprehensivePaySDK(HuaFuBaoComprehensiveSDK mFuBaoComprehensiveSDK){
        this.mFuBaoComprehensiveSDK =mFuBaoComprehensiveSDK;
    }

    @Override
    public String getPmode() {
        return HFPAY_PMODE;
    }

    @Override
    public String isLoginRequired() {
        return null;
    }

    @Override
    public void pay(Activity activity, String params, IAPListener listener) {
        try {
            // The listener is stored before any parsing so that the catch below can still report a
            // parameter error to it.
            synchronized (HFPAY_PMODE) {
                mIapListener = listener;
            }
            GodSDK.getInstance().getDebugger().i("HuaFuPayIAP start params: " + params);
            JSONObject jsonResult = new JSONObject(params);
            // getString throws JSONException when merid, goodsid, goodsname, goodsinfo or amount
            // is absent. A non-numeric amount makes BigDecimal throw NumberFormatException. A
            // valid amount such as "12.345" becomes 1234.5 after moving the point and then 1235
            // after HALF_UP rounding.
            String merid = jsonResult.getString("merid");
            String goodsid = jsonResult.getString("goodsid");
            String goodsname = jsonResult.getString("goodsname");
            // 商户订单号
            String orderid = jsonResult.optString("orderid");
            String orderdate = jsonResult.optString("date");
            // 如果商户那边没有生成日期则用系统时间
            if(TextUtils.isEmpty(orderdate)) {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
                String time = df.format(new Date());
                // Keeps the first eight characters of the formatted time, the yyyyMMdd part.
                orderdate = time.substring(0, 8);
            }
            // 商户传的字符金额默认单位是元，这里转成分
            String amount = new BigDecimal(jsonResult.getString("amount").trim()).movePointRight(2)
                    .setScale(0, RoundingMode.HALF_UP).toPlainString();
            // 商户的附加私有项，缺省为订单号
            String merpriv = jsonResult.optString("merpriv", orderid);

            // Optional fields fall back to an empty string when absent, so every key put below is
            // present in the map.
            String expand = jsonResult.optString("expand", "");
            String goodsinfo = jsonResult.getString("goodsinfo");

            String channelid = jsonResult.optString("channelid", "");
            String appid = jsonResult.optString("appid", "");
            String mobileid = jsonResult.optString("mobileid", "");
            String ordertime = jsonResult.optString("ordertime", "");
            String logourl = jsonResult.optString("logourl", "");


            // With no skinid in params, "1" is sent.
            String skinid = jsonResult.optString("skinid", "1");

            Map<String, String> map = new HashMap<String, String>();
            map.put("merid", merid);
            map.put("goodsid", goodsid);
            map.put("goodsname", goodsname);
            map.put("orderid", orderid);
            map.put("orderdate", orderdate);
            map.put("amount", amount);
            map.put("merpriv", merpriv);
            map.put("expand", expand);
            map.put("goodsinfo", goodsinfo);
            map.put("channelid", channelid);
            map.put("appid", appid);
            map.put("mobileid", mobileid);
            map.put("ordertime", ordertime);
            map.put("logourl", logourl);
            // 皮肤ID,缺省为1
            map.put("skinid", skinid);
            // upversion is fixed at 1.0 rather than taken from params.
            map.put("upversion", "1.0");
            // Needs upPay to have been created by HuaFuBaoComprehensiveSDK.initSDK. The outcome
            // arrives later through that object's onResult or onError.
            mFuBaoComprehensiveSDK.upPay.payRequest(map,true, activity);

        }catch (JSONException | NumberFormatException e){
            // Only parse errors are caught here; they are reported with sub status 20100 to the
            // listener stored above.
            GodSDK.getInstance().getDebugger().d("HuaFuPayIAP params error: " + e.getMessage());
            onPayFailed(20100, "HuaFuPayIAP支付参数错误");

        }
    }

    /**
     * Called from the SDK's onResult when the result code is "0"; reports 20000 as both main and
     * sub status.
     */
    public void onPaySuccess() {
        synchronized (HFPAY_PMODE) {
            if (mIapListener != null) {
                CallbackStatus result = CallbackStatus.obtain();
                result.setMainStatus(20000);
                result.setSubStatus(20000);
                result.setMsg("支付成功");
                mIapListener.onPaySuccess(result, HFPAY_PMODE);
            }
            // Cleared even when no listener was set, so a second success or failure for the same
            // payment is dropped.
            mIapListener = null;
        }
    }

    /**
     * Main status is always 20100 and errorCode becomes the sub status. Parse errors and generic
     * failures therefore give 20100/20100, while forwarded UpPay errors carry their own code, such
     * as 20100/5.
     */
    public void onPayFailed(int errorCode, String errorMLog) {
        synchronized (HFPAY_PMODE) {
            if (mIapListener != null) {
                CallbackStatus result = CallbackStatus.obtain();
                result.setMainStatus(20100);
                result.setSubStatus(errorCode);
                result.setMsg(errorMLog);
                mIapListener.onPayFailed(result, HFPAY_PMODE);
            }
            mIapListener = null;
        }

    }
}
