/*
 * Routes in-app payment requests to plugins chosen by a pmode string, using plugins taken from
 * GodSDK's plugin list. The pmode-to-class map is built lazily from each plugin's reflective
 * getPmode result, and is only built once setInitSupporingPmodes(true) has been called. A separate
 * ordered list supplies the default pmode. requestPay checks SDK init and the plugin's login
 * requirement, then reflectively calls the plugin's pay; requestPayDirectly first creates an order
 * over HTTP and pays once the server answers. Failures reach the single shared IAPListener through
 * onPayFailed.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.utils.Debug;
import com.lanveria.godsdk.core.utils.HttpTask;
import com.lanveria.godsdk.core.utils.HttpUtils;
import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.IAPPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton; the private constructor means instances come only from getInstance.
 */
public class GodSDKIAP implements IIAPPlugin {
	/**
	 * Passed to ReflectUtils as the class to resolve getPmode, pay and isLoginRequired against,
	 * instead of each plugin's concrete class.
	 */
	private static final Class IAP_PLUGIN_PROTOCOL = IAPPluginProtocol.class;
	/**
	 * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
	 * constructed object.
	 */
	private static volatile GodSDKIAP instance = null;
	/**
	 * Pmodes of every plugin whose type bits include this plugin type, in plugin-list order; entry
	 * 0 is the default pmode.
	 */
	private List<String> mPmodePriorityList;
	/**
	 * Maps each pmode to the class name of the plugin that declared it; if two plugins declare the
	 * same pmode, the later one in the list wins because put overwrites.
	 */
	private Map<String, String> mSupportingPmodesMap;
	private IAPListener mIAPListener = null;
	private boolean mDebugMode = false;
	/**
	 * Gate set from outside; while false, initSupporingPmodes does nothing and the map stays null.
	 */
	private boolean isInitSupporingPmodes = false;
	/**
	 * True only after a map build ran to the end without an exception; while false, each
	 * getSupportingPmodesMap call retries the build.
	 */
	private boolean isInitPmodesCompleted = false;
	private Debug mDebug = new Debug(this);

	private static final String TAG = "GodSDKIAP";

	private GodSDKIAP() {

	}

	/**
	 * Bare-code order flow: generateBareCodeURL must return JSON with "ret" and "result"; only ret
	 * 1 makes "result" the URL for the GET, whose response goes to dealOrderInfo.
	 */
	private void createBareCodeOrderAndPay(final android.app.Activity context,
			final String paramJSON) throws Exception {

		mDebug.d("createBareCodeOrderAndPay go in");

		// A null or empty parameter string fails at once with 20100/-2, before any URL is
		// generated.
		if (TextUtils.isEmpty(paramJSON)) {
			responseCallbackPay(20100, -2, "创建订单失败,传入下单参数为null");
			return;
		}

		String result = HttpUtils.generateBareCodeURL(context, paramJSON);

		// Missing "ret" or "result" throws JSONException up to requestPayDirectly, which reports
		// an order-creation failure.
		JSONObject json = new JSONObject(result);
		int ret = json.getInt("ret");
		String url = json.getString("result");

		if (ret == 1) {

			new HttpTask(context) {
				@Override
				protected void onPostExecute(Bundle result) {
					// A null Bundle means no response was received; otherwise the body bytes are
					// read from the "http_body" key and decoded as UTF-8.
					if (result == null) {
						mDebug.d("create order failed,maybe network is disconnected");
						responseCallbackPay(20100, -2, "创建订单失败");
					} else {
						try {
							String resultJSON = new String(
									result.getByteArray("http_body"), "UTF-8");

							GodSDK.getInstance()
									.getDebugger()
									.d("barecode 订单信息：" + resultJSON);
							dealOrderInfo(context, paramJSON, resultJSON);
						} catch (Exception e) {
							e.printStackTrace();
							mDebug.d("parse order response error:"
									+ e.getMessage());
							// Decode or parse errors in the response, including a failure inside
							// dealOrderInfo, become a 20100/-2 failure instead of being thrown.
							responseCallbackPay(20100, -2, "解析订单参数异常");
						}
					}
				}
			}.doGet(url);

		} else {
			// 下单异常
			responseCallbackPay(20100, -2, result);
		}
	}

