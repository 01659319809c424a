/*
 * Carries the result of an SDK callback as a main code, a sub code, a message and an optional map
 * of extras, and groups the integer codes by feature. Instances come only from obtain(), which
 * starts both codes at -1 (UNKNOWN) and the message empty; callers fill them through the setters
 * before handing the object to a listener. Each nested code class inherits the negative shared
 * codes from BaseCallbackStatus and keeps its own codes in a block above a distinct base, and the
 * blocks do not overlap.
 */
package com.lanveria.godsdk.callback;

import java.util.Map;

/**
 *  回调状态封装类
 *
 */
public class CallbackStatus {

	/**
	 * Primary outcome code; stays -1, the same value as UNKNOWN, until set.
	 */
	private int mainStatus;
	/**
	 * Finer detail beneath mainStatus; EasylinkSDK also stores plain numbers here, such as 2 for a
	 * payment Status of "02".
	 */
	private int subStatus;
	private String msg;
	/**
	 * Raw, untyped map of additional data; null unless setExtras is called, and getExtras hands
	 * back the stored reference itself.
	 */
	private Map extras;
	
	/**
	 * Private so that obtain() is the only way to create an instance; the defaults make an
	 * unfilled status read as UNKNOWN with an empty message.
	 */
	private CallbackStatus() {
		mainStatus = -1;
		subStatus = -1;
		msg = "";
	}
	
	/**
	 * Codes shared by every group; all are negative, so they never collide with the group codes,
	 * which are 0 or above.
	 */
	public interface BaseCallbackStatus {
		// 未知
		public static final int UNKNOWN = -1;
		// 异常
		public static final int EXCEPTION = -2;
		public static final int NOT_LOGININED = -3;
		public static final int SDK_NOT_INIT = -4;
		public static final int NO_MORE_REQUEST_CODE = -5;
	}
	

	
	/**
	 * SDK lifecycle codes: INIT_SUCCESS 0, INIT_FAILED 100, GODSDK_VERSION_NOT_RIGHT 101,
	 * QUIT_SUCCESS 200 (INIT_FAILED + 100) and QUIT_CANCEL 300. The inner classes are not static,
	 * yet their compile-time constants are read statically, as in
	 * CallbackStatus.SDKStatus.INIT_SUCCESS.
	 */
	public final class SDKStatus implements BaseCallbackStatus {
		
		public static final int SDK_STATUS_START = 0;
		
		// GodSDK初始化成功
		public static final int INIT_SUCCESS = SDK_STATUS_START;
		// GodSDK初始化失败
		public static final int INIT_FAILED = INIT_SUCCESS + 100;
		// GodSDK版本号不正确
		public static final int GODSDK_VERSION_NOT_RIGHT = INIT_FAILED + 1;
		// godsdk退出
		public static final int QUIT_SUCCESS = INIT_FAILED + 100;
		// godsdk取消退出
		public static final int QUIT_CANCEL = QUIT_SUCCESS + 100;
	}

	/**
	 * Account codes from 10000. Each failure sits 100 above its success, and its variants add 1 to
	 * 3 to the failure: LOGIN_FAILED is 10100, LOGIN_CANCELED 10101 and LOGIN_TIMEOUT 10102. The
	 * highest, SDK_SWITCH_ACCOUNT_FAILED, reaches 11100, still below the IAP base.
	 */
	public final class AccountStatus implements BaseCallbackStatus {

		public static final int ACCOUNT_STATUS_START = 10000;
		
		public static final int LOGIN_SUCCESS = ACCOUNT_STATUS_START;
		public static final int ALREADY_LOGINED = ACCOUNT_STATUS_START + 1;

		public static final int LOGIN_FAILED = ACCOUNT_STATUS_START + 100; 
		public static final int LOGIN_CANCELED = LOGIN_FAILED + 1;
		public static final int LOGIN_TIMEOUT = LOGIN_FAILED + 2;
		
		public static final int LOGOUT_SUCCESS = ACCOUNT_STATUS_START + 200;
		public static final int LOGOUT_FAILED = LOGOUT_SUCCESS + 100;
		public static final int LOGOUT_NOT_SUPPORT = LOGOUT_FAILED + 1;

		public static final int SWITCH_ACCOUNT_SUCCESS = ACCOUNT_STATUS_START + 400;
		public static final int SWITCH_ACCOUNT_FAILED = SWITCH_ACCOUNT_SUCCESS + 100; 
		public static final int SWITCH_ACCOUNT_CANCELED = SWITCH_ACCOUNT_FAILED + 1;
		public static final int SWITCH_ACCOUNT_TIMEOUT = SWITCH_ACCOUNT_FAILED + 2;
		public static final int SWITCH_ACCOUNT_NOT_SUPPORT = SWITCH_ACCOUNT_FAILED + 3;

