/*
 * Reads SIM and carrier data through TelephonyManager and the system settings. Most static getters
 * first call PermissionUtil.checkPhonePermissions and return a fixed fallback ("", null or "UNKNOW
 * REASON") when it fails. haveSimCard gates several getters. The operator-prefix checks combine
 * the IMSI from getSimOperator with a second one read by reflection through getSubscriberId(1).
 * GameSetting caches the phone number and operator code. The instance methods at the end hand
 * their results to the script side through AppActivity.dict_set_string.
 */
package com.lanveria.entity.common.utils;

import android.content.Context;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.entity.sysInfo.PermissionUtil;
import com.lanveria.made.AppActivity;
import com.lanveria.texaspoker.LanveriaApp;

import java.lang.reflect.Method;
import java.util.Arrays;

public class SimUtil {

	/**
	 * These MCC+MNC lists are matched whole-string against getSimOperatorCode by the
	 * isContainsOf-based checks below, so a code must equal an entry exactly.
	 */
	public final static String[] AIS_MCC_MNC = {"52001", "52003", "52023"};
	public final static String[] DTAC_MCC_MNC = {"52005", "52018"};
	public final static String[] TRUEMOVE_MCC_MNC = {"52000", "52004", "52099"};

	public final static String[] MAXIS_MCC_MNC = {"50212", "50217"};
	public final static String[] DIGI_MCC_MNC = {"50210", "50216"};
	public final static String[] CELCOM_MCC_MNC = {"50213", "50219"};

	/**
	 * 判断是否开启飞行模式
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getAirplaneMode(Context context) {
		boolean isAirplaneMode = false;
		// A setting value of 1 means on; if the setting is absent the default 0 gives false.
		isAirplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
		return isAirplaneMode;
	}

	/**
	 * 获得当前运营商编码
	 * 
	 * @return
	 */
	public static String getOperatorCode() {
		if (!PermissionUtil.checkPhonePermissions("getOperatorCode"))
			return "";
		String orc = "";
		if (haveSimCard()) {
			TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			// Returns the MCC+MNC of the network the phone is registered on, which the code keeps
			// apart from the SIM's own code in getSimOperatorCode.
			orc = tm.getNetworkOperator();
		}
		return orc;
	}

	/**
	 * 获得gamesetting中的运营商编码
	 * 
	 * @return
	 */
	public static String getOperatorCodeFromGameSetting() {
		// Returns only what setOperatorCodeToGameSetting last stored, or "" if nothing was stored.
		return GameSetting.getString("operator", "");
	}

