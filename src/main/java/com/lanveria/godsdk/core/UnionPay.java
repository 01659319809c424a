/*
 * Plugs UnionPay payments into the SDK's plugin protocol. initSDK turns the config's mode into
 * UnionpayUtils.MODE, and getPluginByType hands out the inner UnionPayIAP for IAP requests. A pay
 * call stores the caller's IAPListener in the shared mIAPListener field, reads the tn value from
 * the order JSON and passes it to UnionpayUtils.pay. The outcome arrives later through the
 * lifecycle listener's onActivityResult, which maps the pay_result extra onto onPaySuccess or
 * onPayFailed. Every callback is posted to the main thread, and the listener field is read and set
 * while holding the UNIONPAY_PMODE string as lock.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UnionPay支付接入
 */
public class UnionPay implements SDKPluginProtocol {
	/**
	 * Pmode reported with every payment callback; the same String instance is also the monitor
	 * used by every synchronized block in this class.
	 */
	public static final String UNIONPAY_PMODE = "198";
	/**
	 * Single IAP plugin, created once in the constructor and returned for every IAP lookup.
	 */
	private UnionPayIAP mUnionPayIAP = null;
	private ActivityLifeCycleListener mLifeListener = null;

	public UnionPay() {
		mUnionPayIAP = new UnionPayIAP();
		// Only onActivityResult does any work; the other lifecycle hooks are empty.
		mLifeListener = new ActivityLifeCycleListener() {

			@Override
			public void onStop(Activity activity) {
			}

			@Override
			public void onStart(Activity activity) {
			}

			@Override
			public void onResume(Activity activity) {
			}

			@Override
			public void onRestart(Activity activity) {

			}

			@Override
			public void onPause(Activity activity) {
			}

			@Override
			public void onNewIntent(Activity activity, Intent data) {
			}

			@Override
			public void onDestroy(Activity activity) {
			}

			@Override
			public void onCreate(Activity activity) {
			}

			@Override
			public void onActivityResult(Activity activity, int requestCode,
					int resultCode, Intent data) {
				// A null Intent, missing extras, an empty pay_result or any value other than
				// success, fail or cancel produces no callback at all.
				if (data != null) {
					try {
						GodSDK.getInstance()
								.getDebugger()
								.d("UnionPay onActivityResult requestCode ="
										+ requestCode + " resultCode="
										+ resultCode + " data=" + data);
						// pay_result：success、fail 或 cancel
						if (data.getExtras() != null) {
							String pay_result = data.getExtras().getString(
									"pay_result");
							if (!TextUtils.isEmpty(pay_result)) {
								// Matching ignores case, so "SUCCESS" also counts as success; fail
								// and cancel both end in onPayFailed and differ only in sub-status
								// and message.
								if (pay_result.equalsIgnoreCase("success")) {
									onPaySuccess();
								} else if (pay_result.equalsIgnoreCase("fail")) {
									onPayFailed(
											20100,
											"UnionPay支付失败，resultCode="
													+ resultCode);
								} else if (pay_result.equalsIgnoreCase("cancel")) {
									onPayFailed(
											20101,
											"UnionPay支付失败，支付取消");
								}
							}
						}
					} catch (Exception e) {
						// Any exception while reading the extras or dispatching is only printed,
						// and no failure callback follows.
						e.printStackTrace();
					}

				}
			}
		};
	}

	/**
	 * Listener of the most recent pay call; each new pay overwrites it, so a result reaches
	 * whichever listener was set last.
	 */
	private IAPListener mIAPListener;

	public class UnionPayIAP implements IAPPluginProtocol {

		@Override
		public void pay(final Activity activity, final String orderInfo,
				final IAPListener listener) {
			try {
				synchronized (UNIONPAY_PMODE) {
					// Stored before parsing, so the field holds this listener even when the order
					// JSON then fails to parse.
					mIAPListener = listener;
				}
				GodSDK.getInstance().getDebugger()
						.e("UnionPayIAP pay params=" + orderInfo);
				JSONObject jsonInfo = new JSONObject(orderInfo);
				// getString throws JSONException when tn is absent, and invalid JSON throws in the
				// line above; both land in the catch block below.
				String tn = jsonInfo.getString("tn");
				GodSDK.getInstance().getDebugger()
						.e("UnionPayIAP pay tn=" + tn);
				UnionpayUtils.pay(activity, tn);
			} catch (JSONException e) {
				final String exceptionMsg = printExceptionMsg(e);
				GodSDK.getInstance().getDebugger()
						.e("UnionPay支付异常=" + exceptionMsg);
				// Parameter errors go straight to the listener given to this call, posted to the
				// main thread, and are skipped when it is null.
				if (listener != null) {
					final IAPListener callbackListener = listener;
					GodSDK.runOnMainThread(new Runnable() {

						@Override
						public void run() {
							CallbackStatus status = CallbackStatus.obtain();
							status.setMainStatus(20100);
							status.setSubStatus(20103);
							status.setMsg("UnionPay支付参数错误:" + exceptionMsg);
							callbackListener.onPayFailed(status, getPmode());
						}
					});
				}
			}

		}

