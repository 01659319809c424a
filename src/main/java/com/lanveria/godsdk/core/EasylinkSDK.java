/*
 * Payment plugin for pay mode "237" that hands orders to PayecoPluginLoadingActivity and reports
 * the outcome to an IAPListener. initSDK builds a BroadcastReceiver and registers it on the
 * activity. pay, in the inner EasylinkPayIAP, keeps the listener, rebuilds the order JSON and
 * starts the payment activity with the broadcast action to answer on. The receiver turns the
 * returned JSON into main and sub codes for onPayCallBack, which delivers once on the main thread
 * and clears the listener. The lifecycle listener unregisters the receiver when the activity is
 * destroyed.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EasylinkSDK implements SDKPluginProtocol {

	/**
	 * Action name that pay sends in the "Broadcast" extra and that the receiver filters and
	 * checks; both uses must match for results to arrive.
	 */
	private static final String BROADCAST_PAY_END = "com.lanveria.godsdk.easylink.broadcast";
	/**
	 * Pay mode reported in the init extras and with every payment result; onPayCallBack also locks
	 * on this string.
	 */
	private static final String EASYLINK_PMODE = "237";
	private BroadcastReceiver payecoPayBroadcastReceiver;

	/**
	 * Listener of the payment in progress. pay sets it and it is cleared after the first delivered
	 * result, so a new pay replaces an earlier listener that has not been answered.
	 */
	private IAPListener mIapListener = null;
	private EasylinkPayIAP mEasylinkPayIAP = new EasylinkPayIAP();
	
	/**
	 * Only onDestroy does work: it unregisters the payment receiver from the destroyed activity.
	 */
	private ActivityLifeCycleListener mLifeCycleListener = new ActivityLifeCycleListener() {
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
		public void onDestroy(Activity activity) {
			unRegisterPayecoPayBroadcastReceiver(activity);
		}
		@Override
		public void onCreate(Activity activity) {}
		@Override
		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
	}; 
	
	
	@Override
	public ActivityLifeCycleListener getActivityLifeCycleListener() {
		return mLifeCycleListener;
	}

	@Override
	public Object getPluginByType(PluginType type) throws Exception {
		switch (type) {
		case IAP:
			return mEasylinkPayIAP;
		case SDK:
			return this;
		default:
			return null;
		}
	}

	@Override
	public boolean initSDK(final Activity activity, Map<String, String> config, SDKListener l) {
		GodSDK.getInstance().getDebugger().d("init Easylink");
		initPayecoPayBroadcastReceiver(activity);
		registerPayecoPayBroadcastReceiver(activity);
		if(l != null){
			CallbackStatus callBack = CallbackStatus.obtain();
			callBack.setMainStatus(0);
			callBack.setSubStatus(0);
			callBack.setMsg("Easylink init success");
	        Map<String, String> extra = new HashMap<String, String>();
	        extra.put("pmode", EASYLINK_PMODE);
	        callBack.setExtras(extra);
			l.onInitSuccess(callBack);
		}
		return true;
	}

	@Override
	public boolean isQuitRequired() {
		return false;
	}

	@Override
	public void quit(Activity activity, SDKListener l) {

	}

	@Override
	public void release(Activity arg0) {}

	
	
	private void registerPayecoPayBroadcastReceiver(Activity activity) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_PAY_END);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// From API 33 the flag overload marks the receiver as not exported; older versions use the
		// two-argument form, which lacks that flag.
		if (Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(payecoPayBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(payecoPayBroadcastReceiver, filter);
		}
	}

	private void unRegisterPayecoPayBroadcastReceiver(Activity activity) {
		// Nulling the field after unregistering makes a second call do nothing.
		if (payecoPayBroadcastReceiver != null) {
			activity.unregisterReceiver(payecoPayBroadcastReceiver);
			payecoPayBroadcastReceiver = null;
		}
	}

	/**
	 * Must run before registerPayecoPayBroadcastReceiver; each call replaces the field with a new
	 * receiver.
	 */
	private void initPayecoPayBroadcastReceiver(final Activity activity) {
		payecoPayBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (!BROADCAST_PAY_END.equals(action)) {
					GodSDK.getInstance().getDebugger().d("接收到广播，但与注册的名称不一致[" + action + "]");
				} else {
					Bundle bundle = intent.getExtras();
					String upPayRspString = bundle.getString("upPay.Rsp");
					GodSDK.getInstance().getDebugger().d("接收到广播内容："+upPayRspString);
					JSONObject responseJSON;
					String info = "";
					try {
						// 以JSONobject解析返回
						responseJSON = new JSONObject(upPayRspString);
						String respCode = responseJSON.getString("respCode");
						// respCode "W101" maps to PAY_FAILED with sub code PAY_CANCELED. Any code
						// other than "0000" maps to PAY_FAILED twice, with the code and
						// description in the message.
						if ("W101".equals(respCode)) {
							onPayCallBack(CallbackStatus.IAPStatus.PAY_FAILED, CallbackStatus.IAPStatus.PAY_CANCELED, "订单未支付，用户主动退出插件");
						} else if (!"0000".equals(respCode)) {
							info = "respCode:" + respCode
									+ ("respDesc:" + responseJSON.getString("respDesc"));
							onPayCallBack(CallbackStatus.IAPStatus.PAY_FAILED, CallbackStatus.IAPStatus.PAY_FAILED, info);
						}else {
							// On "0000" the message collects whichever of OrderId, Amount, PayTime
							// and Status are present. Status "02" or "10" counts as success and
							// any other value as failure, with the parsed Status as sub code; for
							// example, Status "10" gives onPayCallBack(20000, 10, ...).
							if (responseJSON.has("OrderId")) {
								info += "订单号:" + responseJSON.getString("OrderId");
							}
							if (responseJSON.has("Amount")) {
								info += ";金额:" + responseJSON.getString("Amount") + "元";
							}
							if (responseJSON.has("PayTime")) {
								info += ";交易时间" + responseJSON.getString("PayTime");
							}
							if (responseJSON.has("Status")) {
								info += ";Status:" + responseJSON.getString("Status");
								if ("02".equals(responseJSON.getString("Status")) || "10".equals(responseJSON.getString("Status"))) {
									onPayCallBack(CallbackStatus.IAPStatus.PAY_SUCCESS, Integer.parseInt(responseJSON.getString("Status")), info);
								}else {
									onPayCallBack(CallbackStatus.IAPStatus.PAY_FAILED, Integer.parseInt(responseJSON.getString("Status")), info);
								}
								
							}else {
								// Without Status the result counts as failed, with sub code
								// EXCEPTION (-2).
								info += ",返回结果参数异常:无status";
								onPayCallBack(CallbackStatus.IAPStatus.PAY_FAILED, CallbackStatus.BaseCallbackStatus.EXCEPTION, info);
							}
						}

					} catch (JSONException e) {
						// Unparseable JSON or a missing respCode or respDesc also reports
						// PAY_FAILED with EXCEPTION as the sub code.
						info += ",返回结果参数异常";
						onPayCallBack(CallbackStatus.IAPStatus.PAY_FAILED, CallbackStatus.BaseCallbackStatus.EXCEPTION, info);
						e.printStackTrace();
					}

				}
			}
		};
	}

	/**
	 * Writes the throwable's stack trace, then walks its cause chain writing each cause's trace,
	 * and logs the whole text as one error prefixed with the tag and "-->".
	 */
	private void printExceptionMsg(Throwable t, String tag) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		Throwable cause = t.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);

			cause = cause.getCause();
		}
		pw.close();
		String e_msg = sw.toString();
		GodSDK.getInstance().getDebugger().e(tag + "-->" + e_msg);
	}

	public class EasylinkPayIAP implements IAPPluginProtocol {

		@Override
		public String getPmode() {
			return EASYLINK_PMODE;
		}

		@Override
		public String isLoginRequired() {
			return null;
		}

		@Override
		public synchronized void pay(final Activity activity, String params, IAPListener l) {
			try {
				mIapListener = l;
				JSONObject oldObj = new JSONObject(params);
				String Version = oldObj.optString("Version","2.0.0");
				String MerchOrderId = oldObj.getString("MerchOrderId");
				String MerchantId = oldObj.getString("MerchantId");
				String Amount = oldObj.getString("Amount");
				String TradeTime = oldObj.getString("TradeTime");
				String OrderId = oldObj.getString("OrderId");
				String Sign = oldObj.getString("Sign");
				// Environment defaults to "01" and travels as its own intent extra, outside the
				// request JSON.
				String Environment = oldObj.optString("Environment","01");
				JSONObject newObj = new JSONObject();
				newObj.put("Version",Version);
				newObj.put("MerchOrderId",MerchOrderId);
				newObj.put("MerchantId",MerchantId);
				newObj.put("Amount",Amount);
				newObj.put("TradeTime",TradeTime);
				newObj.put("OrderId",OrderId);
				newObj.put("Sign",Sign);
				final String upPayReqString = newObj.toString();

				// The payment activity answers with a broadcast carrying the action set below,
				// which only the receiver registered in initSDK picks up.
				Intent upPayIntent = new Intent(activity, PayecoPluginLoadingActivity.class);
				upPayIntent.putExtra("upPay.Req", upPayReqString);
				upPayIntent.putExtra("Broadcast", BROADCAST_PAY_END);

				upPayIntent.putExtra("Environment", Environment);

				activity.startActivity(upPayIntent);
			} catch (Exception e) {
				printExceptionMsg(e, "EasylinkPay支付异常：");
				// Any exception, bad JSON included, reports PAY_FAILED with sub code
				// PAY_ILLEGAL_PARAMS (20103).
				onPayCallBack(CallbackStatus.IAPStatus.PAY_FAILED, CallbackStatus.IAPStatus.PAY_ILLEGAL_PARAMS, "EasylinkPayIAP params error");
			}
		}
	}

	// 在主线程回调支付结果，之后清除监听
	public void onPayCallBack(final int mainCode, final int subCode, final String msg) {
		// The lock covers only posting the runnable; the listener is read and cleared later,
		// inside it, on the main thread.
		synchronized (EASYLINK_PMODE) {
			GodSDK.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// A null listener means no pay is waiting or its result was already delivered,
					// so the extra result is dropped.
					if (mIapListener == null) {
						return;
					}
					CallbackStatus callBack = CallbackStatus.obtain();
					callBack.setMainStatus(mainCode);
					callBack.setSubStatus(subCode);
					callBack.setMsg(msg);
					// Only PAY_SUCCESS (20000) goes to onPaySuccess; every other main code goes to
					// onPayFailed.
					if (mainCode == CallbackStatus.IAPStatus.PAY_SUCCESS) {
						mIapListener.onPaySuccess(callBack, EASYLINK_PMODE);
					} else {
						mIapListener.onPayFailed(callBack, EASYLINK_PMODE);
					}
					mIapListener = null;
				}
			});
		}
	}
}