	/**
	 * 获得运营商名称
	 * 
	 * @return
	 */
	public static String getOperatorName() {
		if (!PermissionUtil.checkPhonePermissions("getOperatorName")) {
			return "UNKNOW REASON";
		}

		String operatorName = "UNKNOW REASON";// 未知原因
		TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

		// Only a READY SIM yields the real network name; locked states map to one fixed text, and
		// any state not listed keeps the default "UNKNOW REASON".
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			operatorName = tm.getNetworkOperatorName();
		} else if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			operatorName = "HAVE NO SIM CARD";// 未插入手机卡
		} else if (tm.getSimState() == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
			operatorName = "SIM CARD HAVA BE LOCKED";// 卡被锁定或未知状态
		} else if (tm.getSimState() == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
			operatorName = "SIM CARD HAVA BE LOCKED";// 卡被锁定或未知状态
		} else if (tm.getSimState() == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
			operatorName = "SIM CARD HAVA BE LOCKED";// 卡被锁定或未知状态
		} else if (tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
			operatorName = "UNKNOW REASON";// 未知原因
		}
		return operatorName;
	}

	/**
	 * 获取手机的号码
	 * 
	 * @return
	 */
	public static String getPhoneNumbers() {
		if (!PermissionUtil.checkPhonePermissions("getPhoneNumbers")) {
			return "";
		}
		String line1Number = "";
		try {
			// The string "null" marks "not cached yet". Once any value, even "", has been stored,
			// later calls return it without asking TelephonyManager again.
			line1Number = GameSetting.getString("phoneNumber", "null");
			if (line1Number == null || line1Number.equals("null")) {
				TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
				line1Number = tm.getLine1Number(); // 获取本机号码
				line1Number = line1Number == null ? "" : line1Number;
				if (line1Number.length() > 11) {
					// Keeps only the last 11 characters, so a 13-character value loses its first
					// two.
					line1Number = line1Number.substring(line1Number.length() - 11, line1Number.length());
				}
				// An empty result is stored too, so a device that reports no number is not queried
				// again.
				GameSetting.putString("phoneNumber", line1Number);
			}
		} catch (Exception e) {
			// Any failure returns "" and leaves the cache untouched.
			line1Number = "";
		}
		return line1Number;
	}

	/**
	 * 获得sim卡所属国家iso
	 * 
	 * @return
	 */
	public static String getSimCountryIso() {
		if (!PermissionUtil.checkPhonePermissions("getSimCountryIso"))
			return "";
		String sICountryIso = "";
		TelephonyManager telManager = (TelephonyManager) LanveriaApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		sICountryIso = telManager.getSimCountryIso();
		return sICountryIso;
	}

	/**
	 * 返回"运营商名称=sim卡运营商编码"，sim卡未就绪时编码为空；无权限时返回"UNKNOW REASON"
	 * 
	 * @return
	 */
	public static String getSimInfo() {
		if (!PermissionUtil.checkPhonePermissions("getSimInfo")) {
			return "UNKNOW REASON";
		}
		TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		StringBuilder sb = new StringBuilder();
		// Gives the network name, "=", then the SIM operator code only when the SIM is READY, so a
		// non-ready SIM yields "name=".
		sb.append(tm.getNetworkOperatorName()).append("=");
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			sb.append(tm.getSimOperator());
		}
		return sb.toString();
	}

	/**
	 * 获得sim卡的用户识别码(IMSI)
	 * 
	 * @return
	 */
	public static String getSimOperator() {
		if (!PermissionUtil.checkPhonePermissions("getSimOperator"))
			return "";
		String simOperator = "";
		if (haveSimCard()) {
			TelephonyManager telManager = (TelephonyManager) LanveriaApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			// Passes the subscriber id through unchanged, so a null from TelephonyManager is
			// returned as null.
			simOperator = telManager.getSubscriberId();
		}
		return simOperator;
	}

	/**
	 * 获得sim卡的运营商编码
	 * 
	 * @return
	 */
	public static String getSimOperatorCode() {
		if (!PermissionUtil.checkPhonePermissions("getSimOperatorCode"))
			return null;
		String simOperatorCode = null;
		TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			simOperatorCode = tm.getSimOperator();
		}
		return simOperatorCode;
	}

	/**
	 * 获取前五位的运营商编码
	 * 
	 * @return
	 */
	public static String getSimOperatorFive() {
		String simOperatorFive = getSimOperator();
		// Trims only strings longer than 5, keeping the first five characters; shorter or empty
		// values are returned unchanged.
		if (!TextUtils.isEmpty(simOperatorFive) && simOperatorFive.length() > 5) {
			simOperatorFive = simOperatorFive.substring(0, 5);
		}
		return simOperatorFive;
	}

	/**
	 * 获取SubscriberId
	 * 
	 * @param slotId
	 * @return
	 */
	public static String getSubscriberId(int slotId) {
		// Slot 1 looks up "iphonesubinfo2" and falls back to "iphonesubinfo1"; any other slot uses
		// "iphonesubinfo". Every reflective failure is swallowed and yields null.
		String serviceName = slotId == 1 ? "iphonesubinfo2" : "iphonesubinfo";
		String subscriber = null;
		try {
			Class<?> c = Class.forName("android.os.ServiceManager");
			Method m_getService = c.getDeclaredMethod("getService", String.class);
			m_getService.setAccessible(true);
			Object o_iPhoneSubInfo = m_getService.invoke(null, serviceName);
			if (o_iPhoneSubInfo == null && slotId == 1) {
				o_iPhoneSubInfo = m_getService.invoke(null, "iphonesubinfo1");
			}
			if (o_iPhoneSubInfo == null) {
				return null;
			}

			// The binder is turned into a proxy through the Stub's asInterface, and
			// getSubscriberId is then called on that proxy reflectively.
			c = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
			Method m_asInterface = c.getDeclaredMethod("asInterface", IBinder.class);
			m_asInterface.setAccessible(true);
			Object o_iTelephony = m_asInterface.invoke(null, o_iPhoneSubInfo);
			Method m_getSubscriberId = o_iTelephony.getClass().getMethod("getSubscriberId");
			subscriber = (String) m_getSubscriberId.invoke(o_iTelephony);
		} catch (Exception e) {}
		return subscriber;
	}

	/**
	 * 判断手机是否安装了sim卡
	 * 
	 * @return
	 */
	public static boolean haveSimCard() {
		boolean haveIt = false;
		if (!PermissionUtil.checkPhonePermissions("haveSimCard"))
			return haveIt;
		TelephonyManager telManager = (TelephonyManager) LanveriaApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telManager.getSimState();
		// Only ABSENT and UNKNOWN count as no card; PIN, PUK, network-locked and other states
		// count as present.
		switch (simState) {
			case TelephonyManager.SIM_STATE_ABSENT:
			case TelephonyManager.SIM_STATE_UNKNOWN:
				break; 
			default:
				haveIt = true;
				break;
		} 
		return haveIt;
	}

	/**
	 * 中国移动
	 * 
	 * @return
	 */
	public static boolean isChinaMobile() {
		String IMSI = null;
		String IMSI2 = null;

		boolean isChinaMobile = false;

		IMSI = getSimOperator();
		IMSI2 = getSubscriberId(1);

		// The primary IMSI wins; slot 1 is used only when it is null. getSimOperator returns ""
		// rather than null when permission or the card is missing, so in those cases the fallback
		// is not reached and the result is false.
		if (IMSI != null) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
				isChinaMobile = true;
			}
		} else {
			if (IMSI2 != null) {
				if (IMSI2.startsWith("46000") || IMSI2.startsWith("46002") || IMSI2.startsWith("46007")) {
					isChinaMobile = true;
				}
			}
		}
		return isChinaMobile;
	}

	/**
	 * 中国电信
	 * 
	 * @return
	 */
	public static boolean isChinaTelecom() {
		String IMSI = null;
		String IMSI2 = null;

		IMSI = getSimOperator();
		IMSI2 = getSubscriberId(1);

		// Same order as above: a non-null primary IMSI decides alone, even when it is an empty
		// string.
		if (IMSI != null) {
			return IMSI.startsWith("46003");
		}
		if (IMSI2 != null) {
			return IMSI2.startsWith("46003");
		}

		return false;
	}

	/**
	 * 中国联通
	 * 
	 * @return
	 */
	public static boolean isChinaUnicom() {
		String IMSI = null;
		String IMSI2 = null;

		IMSI = getSimOperator();
		IMSI2 = getSubscriberId(1);

		if (IMSI != null) {
			return IMSI.startsWith("46001");
		}
		if (IMSI2 != null) {
			return IMSI2.startsWith("46001");
		}

		return false;
	}

	/**
	 * Matching uses equals on the list view of the array; a null object is rejected up front.
	 */
	private static <T> Boolean isContainsOf(T[] array, T object) {
		if (object == null)
			return false;
		return Arrays.asList(array).contains(object);
	}

	/**
	 * 手机是否支持双卡，不确定后期是否具备其他的sim显示标识，所以进行直接比较处理
	 * 
	 * @return
	 */
	public static boolean isDualMode() {
		// True only when both the slot 0 and slot 1 reflective lookups return a subscriber id.
		String iMSI = getSubscriberId(0);
		String iMSI2 = getSubscriberId(1);
		if (iMSI == null || iMSI2 == null) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isE2pSupported() {
		// A null code (no permission or SIM not ready) matches no list, so the result is false.
		String simOperatorCode = getSimOperatorCode();
		if (isContainsOf(AIS_MCC_MNC, simOperatorCode)) {
			return true;
		} else if (isContainsOf(DTAC_MCC_MNC, simOperatorCode)) {
			return true;
		} else if (isContainsOf(TRUEMOVE_MCC_MNC, simOperatorCode)) {
			return true;
		}
		return false;
	}

	// 判断当前手机是否有马迪塞运营商的卡
	public static boolean isMaDiCelSupported() {
		String simOperatorCode = getSimOperatorCode();
		if (isContainsOf(MAXIS_MCC_MNC, simOperatorCode)) {
			return true;
		} else if (isContainsOf(DIGI_MCC_MNC, simOperatorCode)) {
			return true;
		} else if (isContainsOf(CELCOM_MCC_MNC, simOperatorCode)) {
			return true;
		}
		return false;
	}

	/**
	 * 设置运营商编码
	 */
	public static void setOperatorCodeToGameSetting() {
		String operSearketCode = getOperatorCode();
		// A null code is stored as "".
		GameSetting.putString("operator", operSearketCode == null ? "" : operSearketCode);
	}

	// 提供给lua调用的接口
	/**
	 * 获取手机制式
	 * 
	 * @param dictionary
	 * @param key
	 */
	public void getPhoneType(String dictionary, String key) {

		// 0 means no card or airplane mode, or no prefix match; the three prefix checks run in
		// order and the first match wins.
		int type = 0;
		// 判断当前手机是否有sim卡
		if (!haveSimCard() || getAirplaneMode(AppActivity.mActivity)) {
			Log.d("getPhoneType", "no simcard");
		} else {
			Log.d("getPhoneType", "has simcard");
			if (isChinaMobile()) {
				type = 1;// "CHINA_MOBILE";
			} else if (isChinaUnicom()) {
				type = 2;// "CHINA_UNICOM";
			} else if (isChinaTelecom()) { // 中国电信
				type = 3;// "CHINA_TELECOM";
			}
		}
		Log.d("getPhoneType", "getPhoneType = " + type);

		// Sent as decimal text, e.g. "2".
		AppActivity.dict_set_string(dictionary, dictionary, "" + type);
	}

	/**
	 * 获取运营商编号
	 * 
	 * @param dictionary
	 * @param key
	 */
	public void getSimOperatorToLua(String dictionary, String key) {
		String ret = "";
		// The SIM check comes first; the permission check runs only when a card is present, and
		// either failure sends "".
		if (!haveSimCard()) {
			ret = ""; // UNKNOW REASON
		} else if (!PermissionUtil.checkPhonePermissions("getSimOperatorToLua")) {
			ret = "";
		} else {
			TelephonyManager telManager = (TelephonyManager) LanveriaApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			ret = telManager.getSubscriberId();
		}
		AppActivity.dict_set_string(dictionary, dictionary, ret);
	}

	/**
	 * 获取sim卡的状态
	 * 
	 * @param dictionary
	 * @param key
	 */
	public void getSimStatus(String dictionary, String key) {
		// 1 only when a card is present and airplane mode is off.
		int ret = 0;
		// 判断当前手机是否有sim卡
		if (!haveSimCard() || getAirplaneMode(AppActivity.mActivity)) {
			ret = 0;
		} else {
			ret = 1;
		}

		AppActivity.dict_set_string(dictionary, dictionary, String.valueOf(ret));

	}
}
