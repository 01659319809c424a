/*
 * Reads SIM and carrier details from the platform TelephonyManager and turns them into operator
 * codes, subscriber ids and yes/no checks. Many getters first pass
 * PermissionUtil.checkPhonePermissions and otherwise return an empty text, a fixed label, null or
 * false. Several also call haveSimCard first. The operator checks build on getSimOperator,
 * getSubscriberId and getSimOperatorCode. The three instance methods at the end pass their result
 * to AppActivity.dict_set_string with viewPath as both key arguments. GameSetting keeps the
 * operator code and phone number between calls.
 */
package com.lanveria.utils;

import android.content.Context;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanveria.entity.sysInfo.PermissionUtil;
import com.lanveria.made.AppActivity;
import com.lanveria.texaspoker.LanveriaApp;

import java.lang.reflect.Method;
import java.util.Arrays;

public class SimUtil {

	// SIM卡的MCC MNC配置
	public static final String[] AIS_MCC_MNC = {"52001", "52003", "52023"};
	/**
	 * These arrays are matched whole against the code from getSimOperatorCode through
	 * isContainsOf, so an entry must equal the code exactly and is not treated as a prefix.
	 */
	public static final String[] DTAC_MCC_MNC = {"52005", "52018"};
	public static final String[] TRUEMOVE_MCC_MNC = {"52000", "52004", "52099"};

	// Maxis
	public static final String[] MAXIS_MCC_MNC = {"50212", "50217"};

	public static final String[] DIGI_MCC_MNC = {"50210", "50216"};

	public static final String[] CELCOM_MCC_MNC = {"50213", "50219"};