		@Override
		public String getPmode() {
			return UNIONPAY_PMODE;
		}

		@Override
		public String isLoginRequired() {
			return null;
		}

	}

	@Override
	public boolean initSDK(Activity activity, Map<String, String> config,
			final SDKListener initListener) {
		boolean hasInit = true;
		try {
			String mode = config.get("mode");
			if (TextUtils.isEmpty(mode)) {
				// An empty or missing mode is turned into a NumberFormatException so it shares the
				// failure path below.
				throw new NumberFormatException("mode is empty");
			}
			// 取首位数字减一，补零后作为UnionpayUtils的模式
			int modeNum = Integer.parseInt(mode.substring(0, 1)) - 1;
			// For example, mode "2" gives 2 - 1 = 1 and MODE "01"; mode "1x" uses only its first
			// character and gives "00". A non-digit first character makes parseInt throw, which is
			// reported as an init failure.
			UnionpayUtils.MODE = "0" + modeNum;
			onInitSuccess(initListener);
		} catch (NumberFormatException e) {
			String exceptionMsg = printExceptionMsg(e);
			GodSDK.getInstance().getDebugger()
					.e("UnionPay初始化异常=" + exceptionMsg);
			onInitFailed(initListener);
			hasInit = false;
		}
		// True only when the mode was parsed; the listener is told through a posted callback, not
		// through this value.
		return hasInit;
	}

	@Override
	public void release(Activity activity) {

	}

	@Override
	public void quit(Activity activity, SDKListener quitListener) {

	}

	@Override
	public boolean isQuitRequired() {
		return false;
	}

	@Override
	public Object getPluginByType(PluginType type) throws Exception {
		UnionPayIAP plugin = null;
		// Only PluginType.IAP yields a plugin; every other type gets null.
		switch (type) {
		case IAP:
			plugin = mUnionPayIAP;
			break;
		default:
			plugin = null;
			break;
		}
		return plugin;
	}

	@Override
	public ActivityLifeCycleListener getActivityLifeCycleListener() {
		return mLifeListener;
	}

	/**
	 * Posts a success status to the stored listener on the main thread; when no pay call has set a
	 * listener, nothing happens.
	 */
	public void onPaySuccess() {
		synchronized (UnionPay.UNIONPAY_PMODE) {
			if (mIAPListener != null) {
				GodSDK.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(20000);
						status.setSubStatus(20000);
						status.setMsg("UnionPay支付成功");
						mIAPListener.onPaySuccess(status,
								UnionPay.UNIONPAY_PMODE);
					}
				});
			}
		}
	}

	/**
	 * The main status is fixed here, while the caller picks the sub-status and the message.
	 */
	public void onPayFailed(final int subStatus, final String msg) {
		synchronized (UnionPay.UNIONPAY_PMODE) {
			if (mIAPListener != null) {
				GodSDK.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(20100);
						status.setSubStatus(subStatus);
						status.setMsg(msg);
						mIAPListener.onPayFailed(status,
								UnionPay.UNIONPAY_PMODE);
					}
				});
			}
		}
	}

	/**
	 * Init callbacks use the listener passed in rather than a stored field, and are skipped when
	 * it is null.
	 */
	public void onInitSuccess(final SDKListener initListener) {
		synchronized (UnionPay.UNIONPAY_PMODE) {
			if (initListener != null) {
				GodSDK.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(0);
						status.setSubStatus(0);
						status.setMsg("UnionPay init success.");
						initListener.onInitSuccess(status);
					}
				});
			}
		}

	}

	public void onInitFailed(final SDKListener initListener) {
		synchronized (UnionPay.UNIONPAY_PMODE) {
			if (initListener != null) {
				GodSDK.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(100);
						status.setSubStatus(-2);
						status.setMsg("UnionPay init failed.");
						initListener.onInitFailed(status);
					}
				});
			}
		}

	}

	/**
	 * 将异常及其cause链的堆栈信息转为字符串
	 */
	public String printExceptionMsg(Throwable throwable) {

		StringWriter mStringWriter = new StringWriter();
		PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
		throwable.printStackTrace(mPrintWriter);
		// After the top trace, each cause is written again on its own, walking getCause until it
		// returns null.
		Throwable cause = throwable.getCause();

		while (cause != null) {
			cause.printStackTrace(mPrintWriter);
			cause = cause.getCause();
		}
		// Closing flushes the PrintWriter so the StringWriter holds the full text before toString.
		mPrintWriter.close();
		return mStringWriter.toString();
	}
}
