/*
 * Connects the purchase SDK (Purchase) and the MobileAgent statistics library to the plugin
 * framework. initSDK reads the config map, may post a splash message that writes a flag file,
 * stores app id, key, skin and the statistics flag, then posts a delayed init message; the handler
 * calls setAppInfo and init, and onInitFinish sets isInit. MMBillingIAP.pay orders only once
 * isInit is true, and onBillingFinish turns the result code into a success or failure callback
 * delivered on the main thread. The lifecycle listener forwards pause and resume to MobileAgent
 * when statistics are enabled.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.chinaMobile.MobileAgent;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONObject;

/**
 * MM计费SDK接入类，<br>
 * <br>
 * 开发步骤说明： <br>
 * 1. 在这个类中initSDK方法中初始化应用信息，spalash等。<br>
 * 
 */
public class MMBilling implements SDKPluginProtocol {

	static final String TAG = "MMBillingIAP";
	/**
	 * 计费代码类型
	 */
	public static final String PMODE = "218";

	private ActivityLifeCycleListener mActivityLifeCycleListner;// 生命周期监听器
	private MMBillingIAP mMMBillingIAP;// 内部支付计费对象
	private String appId;
	private String appKey;
	/**
	 * Starts at 1; initSDK resets it to 1 when PurchaseSkin is outside 1..3 or when initSDK
	 * throws.
	 */
	private int skin = 1;
	private Purchase mPurchase;
	/**
	 * Set only by onInitFinish, whatever its return code, and read by pay to decide whether to
	 * order.
	 */
	private boolean isInit;

	/**
	 * 内部支付类，负责支付相关操作。
	 */
	public class MMBillingIAP implements IAPPluginProtocol {
		/**
		 * Filled on the first pay call only, so every later result goes to that first listener.
		 */
		private IAPListener listener;
		private SpecialMethodListener specialListener;

		@Override
		public String getPmode() {
			return PMODE;
		}

		@Override
		public String isLoginRequired() {
			return null;
		}

		@Override
		public void pay(final Activity activity, final String data,
				final IAPListener listener) {
			if (this.listener == null) {
				this.listener = listener;
			}
			try {
				/**
				 * 解析参数。 appid、appkey（缺省时使用初始化时的值），porder:应用订单号, paycode:计费点代码。
				 */
				JSONObject jObject = new JSONObject(data);
				// optString falls back to the values stored by initSDK, while getString throws
				// when porder or paycode is absent, which the catch reports as 20100/20103.
				String appid = jObject.optString("appid", appId);
				String appkey = jObject.optString("appkey", appKey);
				String porder = jObject.getString("porder");
				String paycode = jObject.getString("paycode");
				GodSDK.getInstance()
						.getDebugger()
						.i("MMBillingPay Skin == " + skin + ";appid=" + appid
								+ ";appkey=" + appkey + ";isInit=" + isInit);
				// Init runs 1000 ms after initSDK and completes only when onInitFinish fires, so
				// an earlier pay shows this toast and sends no callback.
				if (isInit) {
					// Orders quantity 1 with porder as the app order id; the result arrives later
					// in onBillingFinish.
					mPurchase.order(activity, paycode, 1, porder, false,
							onPurchaseListener);
				} else {
					Toast.makeText(activity,"购买未成功，请检查手机卡或者网络，稍后再试",Toast.LENGTH_LONG)
					.show();
				}
			} catch (Exception e) {
				// 参数解析或下单出现异常，按支付失败处理
				GodSDK.getInstance().getDebugger().e("MMBillingIAP支付异常");
				// Collects the stack trace and its cause chain so the failure message carries
				// them.
				String msg = printExceptionMsg(e);
				responseCallbackPay(20100, 20103,
						"MMBillingIAP支付参数错误:" + msg);
				return;
			}
		}