	/**
	 * 非短代下单并调起支付
	 */
	private void createOrderAndPay(final android.app.Activity context,
			String paramJSON, final String pmode) throws Exception {
		// The caller's JSON becomes a map whose "url" entry is the base address; the whole map is
		// also passed to genURL.
		final HashMap user = HttpUtils.jsonStrToMap(paramJSON);
		String url = HttpUtils.genURL(context, (String) user.get("url"), user);
		new HttpTask(context) {
			@Override
			protected void onPostExecute(Bundle result) {
				if (result == null) {
					mDebug.d("create order failed,maybe network is disconnected");
					responseCallbackPay(20100, -2, "创建订单失败");
				} else {
					try {
						String resultJSON = new String(
								result.getByteArray("http_body"), "UTF-8");
						GodSDK.getInstance()
								.getDebugger()
								.d("订单信息：" + resultJSON);
						// The server answer must hold RET and MSG; RET "0" is success, and any
						// other value sends MSG as the failure message.
						JSONObject json = new JSONObject(resultJSON);
						String ret = json.getString("RET");
						String msg = json.getString("MSG");
						if ("0".equals(ret)) {
							String orderid = json.getString("ORDER");
							String pamount = json.getString("PAMOUNT");
							String ext = json.getString("EXT");
							String paymode = json.getString("PMODE");
							// On success, ORDER and EXT are added to the caller's params as
							// "order" and "ext", and the caller's pmode is written back.
							user.put("order", orderid);
							user.put("ext", ext);
							user.put("pmode", pmode);
							JSONObject jsonobject = new JSONObject(user);
							String paramJSON = jsonobject.toString();
							// The plugin is chosen by the server's PMODE, while the JSON keeps the
							// caller's pmode; e.g. caller pmode "x" and PMODE "y" send JSON with
							// pmode "x" to the plugin for "y".
							GodSDKIAP.this.pay(context, paramJSON, paymode);
						} else {
							mDebug.d("create order failed:" + msg);
							responseCallbackPay(20100, -2, msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mDebug.d("parse order response error:" + e.getMessage());
						responseCallbackPay(20100, -2, "解析订单参数异常");
					}
				}
			}
		}.doGet(url);
	}

	/**
	 * 处理从服务器返回的订单信息
	 */
	private void dealOrderInfo(android.app.Activity context, String paramJSON,
			String resultJSON) throws JSONException {
		// RET, MSG, PAYTYPE, ORDER, PAMOUNT and EXT are required (getString throws if absent);
		// ITEM_ID, URL, SMS_RECEIVERS and SHIELD default to "" and SMS_COUNT to 0.
		JSONObject json = new JSONObject(resultJSON);
		String ret = json.getString("RET");
		String msg = json.getString("MSG");
		if ("0".equals(ret)) {
			String payType = json.getString("PAYTYPE");
			String orderid = json.getString("ORDER");
			String pamount = json.getString("PAMOUNT");
			String ext = json.getString("EXT");
			String itemId = json.optString("ITEM_ID");
			String url = json.optString("URL");
			String smsbody = json.optString("SMS_RECEIVERS");
			String shieldId = json.optString("SHIELD");
			int smsCount = json.optInt("SMS_COUNT");

			JSONObject smsObj = new JSONObject();
			// SMS_RECEIVERS is itself a JSON object keyed address1..addressN, and SMS_COUNT says
			// how many to read; e.g. SMS_COUNT 2 reads address1 and address2, and a missing key
			// adds a null entry; with no SMS_RECEIVERS, receivers is an empty object.
			if (!TextUtils.isEmpty(smsbody)) {
				JSONObject smsJson = new JSONObject(smsbody);
				LinkedList<JSONObject> customers = new LinkedList<JSONObject>();
				for (int i = 0; i < smsCount; i++) {
					customers.add(smsJson.optJSONObject("address"
							+ (i + 1)));
				}
				smsObj.put("smsbody", new JSONArray(customers));
			}
			mDebug.d("dealOrderInfo------------smsBody=" + smsObj);

			// Built on the caller's JSON so its fields are kept, with the order fields added under
			// lowercase keys.
			JSONObject json1 = new JSONObject(paramJSON);
			json1.put("paytype", payType);
			json1.put("receivers", smsObj);
			json1.put("orderid", orderid);
			json1.put("pamount", pamount);
			json1.put("url", url);
			json1.put("ext", ext);
			json1.put("shield", shieldId);
			json1.put("itemId", itemId);
			String payResultJSON = json1.toString();
			mDebug.d("dealOrderInfo------------payResult=" + json1);

			// Always hands off to the plugin registered for pmode "9999", whatever PAYTYPE holds.
			GodSDKIAP.this.pay(context, payResultJSON, "9999");
		} else {
			mDebug.d("create order failed:" + msg);
			responseCallbackPay(20100, -2, msg);
		}
	}

	/**
	 * Unsynchronized fast path; syncInit re-checks under the class lock, so only one instance is
	 * ever created.
	 */
	public static GodSDKIAP getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	/**
	 * Returns null while the map is not built; for an unknown pmode, map.get gives a null class
	 * name, which is handed to GodSDK as is.
	 */
	private SDKPluginProtocol getPluginObjectByPmode(String pmode)
			throws Exception {
		SDKPluginProtocol plugin = null;
		Map<String, String> map = getSupportingPmodesMap();
		if (map == null) {
			return null;
		}
		String className = map.get(pmode);
		plugin = GodSDK.getInstance().getPluginObjectByClassName(className);
		return plugin;
	}

	/**
	 * Reads the plugin's pmode string through its IAP part; any failure is logged and yields null,
	 * so that plugin contributes no pmodes.
	 */
	private String getPmodeByClassName(String className) {
		String pmode = null;
		try {
			SDKPluginProtocol plugin = GodSDK.getInstance()
					.getPluginObjectByClassName(className);
			Object iapPlugin = plugin.getPluginByType(PluginType.IAP);
			pmode = (String) ReflectUtils.invokeMethod(IAP_PLUGIN_PROTOCOL,
					"getPmode", null, iapPlugin, null);
		} catch (Exception e) {
			mDebug.e("getPmodeByClassName Exception", e);
		}
		return pmode;
	}

	/**
	 * Keeps retrying the build until one completes; while the gate is closed this returns null.
	 */
	private Map<String, String> getSupportingPmodesMap() {
		if (mSupportingPmodesMap == null || !isInitPmodesCompleted) {
			initSupporingPmodes();
		}
		return mSupportingPmodesMap;
	}

	/**
	 * Shares the instance lock with initSupporingPmodes. It appends to the list, and
	 * getDefaultPmode calls it only when the list is empty, so that path does not duplicate
	 * entries.
	 */
	private synchronized void initDefaultPmodePriorityList() {
		if (mPmodePriorityList == null) {
			mPmodePriorityList = new ArrayList<String>();
		}
		List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance().getPluginList();
		try {
			for (GodSDKConfigParser.Plugin plugin : pluginList) {
				try {
					// The plugin type is a numeric string tested as a bit mask; e.g. with expected
					// 4, type 6 gives 6&4=4 and is kept, type 3 gives 0 and is skipped. A
					// non-numeric type is logged and skipped.
					int type = Integer.valueOf(plugin.getPluginType());
					int expectedType = this.getPluginType().getType();
					if ((type & expectedType) != expectedType) {
						continue;
					}
				} catch (NumberFormatException e) {
					mDebug.e("initDefaultPmodePriorityList Plugin Type NumberFormatException plugin.getPluginType() = "
							+ plugin.getPluginType(), e);
					continue;
				}
				String className = plugin.getClassName();
				String pmodes = getPmodeByClassName(className);
				pmodes = pmodes == null ? null : pmodes.trim();
				if (!TextUtils.isEmpty(pmodes)) {
					// Splits on comma, underscore, hyphen or semicolon; e.g. "a,b;;c" gives "a",
					// "b", "", "c", and the empty piece is skipped. So a single pmode cannot
					// contain any of these characters.
					String pmodeArray[] = pmodes.split("[,_\\-;]");
					for (String pmode : pmodeArray) {
						if (!TextUtils.isEmpty(pmode)) {
							mPmodePriorityList.add(pmode);
						}
					}
				}
				mDebug.i("initDefaultPmodePriorityList pmodes list="
						+ Arrays.asList(mPmodePriorityList));
			}
		} catch (Exception e) {
			mDebug.e("initDefaultPmodePriorityList Exception", e);
		}
	}

	/**
	 * Plugins come from getPluginListByType(this) instead of the bit test used for the default
	 * list. A new map is assigned before filling, so a failed attempt leaves a partial map but
	 * also a false completion flag, which forces a rebuild on the next call. A null plugin list
	 * still counts as completed, with an empty map.
	 */
	private synchronized void initSupporingPmodes() {
		mDebug.d("initSupporingPmodes isPluginInit="
				+ isInitSupporingPmodes());
		if (isInitSupporingPmodes()) {
			if (mSupportingPmodesMap == null || !isInitPmodesCompleted) {
				mSupportingPmodesMap = new HashMap<String, String>();
				try {
					List<GodSDKConfigParser.Plugin> pluginList = GodSDK.getInstance()
							.getPluginListByType(this);
					if (pluginList != null) {
						for (GodSDKConfigParser.Plugin plugin : pluginList) {
							String className = plugin.getClassName();
							String pmodes = getPmodeByClassName(className);
							pmodes = pmodes == null ? null : pmodes.trim();
							if (!TextUtils.isEmpty(pmodes)) {
								String pmodeArray[] = pmodes.split("[,_\\-;]");
								for (String pmode : pmodeArray) {
									if (!TextUtils.isEmpty(pmode)) {
										mSupportingPmodesMap.put(pmode,
												className);
									}
								}
							}
						}
					} else {
						mDebug.e("GodSDKIAP plugin is not parsed all");
					}
					isInitPmodesCompleted = true;
				} catch (Exception e) {
					mDebug.e("initSupporingPmodes Exception", e);
					isInitPmodesCompleted = false;
				}
			}
		}
	}

	/**
	 * Reflectively calls the protocol's pay(Activity, String, IAPListener) with the current
	 * listener, through which the plugin reports its result. Any failure, including no plugin for
	 * the pmode, posts onPayFailed 20100/-2 with that pmode on the main thread.
	 */
	private void pay(final android.app.Activity context,
			final String paramJSON, final String pmode) {
		try {
			SDKPluginProtocol plugin = getPluginObjectByPmode(pmode);
			Object loginPlugin = plugin.getPluginByType(PluginType.IAP);
			Class[] paramsTypes = { android.app.Activity.class, String.class,
					IAPListener.class };
			Object[] params = { context, paramJSON, mIAPListener };
			ReflectUtils.invokeMethod(IAP_PLUGIN_PROTOCOL, "pay", paramsTypes,
					loginPlugin, params);
		} catch (Exception e) {
			mDebug.e("GodSDKIAP.pay Exception", e);
			if (mIAPListener != null) {
				GodSDK.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(20100);
						status.setSubStatus(-2);
						status.setMsg("请求支付异常");
						mIAPListener.onPayFailed(status, pmode);
					}
				});
			}
		}
	}

	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new GodSDKIAP();
		}
	}

	/**
	 * Calls methodName(Map, SpecialMethodListener) by name on the plugin's concrete class, so
	 * methods outside the protocol can be reached; returns their result, or null when the map is
	 * not built. A failure posts onCallFailed 30100/-2 on the main thread.
	 */
	@Override
	public Object callSpecialMethod(String pmode, String methodName, Map params,
			final SpecialMethodListener listener) {
		Object result = null;
		try {
			Map<String, String> map = getSupportingPmodesMap();
			if (map != null) {
				String className = map.get(pmode);
				SDKPluginProtocol plugin = GodSDK.getInstance()
						.getPluginObjectByClassName(className);
				Object loginPlugin = plugin.getPluginByType(PluginType.IAP);
				Class[] paramsTypes = { Map.class, SpecialMethodListener.class };
				Object[] invokeParams = { params, listener };
				result = ReflectUtils.invokeMethod(loginPlugin.getClass()
						.getName(), methodName, paramsTypes, loginPlugin,
						invokeParams);
			}
		} catch (Exception e) {
			mDebug.e("callSpecialMethod " + methodName + "Exception", e);
			if (listener != null) {
				GodSDK.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(30100);
						status.setSubStatus(-2);
						status.setMsg("callSpecialMethod发生异常");
						listener.onCallFailed(status, null);
					}
				});
			}
		}
		return result;
	}

	@Override
	public Object callSpecialMethod(String methodName, Map params,
			SpecialMethodListener listener) {
		// With no default pmode, returns null without calling the listener.
		String pmode = getDefaultPmode();
		if (TextUtils.isEmpty(pmode)) {
			return null;
		} else {
			return callSpecialMethod(pmode, methodName, params, listener);
		}
	}

	@Override
	public boolean getDebugMode() {
		return mDebugMode;
	}

	@Override
	public String getDebugTag() {
		return TAG;
	}

	@Override
	public String getDefaultPmode() {
		// The priority list is built on first use and rebuilt while it is still empty.
		if (mPmodePriorityList == null || mPmodePriorityList.size() == 0) {
			initDefaultPmodePriorityList();
		}
		mDebug.i("getDefaultLoginTag mLoginTagPriorityList == "
				+ mPmodePriorityList);
		if (mPmodePriorityList != null && mPmodePriorityList.size() > 0) {
			return mPmodePriorityList.get(0);
		} else {
			return null;
		}
	}

	public IAPListener getIAPListener() {
		return mIAPListener;
	}

	@Override
	public PluginType getPluginType() {
		return PluginType.IAP;
	}

	@Override
	public Set<String> getSupportingPmodes() {
		Map<String, String> map = getSupportingPmodesMap();
		if (map == null) {
			return null;
		} else {
			return map.keySet();
		}
	}

	public boolean isInitSupporingPmodes() {
		return isInitSupporingPmodes;
	}

	/**
	 * Returns the plugin's login requirement, used as the tag for GodSDKAccount.isLogined; any
	 * failure yields null, which the request methods treat as no login needed.
	 */
	public String isLoginRequired(String pmode) {
		String requiredLoginTagsStr = null;
		try {
			SDKPluginProtocol plugin = getPluginObjectByPmode(pmode);
			Object loginPlugin = plugin.getPluginByType(PluginType.IAP);
			requiredLoginTagsStr = (String) ReflectUtils.invokeMethod(
					IAP_PLUGIN_PROTOCOL, "isLoginRequired", null, loginPlugin,
					null);
			mDebug.i("GoDSDKIAP isLoginRequired == " + requiredLoginTagsStr);
		} catch (Exception e) {
			mDebug.e("GoDSDKIAP getPmode isLoginRequired", e);
			requiredLoginTagsStr = null;
		}
		return requiredLoginTagsStr;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		String pmode = getDefaultPmode();
		if (TextUtils.isEmpty(pmode)) {
			return false;
		} else {
			return isSupportMethod(pmode, methodName);
		}
	}

	/**
	 * True only when ReflectUtils finds methodName with (Map, SpecialMethodListener) parameters on
	 * the plugin's concrete class; a missing map gives false, and any exception gives false after
	 * logging.
	 */
	@Override
	public boolean isSupportMethod(String pmode, String methodName) {
		boolean result = false;
		try {
			Map<String, String> map = getSupportingPmodesMap();
			if (map != null) {
				String className = map.get(pmode);
				SDKPluginProtocol plugin = GodSDK.getInstance()
						.getPluginObjectByClassName(className);
				Object loginPlugin = plugin.getPluginByType(PluginType.IAP);
				String pluginClassName = loginPlugin.getClass().getName();
				mDebug.i("isSupportMethod className == " + pluginClassName
						+ " isLocalClass == "
						+ loginPlugin.getClass().isLocalClass()
						+ ", isMemberClass == "
						+ loginPlugin.getClass().isMemberClass());
				Class[] paramsTypes = { Map.class, SpecialMethodListener.class };
				if (ReflectUtils.getMethod(pluginClassName, methodName,
						paramsTypes) != null) {
					result = true;
				}
			}
		} catch (Exception e) {
			mDebug.e("isSupportMethod Exception", e);
		}
		return result;
	}

	@Override
	public void requestPay(final android.app.Activity context,
			final String paramJSON) {
		try {
			JSONObject json = new JSONObject(paramJSON);
			// A missing "pmode" key or invalid JSON calls onPayFailed 20100/-2 with a null pmode,
			// directly on the calling thread rather than posted.
			String pmode = json.getString("pmode");
			this.requestPay(context, paramJSON, pmode);
		} catch (JSONException e) {
			CallbackStatus status = CallbackStatus.obtain();
			status.setMainStatus(20100);
			status.setSubStatus(-2);
			status.setMsg("支付参数异常，没有pmode字段");
			if (mIAPListener != null) {
				mIAPListener.onPayFailed(status, null);
			}
		}
	}

	@Override
	public void requestPay(final android.app.Activity context,
			final String paramJSON, final String pmode) {
		mDebug.i("GodSDKIAP.requestPay parmas == " + paramJSON
				+ ", pmode = " + pmode);
		
		// Checks run in order: SDK init (sub-status -4), then login (-3), then pay; each failure
		// posts onPayFailed with the given pmode.
		if (!GodSDK.getInstance().isInitSuccess()) {
			if (mIAPListener != null) {
				GodSDK.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(20100);
						status.setSubStatus(-4);
						status.setMsg("支付失败，GodSDK未初始化");
						mIAPListener.onPayFailed(status, pmode);
					}
				});
			}
			return;
		}

		String loginRequired = isLoginRequired(pmode);
		// A null or empty requirement skips the login check and pays at once.
		if (!TextUtils.isEmpty(loginRequired)) {
			boolean isLogined = GodSDKAccount.getInstance().isLogined(context,
					loginRequired);
			if (isLogined) {
				pay(context, paramJSON, pmode);
			} else {
				if (mIAPListener != null) {
					GodSDK.runOnMainThread(new Runnable() {

						@Override
						public void run() {
							CallbackStatus status = CallbackStatus.obtain();
							status.setMainStatus(20100);
							status.setSubStatus(-3);
							status.setMsg("支付需要登录，但未登录");
							mIAPListener.onPayFailed(status, pmode);
						}
					});
				}
			}
		} else {
			pay(context, paramJSON, pmode);
		}
	}

	@Override
	public void requestPayDirectly(final Activity context, String paramJSON) {
		try {
			JSONObject json = new JSONObject(paramJSON);
			// Same "pmode" extraction and failure reporting as the one-argument requestPay.
			String pmode = json.getString("pmode");
			this.requestPayDirectly(context, paramJSON, pmode);
		} catch (JSONException e) {
			CallbackStatus status = CallbackStatus.obtain();
			status.setMainStatus(20100);
			status.setSubStatus(-2);
			status.setMsg("支付参数异常，没有pmode字段");
			if (mIAPListener != null) {
				mIAPListener.onPayFailed(status, null);
			}
		}
	}

	/**
	 * Same init and login gating as requestPay, but first creates an order on the server: pmode
	 * "9999" takes the bare-code path, any other pmode goes to createOrderAndPay.
	 */
	@Override
	public void requestPayDirectly(final Activity context, String paramJSON,
			final String pmode) {

		mDebug.i("GodSDKIAP.requestPayDirectly parmas == " + paramJSON
				+ ", pmode = " + pmode);

		if (!GodSDK.getInstance().isInitSuccess()) {
			if (mIAPListener != null) {
				GodSDK.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(20100);
						status.setSubStatus(-4);
						status.setMsg("支付失败，GodSDK未初始化");
						mIAPListener.onPayFailed(status, pmode);
					}
				});
			}
			return;
		}

		String loginRequired = isLoginRequired(pmode);
		if (!TextUtils.isEmpty(loginRequired)) {
			boolean isLogined = GodSDKAccount.getInstance().isLogined(context,
					loginRequired);
			if (isLogined) {
				try {
					if (!"9999".equals(pmode)) {
						createOrderAndPay(context, paramJSON, pmode);
					} else {
						createBareCodeOrderAndPay(context, paramJSON);
					}
				} catch (Exception e) {
					// Only exceptions thrown before the HTTP request starts land here, such as bad
					// JSON or URL generation; failures in the response are reported inside the
					// order methods.
					e.printStackTrace();
					responseCallbackPay(20100, -2, "创建订单失败");
				}
			} else {
				if (mIAPListener != null) {
					GodSDK.runOnMainThread(new Runnable() {

						@Override
						public void run() {
							CallbackStatus status = CallbackStatus.obtain();
							status.setMainStatus(20100);
							status.setSubStatus(-3);
							status.setMsg("支付需要登录，但未登录");
							mIAPListener.onPayFailed(status, pmode);
						}
					});
				}
			}
		} else {
			try {
				if (!"9999".equals(pmode)) {
					createOrderAndPay(context, paramJSON, pmode);
				} else {
					createBareCodeOrderAndPay(context, paramJSON);
				}
			} catch (Exception e) {
				e.printStackTrace();
				responseCallbackPay(20100, -2, "创建订单失败");
			}
		}
	}

	/**
	 * Posts onPayFailed on the main thread with a null pmode; does nothing when no listener is
	 * set.
	 */
	public void responseCallbackPay(final int main, final int sub,
			final String msg) {
		if (mIAPListener != null) {
			GodSDK.runOnMainThread(new Runnable() {

				@Override
				public void run() {
					CallbackStatus status = CallbackStatus.obtain();
					status.setMainStatus(main);
					status.setSubStatus(sub);
					status.setMsg(msg);
					mIAPListener.onPayFailed(status, null);
				}
			});
		}
	}

	@Override
	public void setDebugMode(boolean mDebugMode) {
		this.mDebugMode = mDebugMode;
	}

	@Override
	public void setIAPListener(IAPListener listener) {
		// The one listener shared by every pay path; pay passes its current value to the plugin,
		// so replacing it affects only later calls.
		this.mIAPListener = listener;
	}

	/**
	 * Must be called with true before the pmode map can be built; all pmode lookups see null until
	 * then.
	 */
	public void setInitSupporingPmodes(boolean isInitSupporingPmodes) {
		this.isInitSupporingPmodes = isInitSupporingPmodes;
	}
}