		public static final int SDK_LOGOUT = ACCOUNT_STATUS_START + 600;
		public static final int SDK_LOGOUT_SUCCESS = SDK_LOGOUT + 100;
		public static final int SDK_LOGOUT_FAILED = SDK_LOGOUT_SUCCESS + 100;

		public static final int SDK_SWITCH_ACCOUNT = ACCOUNT_STATUS_START + 900;
		public static final int SDK_SWITCH_ACCOUNT_SUCCESS = SDK_SWITCH_ACCOUNT + 100; 
		public static final int SDK_SWITCH_ACCOUNT_FAILED = SDK_SWITCH_ACCOUNT_SUCCESS + 100;
		
	}

	/**
	 * Payment codes from 20000. EasylinkSDK.onPayCallBack treats only PAY_SUCCESS (20000) as
	 * success. PAY_SUBMIT is 20001, and the failure kinds run from 20100 to 20103.
	 */
	public final class IAPStatus implements BaseCallbackStatus {
	
		public static final int IAP_STATUS_START = 20000;

		public static final int PAY_SUCCESS = IAP_STATUS_START;
		public static final int PAY_FAILED = IAP_STATUS_START + 100;
		public static final int PAY_CANCELED = IAP_STATUS_START + 101;
		public static final int PAY_TIMEOUT = IAP_STATUS_START + 102;
		public static final int PAY_ILLEGAL_PARAMS = IAP_STATUS_START + 103;
		public static final int PAY_SUBMIT = IAP_STATUS_START + 1;

	}

	public final class SpecialMethodStatus implements BaseCallbackStatus {
	
		public static final int SPECIAL_METHOD_STATUS_START = 30000;

		public static final int CALL_SUCCESS = SPECIAL_METHOD_STATUS_START;
		public static final int CALL_FAILED = SPECIAL_METHOD_STATUS_START + 100;
	}
	
	/**
	 * Push codes from 40000. Each action has its own hundred for success, the next hundred for
	 * failure, and failure + 1 for not supported; for SET_TAGS these are 40400, 40500 and 40501.
	 */
	public final class PushStatus implements BaseCallbackStatus {
	
		public static final int PUSH_STATUS_START = 40000;

		public static final int ADD_ALIAS_SUCCESS = PUSH_STATUS_START;
		public static final int ADD_ALIAS_FAILED = PUSH_STATUS_START + 100;
		public static final int ADD_ALIAS_NOT_SUPPORT = PUSH_STATUS_START + 101;

		public static final int REMOVE_ALIAS_SUCCESS = PUSH_STATUS_START + 200;
		public static final int REMOVE_ALIAS_FAILED = PUSH_STATUS_START + 300;
		public static final int REMOVE_ALIAS_NOT_SUPPORT = PUSH_STATUS_START + 301;

		public static final int SET_TAGS_SUCCESS = PUSH_STATUS_START + 400;
		public static final int SET_TAGS_FAILED = PUSH_STATUS_START + 500;
		public static final int SET_TAGS_NOT_SUPPORT = PUSH_STATUS_START + 501;

		public static final int REMOVE_TAGS_SUCCESS = PUSH_STATUS_START + 600;
		public static final int REMOVE_TAGS_FAILED = PUSH_STATUS_START + 700;
		public static final int REMOVE_TAGS_NOT_SUPPORT = PUSH_STATUS_START + 701;
	}

	/**
	 * Ad codes rise in steps of 100 from 50000 up to RESULT_CODE_EXIT at 50900.
	 */
	public final class AdsStatus implements BaseCallbackStatus {
		public static final int ADS_STATUS_START = 50000;
		public static final int RESULT_CODE_AdsReceived = ADS_STATUS_START;
		public static final int RESULT_CODE_AdsShown = RESULT_CODE_AdsReceived + 100;
		public static final int RESULT_CODE_AdsDismissed = RESULT_CODE_AdsShown + 100;
		public static final int RESULT_CODE_PointsSpendSucceed = RESULT_CODE_AdsDismissed + 100;
		public static final int RESULT_CODE_PointsSpendFailed = RESULT_CODE_PointsSpendSucceed + 100;
		public static final int RESULT_CODE_OfferWallOnPointsChanged = RESULT_CODE_PointsSpendFailed + 100;
		public static final int RESULT_CODE_NetworkError = RESULT_CODE_OfferWallOnPointsChanged + 100;
		public static final int RESULT_CODE_UnknownError = RESULT_CODE_NetworkError + 100;
		public static final int RESULT_CODE_Failed = RESULT_CODE_UnknownError + 100;
		public static final int RESULT_CODE_EXIT = RESULT_CODE_Failed + 100;
	}
	