		/**
		 * 响应控制器，处理回调。
		 * 
		 * @param main
		 *            主状态码，20000表示成功，20100表示失败
		 * @param sub
		 *            子状态码
		 * @param msg
		 *            描述
		 */
		public void responseCallbackPay(final int main, final int sub,
				final String msg) {
			// The listener is stored before the try block in pay, so a parse failure can still be
			// reported here.
			if (listener != null) {
				GodSDK.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(main);
						status.setSubStatus(sub);
						status.setMsg(msg);
						// Only main codes 20000 and 20100 reach the listener; any other value is
						// dropped.
						if (main == 20000)
							listener.onPaySuccess(status, getPmode());
						else if (main == 20100)
							listener.onPayFailed(status, getPmode());
					}
				});
			}
		}

		/**
		 * 自定义事件接口，仅在开启MM统计时生效。
		 * map中提供Activity、eventId，以及可选的label。
		 * @param map
		 *            Map<String, Object>键值对
		 * @param listener
		 *            SpecialMethodListener实例
		 * @return void
		 */
		public void onEvent(Map<String, Object> map,
				SpecialMethodListener listener) throws Exception {
			GodSDK.getInstance().getDebugger()
					.i("MillingSDK Special call OnEvent, MillingConstants.MM_STATISTICS = "+MillingConstants.MM_STATISTICS);
			// With statistics disabled nothing is sent and no special callback fires, only the log
			// line.
			if(MillingConstants.MM_STATISTICS){
				if (specialListener == null) {
					specialListener = listener;
				}
				Activity activity = null;
				String eventId = null;
				String label = null;
	
				// Values are read before the map is cleared because the caller's map is reused as
				// the response map; a null map sends null activity and eventId to MobileAgent.
				if (map != null) {
					activity = (Activity) map.get("Activity");
					eventId = (String) map.get("eventId");
					if (map.containsKey("label")) {
						label = (String) map.get("label");
					}
				}
				if (map == null) {
					map = new HashMap<String, Object>();
				}
				map.clear();
				GodSDK.getInstance().getDebugger()
						.i("MillingSdk onEvent eventId:" + eventId + " label :" + label);
				/**
				 * 调用mobile agent 接口进行事件统计
				 */
				if (TextUtils.isEmpty(label)) {
					MobileAgent.onEvent(activity, eventId);
				} else {
					MobileAgent.onEvent(activity, eventId, label);
				}
	
				// Response map holds code 1, flag 1 and the method name, delivered with main
				// status 30000.
				map.clear();
				map.put("code", 1);
				map.put("flag", 1);
				map.put("method", "onEvent");
				responseSpecialMethod(map, 30000);
			}else{
				GodSDK.getInstance().getDebugger()
				.i("MillingSdk onEvent: MM statistics was no enable. ");
			}
		}

		/**
		 * 弹出反馈界面。
		 * @param map
		 *            Map<String, Object>键值对
		 * @param listener
		 *            SpecialMethodListener实例
		 * @return void
		 */
		public void openFeedbackDialog(Map<String, Object> map,
				SpecialMethodListener listener) throws Exception {
			GodSDK.getInstance().getDebugger()
					.i("MillingSDK Special call openFeedbackDialog");

			// Unlike onEvent, this runs whether or not MM statistics are enabled.
			if (specialListener == null) {
				specialListener = listener;
			}
			Activity activity = null;
			if (map != null) {
				activity = (Activity) map.get("Activity");
			}
			if (map == null) {
				map = new HashMap<String, Object>();
			}
			// The caller's map is emptied and refilled as the response, as in onEvent.
			map.clear();
			/**
			 * 调用mobile agent 接口
			 */
			MobileAgent.openFeedbackDialog(activity);
			map.clear();
			map.put("code", 1);
			map.put("flag", 1);
			map.put("method", "openFeedbackDialog");
			responseSpecialMethod(map, 30000);
		}

		/**
		 * Sub status is unboxed from the "code" entry, so the map must hold an Integer there; both
		 * callers put 1.
		 */
		public void responseSpecialMethod(final Map<String, Object> map,
				final int mainStatus) {
			GodSDK.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Checked on the main thread; with no stored special listener the response is
					// dropped.
					if (specialListener != null) {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(mainStatus);
						status.setSubStatus((Integer) map.get("code"));
						status.setMsg("responseSpecialMethod code:"
								+ (Integer) map.get("code"));
						specialListener.onCallSuccess(status, map);
					}
				}
			});
		}
	}

	/**
	 * 构造函数。
	 */
	public MMBilling() {
		GodSDK.getInstance().getDebugger().i("MillingSDK constructor");
		// Only onPause and onResume do work, forwarding to MobileAgent when statistics are on;
		// exceptions are printed, not passed on.
		mActivityLifeCycleListner = new ActivityLifeCycleListener() {
			@Override
			public void onActivityResult(Activity activity, int requestCode, int resultCode,
					Intent data) {
			}

			@Override
			public void onCreate(Activity act) {

			}

			@Override
			public void onDestroy(Activity act) {
				if (act.isTaskRoot()) {

				}
			}

			@Override
			public void onNewIntent(Activity activity, Intent intent) {
			}

			@Override
			public void onPause(Activity act) {
				if(MillingConstants.MM_STATISTICS){
					try {
						MobileAgent.onPause(act);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			}

			@Override
			public void onRestart(Activity act) {
			}

			@Override
			public void onResume(Activity act) {
				if(MillingConstants.MM_STATISTICS){
					try {
						MobileAgent.onResume(act);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			}

			@Override
			public void onStart(Activity act) {
			}

			@Override
			public void onStop(Activity act) {
			}
		};
		// Created once and handed out by getPluginByType for every IAP request.
		mMMBillingIAP = new MMBillingIAP();
	}

	@Override
	public ActivityLifeCycleListener getActivityLifeCycleListener() {
		return mActivityLifeCycleListner;
	}

	@Override
	public Object getPluginByType(PluginType type) throws Exception {
		Object plugin = null;
		// Only the IAP type yields a plugin; any other type returns null.
		switch (type) {
		case IAP:
			plugin = mMMBillingIAP;
			break;
		default:
			break;

		}
		return plugin;
	}
	
	/**
	 * 初始化mm计费接口
	 * 
	 * @param activity
	 *            当前Activity
	 */
	@Override
	public boolean initSDK(Activity activity, Map<String, String> map,
			SDKListener listener) {
		try {
			mPurchase = Purchase.getInstance();
			GodSDK.getInstance().getDebugger()
			.e("MMBilling initSDK IS_SPALASH="+(String)map.get("IS_SPALASH"));
			// A missing IS_SPALASH entry makes equals throw, so the catch resets skin and the
			// method returns true without posting init.
			if (((String) map.get("IS_SPALASH")).equals("false")) {
				// Sent at once to the handler, which writes the splash flag file before the
				// delayed init message runs.
				Message m = mmBillingSMSHandler.obtainMessage(MillingConstants.MM_BILLING_SPLASH);
				m.obj = activity;
				m.sendToTarget();
			}
			// parseInt throws on a missing or non-numeric PurchaseSkin, which also ends up in the
			// catch.
			skin = Integer.parseInt((String) map.get("PurchaseSkin"));
			if (skin != 1 && skin != 2 && skin != 3) {
				skin = 1;
			}
			
			appId = (String) map.get("APP_ID");
			appKey = (String) map.get("APP_KEY");
			// Static, so the flag is shared by all instances; Boolean.valueOf gives true only for
			// "true" in any case, e.g. "TRUE" is true and "1" is false.
			MillingConstants.MM_STATISTICS = map.containsKey("MM_STATISTICS") ? 
					Boolean.valueOf(map.get("MM_STATISTICS")) : false;
					
			// Returning here skips the init message, so isInit stays false and pay only shows the
			// toast.
			if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)){
				GodSDK.getInstance().getDebugger()
				.d("MMBilling initSDK failed appid or appkey is null");
				return false;
			}
			Message m = mmBillingSMSHandler.obtainMessage(MillingConstants.MM_BILLING_INIT);
			m.obj = activity;
			// Init is delayed 1000 ms.
			mmBillingSMSHandler.sendMessageDelayed(m,
					1000);
		} catch (Exception ex) {
			GodSDK.getInstance().getDebugger()
					.e("MMBilling initSDK exception", ex);
			skin = 1;
		}
		// Also returned after an exception, when no init message was posted.
		return true;
	}

	/**
	 * Created with the default constructor, so it runs on the looper of the thread that constructs
	 * MMBilling.
	 */
	private Handler mmBillingSMSHandler = new Handler() {
		public void handleMessage(Message msg) {
			GodSDK.getInstance().getDebugger()
			.i("MillingSDK mmBillingSMSHandler what=" + msg.what);
			switch (msg.what) {
			case MillingConstants.MM_BILLING_INIT:
				try {
					Activity activity = (Activity)msg.obj;
					GodSDK.getInstance().getDebugger()
					.i("MMBilling initSDK appId="+appId+";appKey="+appKey+";skin="+skin);
					// App info must be set before init, using the id, key and skin stored by
					// initSDK.
					mPurchase.setAppInfo(appId, appKey, skin);
					mPurchase.init(activity, onPurchaseListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MillingConstants.MM_BILLING_SPLASH:
				Activity activity = (Activity)msg.obj;
				// write mm splash flag file
				GodSDK.getInstance().getDebugger()
				.i("MMBilling initSDK splash");
				dealMMSplash(activity);
				break ;
			}
		}
	};
	
	/**
	 * 写入splash标志文件
	 * @param activity 当前Activity
	 */
	private void dealMMSplash(Activity activity){
		try {
			// Mode 0 is MODE_PRIVATE, so any existing file is overwritten with the three bytes of
			// "000".
			FileOutputStream localFileOutputStream = activity.openFileOutput("iapSplash.dat", 0);
			localFileOutputStream.write("000".getBytes());
			localFileOutputStream.close();
			GodSDK.getInstance().getDebugger()
			.e("MMBilling initSDK write iapSplash.dat successed");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	OnPurchaseListener onPurchaseListener = new OnPurchaseListener() {
		
		@Override
		public void onBeforeDownload() {
			
		}
		
		@Override
		public void onBeforeApply() {
			
		}
		
		@Override
		public void onAfterDownload() {
			
		}
		
		@Override
		public void onAfterApply() {
			
		}
		
		@Override
		public void onInitFinish(String code) {
			// Any return code marks the SDK ready; the code is only logged.
			isInit = true;
			GodSDK.getInstance().getDebugger()
			.i("-------MMBilling onInitFinish returnCode="+code);
		}
		
		@Override
		public void onQueryFinish(String code, HashMap info) {
			GodSDK.getInstance().getDebugger()
			.i("-------MMBilling onQueryFinish arg0="+code);
			
		}
		
		@Override
		public void onUnsubscribeFinish(String code) {
			
		}
		
		@Override
		public void onBillingFinish(String code, HashMap info) {
			
			String msg = "订购结果：订购成功";
            // Only these three codes count as success; every other code goes to the failure
            // branch.
            if (code.equalsIgnoreCase("1030000") 
            		|| code.equalsIgnoreCase("1020000") 
            		|| code.equalsIgnoreCase("1090003")) {
            	
                // The success callback sits inside this check, so a success code with null info
                // sends no callback.
                if (info != null) {
                    String LeftDay = (String) info.get("LeftDay");
                    if (LeftDay != null && LeftDay.trim().length() != 0) {
                        msg = msg + ",剩余时间 ： " + LeftDay;
                    }
                    String OrderID = (String) info.get("OrderId");
                    if (OrderID != null && OrderID.trim().length() != 0) {
                        msg = msg + ",OrderID ： " + OrderID;
                    }
                    String Paycode = (String) info.get("Paycode");
                    if (Paycode != null && Paycode.trim().length() != 0) {
                        msg = msg + ",Paycode:" + Paycode;
                    }
                    String tradeid = (String) info.get("TradeID");
                    if (tradeid != null && tradeid.trim().length() != 0) {
                        msg = msg + ",tradeID:" + tradeid;
                    }
                    String ordertype = (String) info.get("OrderType");
                    if (ordertype != null && ordertype.trim().length() != 0) {
                        msg = msg + ",ORDERTYPE:" + ordertype;
                    }
                    // The sub status is the numeric code, e.g. "1030000" gives 1030000; the
                    // detailed msg is only logged, while the listener gets fixed text.
                    mMMBillingIAP.responseCallbackPay(20000, 
					Integer.parseInt(code), "MMBillingIAP支付成功");
                }
            }else{
            	   // getReason text is used only for the log; parseInt throws if the SDK reports a
            	   // non-numeric code.
            	   msg = "订购结果：" + Purchase.getReason(code);
            	   mMMBillingIAP.responseCallbackPay(20100, 
            			   Integer.parseInt(code), "MMBillingIAP支付失败");
           }
            GodSDK.getInstance().getDebugger().i("MMBillingIAP 支付结果: " + msg);
		}
	};

	@Override
	public boolean isQuitRequired() {
		// No quit dialog is needed, and quit and release do nothing.
		return false;
	}

	@Override
	public void quit(Activity activity, SDKListener listener) {

	}

	@Override
	public void release(Activity activity) {
	}

	/**
	 * Prints the trace, then each cause in turn, into one writer and returns the combined text.
	 */
	public String printExceptionMsg(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();

		return sw.toString();
	}
	
	/**
	 * MM_BILLING_INIT and MM_BILLING_SPLASH are the handler message codes; MM_STATISTICS is the
	 * mutable flag set by initSDK and read by onEvent and the lifecycle listener.
	 */
	static class MillingConstants{
       
		public static final int SPECIAL_METHOD_SUCCESS_CALL=1;
		public static final int kNone = -1;
		public static final int kFalse = 0;
		public static final int kTrue = 1;
		public static final int MM_BILLING_INIT = 1;
		public static final int MM_BILLING_SPLASH = 2;
		public static boolean MM_STATISTICS=false;
	}

}