	/**
	 * Reads the global airplane-mode setting with 0 as the default when it is unset; only the
	 * stored value 1 counts as on.
	 */
	public static boolean getAirplaneMode(Context context) {
		int isAirplaneMode = Settings.System.getInt(
				context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		return (isAirplaneMode == 1) ? true : false;
	}

	/**
	 * Returns the operator code the network reports, or an empty string when the permission check
	 * fails or haveSimCard finds no usable card.
	 */
	public static String getOperatorCode() {
		if (PermissionUtil.checkPhonePermissions("getOperatorCode")) {
			if (!haveSimCard()) {
				return "";
			}

			TelephonyManager telephonyManager = (TelephonyManager) LanveriaApp
					.getApplication().getSystemService(
							Context.TELEPHONY_SERVICE);
			String operator = telephonyManager
					.getNetworkOperator();// mcc+mnc(mobile country code + mobile
											// network code)，相当于IMSI的前5位
			return operator;
		} else {
			return "";
		}

	}

	/**
	 * Reads the value stored by setOperatorCodeToGameSetting; it is empty when nothing was saved
	 * under "operator".
	 */
	public static String getOperatorCodeFromGameSetting() {
		return GameSetting.getString("operator", "");
	}

	/**
	 * Turns the SIM state into a label. READY gives the network operator name. Network-locked, PIN
	 * and PUK states share one label. Any other state, or a failed permission check, gives the
	 * fallback label.
	 */
	public static String getOperatorName() {
		String operator = "";

		if (PermissionUtil.checkPhonePermissions("getOperatorName")) {
			TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				operator = tm.getNetworkOperatorName();
			} else if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
				operator = "HAVE NO SIM CARD";
			} else if (tm.getSimState() == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
				operator = "SIM CARD HAVA BE LOCKED";
			} else if (tm.getSimState() == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
				operator = "SIM CARD HAVA BE LOCKED";
			} else if (tm.getSimState() == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
				operator = "SIM CARD HAVA BE LOCKED";
			} else {
				operator = "UNKNOW REASON";
			}
		} else {
			operator = "UNKNOW REASON";
		}
		return operator;
	}

	/**
	 * Returns the number cached in GameSetting if there is one. Otherwise it reads the line-1
	 * number, keeps only its last 11 characters and caches the result. For example, a 13-character
	 * number loses its first 2 characters.
	 */
	public static String getPhoneNumbers() {
		String phoneNumber = "";

		if (PermissionUtil.checkPhonePermissions("getPhoneNumbers")) {
			try {
				phoneNumber = GameSetting.getString("phoneNumber", "null");
				// The text "null" is the not-yet-cached marker. An empty number is stored as "",
				// so it is returned from the cache later and never looked up again.
				if (phoneNumber == null || phoneNumber.equals("null")) {
					TelephonyManager telephonyManager = (TelephonyManager) LanveriaApp
							.getApplication().getSystemService(
									Context.TELEPHONY_SERVICE);
					phoneNumber = telephonyManager.getLine1Number();
					if (phoneNumber == null) {
						phoneNumber = "";
					}
					if (phoneNumber.length() > 11) {
						phoneNumber = phoneNumber.substring(
								phoneNumber.length() - 11, phoneNumber.length());
					}
					GameSetting.putString("phoneNumber", phoneNumber);
				}
			} catch (Exception e) {
				// Any exception from the settings or telephony calls makes the result an empty
				// string.
				phoneNumber = "";
			}
		}

		return phoneNumber;
	}

	public static String getSimCountryIso() {

		if (PermissionUtil.checkPhonePermissions("getSimCountryIso")) {
			TelephonyManager telephonyManager = (TelephonyManager) LanveriaApp
					.getApplication().getSystemService(
							Context.TELEPHONY_SERVICE);

			return telephonyManager.getSimCountryIso();
		} else {
			return "";
		}
	}

	/**
	 * Builds "operatorName=simOperator". The part after "=" stays empty unless the SIM state is
	 * READY.
	 */
	public static String getSimInfo() {
		String info = "";

		if (PermissionUtil.checkPhonePermissions("getSimInfo")) {
			TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);

			StringBuilder deviceInfoBuilder = new StringBuilder();
			deviceInfoBuilder.append(tm.getNetworkOperatorName()).append("=");
			if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				deviceInfoBuilder.append(tm.getSimOperator());
			}

			info = new String(deviceInfoBuilder);
		} else {
			info = "UNKNOW REASON";
		}

		return info;
	}

	/**
	 * Returns the subscriber id from TelephonyManager, or an empty string without permission or a
	 * usable card. The isChina checks and getSimOperatorFive read its leading digits.
	 */
	public static String getSimOperator() {

		if (PermissionUtil.checkPhonePermissions("getSimOperator")) {
			if (!haveSimCard()) {
				return "";
			}
			TelephonyManager manager = (TelephonyManager) LanveriaApp
					.getApplication().getSystemService(
							Context.TELEPHONY_SERVICE);
			String imsi = manager.getSubscriberId();
			return imsi;
		} else {
			return "";
		}
	}

	/**
	 * Returns the SIM's operator code only when the SIM state is READY. Otherwise, or without
	 * permission, it returns null, which isContainsOf treats as no match.
	 */
	public static String getSimOperatorCode() {
		String simOperator = null;

		if (PermissionUtil.checkPhonePermissions("getSimOperatorCode")) {
			TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				simOperator = tm.getSimOperator();// Sim卡提供的MCC+MNC
			}
		}

		return simOperator;
	}

	/**
	 * Keeps the first five characters of the subscriber id; for example, a 15-character id gives
	 * its first 5. Shorter, empty or null values come back unchanged.
	 */
	public static String getSimOperatorFive() {
		String imsi = getSimOperator();
		if (!TextUtils.isEmpty(imsi)) {
			if (imsi.length() > 5) {
				return imsi.substring(0, 5);
			} else {
				return imsi;
			}
		} else {
			return imsi;
		}
	}

	/**
	 * Uses reflection to reach ServiceManager and the IPhoneSubInfo stub, then reads a subscriber
	 * id from a named phone service. simId 1 tries iphonesubinfo2 and then iphonesubinfo1; any
	 * other id uses iphonesubinfo. Null comes back when the service is missing or any reflective
	 * step throws, and null is the case that isDualMode and the isChina checks test for.
	 */
	public static String getSubscriberId(int simId) {
		// 卡1优先尝试iphonesubinfo2 如果没有返回结果再尝试iphonesubinfo1

		String serviceName = "";
		if (simId == 1) {
			serviceName = "iphonesubinfo2";
		} else {
			serviceName = "iphonesubinfo";
		}

		String subscriberId = null;
		try {
			Class<?> serviceManager = Class
					.forName("android.os.ServiceManager");
			Method getService = serviceManager.getDeclaredMethod("getService",
					String.class);
			getService.setAccessible(true);

			Object iPhoneSub = getService.invoke(null, serviceName);
			if (iPhoneSub == null && simId == 1) {
				iPhoneSub = getService.invoke(null, "iphonesubinfo1");
			}

			if (iPhoneSub == null) {
				subscriberId = null;
			} else {
				Class<?> iPhoneSubInfo = Class
						.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
				Method asInterface = iPhoneSubInfo.getDeclaredMethod(
						"asInterface", IBinder.class);
				asInterface.setAccessible(true);

				// asInterface wraps the raw binder in the stub's proxy. getSubscriberId is then
				// looked up on that proxy's runtime class and called with no arguments.
				Object telInfo = asInterface.invoke(null, iPhoneSub);
				Method getSubscriberId = telInfo.getClass()
						.getMethod("getSubscriberId");

				subscriberId = (String) getSubscriberId.invoke(telInfo);
			}
		} catch (Exception e) {
			subscriberId = null;
		}

		return subscriberId;
	}

	/**
	 * Returns false for the ABSENT and UNKNOWN states and when the permission check fails. Every
	 * other state, including locked or PIN-required, counts as having a card.
	 */
	public static boolean haveSimCard() {

		if (PermissionUtil.checkPhonePermissions("haveSimCard")) {
			TelephonyManager telephonyManager = (TelephonyManager) LanveriaApp
					.getApplication().getSystemService(
							Context.TELEPHONY_SERVICE);// 取得相关系统服务
			int simState = telephonyManager.getSimState();
			boolean result = true;
			switch (simState) {
			// There is no break here: ABSENT falls through to the UNKNOWN case, so both states set
			// result to false.
			case TelephonyManager.SIM_STATE_ABSENT:// 无卡

			case TelephonyManager.SIM_STATE_UNKNOWN:// 未知状态
				result = false;
				break;
			}

			return result;
		}

		return false;
	}

	/**
	 * Compares the subscriber id's prefix with three codes. The reflective slot-1 id is checked
	 * only when getSimOperator returns null, but it is fetched on every call either way.
	 */
	public static boolean isChinaMobile() {
		boolean res = false;

		String imsi = getSimOperator();
		String imsi1 = getSubscriberId(1);
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				res = true;
			}
		} else {
			if (imsi1 != null) {
				if (imsi1.startsWith("46000") || imsi1.startsWith("46002")
						|| imsi1.startsWith("46007")) {
					res = true;
				}
			}
		}

		return res;
	}

	/**
	 * Uses the same fallback order as isChinaMobile, with a single prefix to match.
	 */
	public static boolean isChinaTelecom() {
		boolean res = false;
		String imsi = getSimOperator();
		String imsi1 = getSubscriberId(1);
		if (imsi != null) {
			if (imsi.startsWith("46003")) {
				res = true;
			}
		} else {
			if (imsi1 != null) {
				if (imsi1.startsWith("46003")) {
					res = true;
				}
			}
		}

		return res;
	}

	/**
	 * Uses the same fallback order as isChinaMobile, with a single prefix to match.
	 */
	public static boolean isChinaUnicom() {
		boolean res = false;
		String imsi = getSimOperator();
		String imsi1 = getSubscriberId(1);
		if (imsi != null) {
			if (imsi.startsWith("46001")) {
				res = true;
			}
		} else {
			if (imsi1 != null) {
				if (imsi1.startsWith("46001")) {
					res = true;
				}
			}
		}

		return res;
	}

	/**
	 * A membership test using equals. A null obj gives false without scanning the array.
	 */
	private static <T> Boolean isContainsOf(T[] array, T obj) {
		return (obj != null) && (Arrays.asList(array).contains(obj));
	}

	/**
	 * True only when both the default lookup (simId 0, plain iphonesubinfo) and the slot-1 lookup
	 * return a non-null id.
	 */
	public static boolean isDualMode() {
		String imsi = getSubscriberId(0);
		String imsi1 = getSubscriberId(1);
		if (imsi != null && imsi1 != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when the READY SIM's code equals an entry in one of the first three arrays. A null
	 * code, from a card that is not ready or from no permission, gives false.
	 */
	public static boolean isE2pSupported() {
		String simOperator = getSimOperatorCode();
		if (isContainsOf(AIS_MCC_MNC, simOperator)
				|| isContainsOf(DTAC_MCC_MNC, simOperator)
				|| isContainsOf(TRUEMOVE_MCC_MNC, simOperator)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same test as isE2pSupported, checked against the last three arrays.
	 */
	public static boolean isMaDiCelSupported() {
		String simOperator = getSimOperatorCode();
		if (isContainsOf(MAXIS_MCC_MNC, simOperator)
				|| isContainsOf(DIGI_MCC_MNC, simOperator)
				|| isContainsOf(CELCOM_MCC_MNC, simOperator)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the current operator code under "operator" and turns null into "", so the stored
	 * value is always a string.
	 */
	public static void setOperatorCodeToGameSetting() {
		String operator = getOperatorCode();
		if (operator == null) {
			operator = "";
		}
		GameSetting.putString("operator", operator);
	}
	
	/**
	 * 获取手机运营商
	 */
	public void getPhoneType(String viewPath, String controlId){
		// Type code 0 means no card, airplane mode on, or no check matched. Otherwise the code is
		// 1, 2 or 3, taken from the first check that matches, in this order.
		int type = 0;
		if (haveSimCard() && !getAirplaneMode(AppActivity.mActivity)) {
			if (isChinaMobile()) {
				type = 1;
			} else if (isChinaUnicom()) {
				type = 2;
			} else if (isChinaTelecom()) {
				type = 3;
			}
			LogUtil.d("getPhoneType", "has simcard");
		} else {
			LogUtil.d("getPhoneType", "no simcard");
		}

		LogUtil.d("getPhoneType", "getPhoneType = " + type);

		AppActivity.dict_set_string(viewPath,
				viewPath, "" + type);
	}
	
	/**
	 * 获取SIM卡的IMSI
	 */
	public void getSimOperatorToLua(String viewPath, String controlId){
		// Passes on the subscriber id, or an empty string when there is no card or no permission.
		String imsi = null;
		if (haveSimCard()) { // 如果有SIM卡
			if (PermissionUtil.checkPhonePermissions("getSimOperatorToLua")) {
				TelephonyManager telephonyManager = (TelephonyManager) LanveriaApp
						.getApplication().getSystemService(
								Context.TELEPHONY_SERVICE);// 取出IMSI(International
															// mobile
															// subscriber
															// identification
															// number)
				imsi = telephonyManager.getSubscriberId();
			} else {
				imsi = "";
			}
		} else {
			imsi = "";
		}
		AppActivity.dict_set_string(viewPath, viewPath, imsi);
	}
	
	/**
	 * 获取SIM状态
	 */
	public void getSimStatus(String viewPath, String controlId){
		
		// Passes "1" only when a card is present and airplane mode is off; otherwise it passes
		// "0".
		AppActivity.dict_set_string(viewPath,
				viewPath, String.valueOf(haveSimCard() && !getAirplaneMode(AppActivity.mActivity) ? 1
				: 0));
	}

}