	/**
	 * Share (70000) and invite (80000) codes reuse the same member names and steps of 100, so
	 * qualify them with the class name to tell them apart.
	 */
	public final class ShareStatus implements BaseCallbackStatus {
		public static final int SHARE_STATUS_START = 70000;
		public static final int RESULT_CODE_success = SHARE_STATUS_START;
		public static final int RESULT_CODE_cancel = RESULT_CODE_success + 100;
		public static final int RESULT_CODE_fail = RESULT_CODE_cancel + 100;
		public static final int RESULT_CODE_UnknownError = RESULT_CODE_fail + 100;
	}
	
	public final class InviteStatus implements BaseCallbackStatus {
		public static final int INVITE_STATUS_START = 80000;
		public static final int RESULT_CODE_success = INVITE_STATUS_START;
		public static final int RESULT_CODE_cancel = RESULT_CODE_success + 100;
		public static final int RESULT_CODE_fail = RESULT_CODE_cancel + 100;
		public static final int RESULT_CODE_UnknownError = RESULT_CODE_fail + 100;
	}
	
	/**
	 * Location codes do not start at the base: success is 90100, failed 90101 and UnknownError
	 * 90200 (failed + 99).
	 */
	public final class LocationStatus implements BaseCallbackStatus {
		public static final int LOCATION_STATUS_START = 90000;
		public static final int RESULT_CODE_success = LOCATION_STATUS_START + 100;
		public static final int RESULT_CODE_failed = RESULT_CODE_success + 1;
		public static final int RESULT_CODE_UnknownError = RESULT_CODE_failed + 99;
	}

	/**
	 * Activity center codes use base 60000 even though they are declared after the 90000 block;
	 * they step by 100 up to 60500.
	 */
	public final class ActivityCenterStatus implements BaseCallbackStatus {
		public static final int ACTIVITY_CENTER_STATUS_START = 60000;
		public static final int RESULT_CODE_getNum = ACTIVITY_CENTER_STATUS_START;
		public static final int RESULT_CODE_display = RESULT_CODE_getNum + 100;
		public static final int RESULT_CODE_switch_server = RESULT_CODE_display + 100;
		public static final int RESULT_CODE_force_push = RESULT_CODE_switch_server + 100;
		public static final int RESULT_CODE_fail = RESULT_CODE_force_push + 100;
		public static final int RESULT_CODE_UnknownError = RESULT_CODE_fail + 100;
	}
	
	/**
	 * Customer-service codes define only failures: 100100, 100200 and 100300.
	 */
	public final class CServiceStatus implements BaseCallbackStatus {
		public static final int CSERVICE_STATUS_START = 100000;
		public static final int ENTER_CHAT_FAILED = CSERVICE_STATUS_START + 100;
		public static final int SET_ENV_FAILED = ENTER_CHAT_FAILED + 100;
		public static final int GET_UNREAD_NUM_FAILED = SET_ENV_FAILED + 100;
	}
	
	/**
	 * Returns a new instance on every call; nothing is pooled or reused.
	 */
	public static CallbackStatus obtain() {
		return new CallbackStatus();
	}

	public Map getExtras() {
		return extras;
	}

	public int getMainStatus() {
		return mainStatus;
	}

	public String getMsg() {
		return msg;
	}

	public int getSubStatus() {
		return subStatus;
	}

	public void setExtras(Map extras) {
		this.extras = extras;
	}

	public void setMainStatus(int mainStatus) {
		this.mainStatus = mainStatus;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSubStatus(int subStatus) {
		this.subStatus = subStatus;
	}

	/**
	 * Leaves out extras. When msg is null the text ends with ", ]", for example CallbackStatus
	 * [mainStatus=20100, subStatus=-2, ].
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CallbackStatus [");
		sb.append("mainStatus=");
		sb.append(mainStatus);
		sb.append(", subStatus=");
		sb.append(subStatus);
		sb.append(", ");
		if (msg != null) {
			sb.append("msg=");
			sb.append(msg);
		}
		sb.append("]");
		return sb.toString();
	}
}
