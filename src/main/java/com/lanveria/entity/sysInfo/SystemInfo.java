/*
 * Publishes app version, network, channel and device details into a keyed dictionary through
 * AppActivity.dict_set_string and dict_set_int, mostly under the "system_info" section. init
 * performs the one-off writes in a fixed order. Phone and SIM values are added only when
 * PermissionUtil.checkPhonePermissions passes. Static fields hold network and socket state between
 * calls: initNetworkActivity writes only when connectivity changes, and the socket and push
 * methods post their writes to the Lua thread. Most methods read GameActivity.mGameActivity, so it
 * must be set before they run.
 */
package com.lanveria.entity.sysInfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.lanveria.activity.GameActivity;
import com.lanveria.texaspoker.base.encryption.Md5;
import com.lanveria.entity.login.PhoneHelper;
import com.lanveria.made.AppActivity;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.utils.APNUtil;
import com.lanveria.entity.common.utils.ChannelUtil;
import com.lanveria.utils.GameSetting;
import com.lanveria.utils.SimUtil;

import java.util.Locale;

public class SystemInfo {
	/**
	 * Section name that groups most entries; the other keys name fields inside it.
	 */
	public static final String KEY_SYSTEM_INFO = "system_info";
	public static final String KEY_VERSION_CODE = "versionCode";
	public static final String KEY_VERSION_NAME = "versionName";
	public static final String KEY_PHP_VERSION_NAME = "phpVersionName";

	public static final String KEY_NET_TYPE = "sys_net_type";
	public static final String KEY_SYS_IME = "sys_phone_imei";
	public static final String KEY_SYS_IMEID = "sys_phone_imeiid";
	public static final String KEY_SIM_INFO = "sim_info";
	public static final String KEY_MAC_ADDRESS = "sys_phone_mac_address";
	public static final String KEY_HASH_SIGNATURES = "sys_hash_signatures";
	public static final String KEY_ANDROID_SDK = "android_sdk";
	public static final String KEY_ANDROID_RELEASE = "android_release";
	public static final String KEY_LONGITUDE = "sys_longitude";
	public static final String KEY_LATITUDE = "sys_latitude";
	public static final String KEY_SIM_CODE = "simOperatorCode";
	public static final String KEY_SIM_NAME = "simOperatorName";
	public static final String KEY_PHONE_NUMBER = "phone_number";
	public static final String KEY_CHANNEL_NUM = "channelNo";
	public static final String KEY_CHANNEL_KEY = "channelKey";
	public static final String KEY_NEY_TYPE_CODE = "net_type_code";
	public static final String KEY_PUSH_CLIENTID = "push_clientid";
	public static final String KEY_PHONE_MODEL = "phone_model";
	public static final String KEY_PUSH_RULEID = "push_rule_id";

	/**
	 * Values that sendGameSocketStatus copies into the "socket_info" section when its task runs.
	 */
	public static long lastSocketTime = 0;
	public static int gameSocketStatus = 0;

	public static boolean isinit = false;
	/**
	 * Starting at 2, which neither real state equals, makes the first initNetworkActivity call
	 * always write.
	 */
	public static int lastNetWorkState = 2; // 网络状态 1：联网 0：没网，2：初始化

	/** 客户端的版本号，如1.0.0 */
	public static String getClientVersion() {
		// Fallback returned when the package lookup fails or versionName is null or empty.
		String version = "9.9.9";
		try {
			PackageInfo pi = LanveriaApp
					.getApplication()
					.getPackageManager()
					.getPackageInfo(LanveriaApp.getApplication().getPackageName(),
							0);
			String sdkVer = pi.versionName;
			if (sdkVer != null && !"".equals(sdkVer))
				version = sdkVer;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}

	public static int getVersionCode() {
		// Fallback of 1000 when any exception is thrown during the lookup.
		int versionCode = 1000;
		try {
			PackageManager manager = LanveriaApp.getApplication().getPackageManager();
			PackageInfo info = manager.getPackageInfo(LanveriaApp.getApplication().getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {

		}
		return versionCode;
	}

	/**
	 * 初始化网络状态，是否连接状态 True表示网络可用
	 * */
	public static void initNetworkActivity(boolean isRunOnLuaThread) {
		// Availability is mapped to 1 or 0 to match the encoding of lastNetWorkState.
		final int netWorkState = APNUtil
				.isNetworkAvailable(GameActivity.mGameActivity) ? 1 : 0;
		if (lastNetWorkState != netWorkState) {
			lastNetWorkState = netWorkState;
			// The posted task reads the static field when it runs, not this local value.
			if (isRunOnLuaThread) {
				GameActivity.mGameActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_string(KEY_SYSTEM_INFO,
								"isNetworkActivity",
								String.valueOf(lastNetWorkState));
					}
				});
			} else {
				AppActivity.dict_set_string(KEY_SYSTEM_INFO,
						"isNetworkActivity", String.valueOf(lastNetWorkState));
			}
		}
	}
	
	/** 设置clientId */
	public static void initPushClientId(final String pushClientId) {
		// With a null id or no activity yet, nothing is written and the id is not kept for later.
		if (pushClientId != null && GameActivity.mGameActivity != null) {
			GameActivity.mGameActivity.runOnLuaThread(new Runnable() {
				@Override
				public void run() {
					AppActivity.dict_set_string(KEY_SYSTEM_INFO,
							KEY_PUSH_CLIENTID, pushClientId);
				}
			});
		}
	}

	public static void sendGameSocketStatus() {

		// Both values are read when the task runs on the Lua thread, not when it is posted; the
		// socket time is written as a string.
		GameActivity.mGameActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {

				Log.d("SystemInfo",
						"set the data socket_debug -----------------------------"
								+ gameSocketStatus);
				AppActivity.dict_set_int("socket_info", "game_socket_status",
						gameSocketStatus);
				AppActivity.dict_set_string("socket_info", "last_socket_time",
						String.valueOf(lastSocketTime));
			}
		});
	}

	// 获取当前网络类型
	public void getNetType(String key, String value) {

		// The key serves as both section and field name, the value argument is ignored, and the
		// numeric APN type is stored as text.
		AppActivity.dict_set_string(key, key, String.valueOf(APNUtil
				.getApnType(GameActivity.mGameActivity)));
	}

	public String getPhpVersionName(String versionName) {
		// The result comes from getClientVersion and not from the argument; with fewer than three
		// dot-separated parts, or a part that is not a number, the client version is returned
		// unchanged.
		String phpVname = getClientVersion();
		if (phpVname != null) {
			try {
				String[] arr = phpVname.split("\\.");
				if (arr.length >= 3) {
					int x = Integer.parseInt(arr[0]);
					int y = Integer.parseInt(arr[2]);

					// Example: client version "1.2.3" with versionCode 40 gives "3.2.43", since
					// the major number gains 2 and the patch number gains the version code.
					phpVname = (x + 2) + "." + arr[1] + "." + (y + getVersionCode());

				}
			} catch (Exception e) {
			}
		}
		return phpVname;
	}

	/** 初始化数据 */
	public void init() {
		// Passing false makes the write happen at once on the current thread.
		initNetworkActivity(false);
		isinit = true;
		initVersion();
		initNetType();
		initChannel();
		initLocation();
		initSysMacAddress();
		initAndroidRelease();
		initAndroidSDK();
		initPhoneModel();
		initRuleId();
		// Runs last; the values above are written whether or not the phone permission check
		// passes.
		initPhoneInfo();
	}
	
	public void initAndroidRelease() {
		AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_ANDROID_RELEASE,
				PhoneHelper.getInstance().getRelease());
	}

	public void initAndroidSDK() {
		AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_ANDROID_SDK,
				PhoneHelper.getInstance().getSDK());
	}

	public void initChannel() {
		String channelInfo = ChannelUtil.getChannel(GameActivity.mGameActivity);
		// Expects a '-' in the channel string: text before the first '-' becomes channelNo, and
		// text between the first and second becomes channelKey.
		AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_CHANNEL_NUM,
				channelInfo.split("-")[0]);
		AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_CHANNEL_KEY,
				channelInfo.split("-")[1]);
	}

	public void initLocation() {

	}

	public void initMacAddress() {
		String macAddress = PhoneHelper.getInstance().getMacAddress();
		// A null address skips the write, so any earlier value stays in place.
		if (macAddress != null) {
			AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_MAC_ADDRESS,
					macAddress);
		}
	}

	/** 网络类型 */
	public void initNetType() {
		AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_NET_TYPE,
				APNUtil.getApnName(GameActivity.mGameActivity));
	}

	public void initPhoneInfo(){
		if(PermissionUtil.checkPhonePermissions("initPhoneInfo")) {
			initSysImei();
			initSimOperatorCode();
			initSimOperatorName();
			initSimInfo();
			initPhoneNumber();
			initMacAddress();
		}
	}

	public void initPhoneModel() {
		AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_PHONE_MODEL,
				PhoneHelper.getInstance().getModel());
	}

	public void initPhoneNumber() {
		AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_PHONE_NUMBER,
				SimUtil.getPhoneNumbers());
	}


	public void initRuleId() {
		// Uses the stored "ruleId" setting, or "0" when it is absent.
		AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_PUSH_RULEID,
				GameSetting.getString("ruleId", "0"));
	}

	/** 签名哈希 */
	public void initSignatures() {
		Signature sign = null;
		try {
			PackageInfo pi = LanveriaApp
					.getApplication()
					.getPackageManager()
					.getPackageInfo(LanveriaApp.getApplication().getPackageName(),
							PackageManager.GET_SIGNATURES);
			// Only the first signature is hashed; if the lookup fails, sign stays null and nothing
			// is written.
			sign = pi.signatures[0];
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (sign != null && sign.toCharsString() != null) {
			// The hash is MD5 of the signature's hex character form.
			AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_HASH_SIGNATURES,
					Md5.hash(sign.toCharsString()));
		}
	}

	/** Sim卡信息 */
	public void initSimInfo() {
		AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_SIM_INFO,
				SimUtil.getSimInfo());
	}

	public void initSimOperatorCode() {
		String simCode = SimUtil.getSimOperatorCode();
		// A null code is stored as an empty string so that the key is always written.
		if(simCode == null) {
			simCode = "";
		}
		AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_SIM_CODE,
				simCode);
	}

	public void initSimOperatorName() {
		AppActivity.dict_set_string(
				KEY_SYSTEM_INFO,
				KEY_SIM_NAME,
				SimUtil.getOperatorName().toUpperCase(Locale.getDefault()));
	}

	/** 设置IMEI */
	public void initSysImei() {
		String imei = PhoneHelper.getInstance().getImei();
		// An empty IMEI skips both writes; otherwise it is also stored as device_id under
		// "android_app_info".
		if (!"".equals(imei)) {
			AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_SYS_IME, imei);
			AppActivity.dict_set_string("android_app_info", "device_id", imei);
		}
	}

	public void initSysMacAddress() {
		// Writes PhoneHelper's imeiHash under the imeiid key with no null or empty check.
		AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_SYS_IMEID,
				PhoneHelper.getInstance().imeiHash());
	}

	public void initVersion() {
		// Uses GameActivity's package manager but AppActivity.mActivity's package name, so both
		// activities must be set.
		PackageManager packageManager = GameActivity.mGameActivity.getPackageManager();
		PackageInfo info = null;
		try {
			// On NameNotFoundException nothing is written and the LanveriaApp fields keep their
			// previous values.
			info = packageManager.getPackageInfo(
					AppActivity.mActivity.getPackageName(), 0);
			String versionName = info.versionName;
			int versionCode = info.versionCode;
			
			LanveriaApp.versionName = versionName;
			LanveriaApp.versionCode = versionCode;
			// getPhpVersionName is computed twice, once for this field and once for the
			// dictionary; both come from getClientVersion.
			LanveriaApp.phpVersionName = getPhpVersionName(versionName);
			
			AppActivity.dict_set_int(KEY_SYSTEM_INFO, KEY_VERSION_CODE,
					versionCode);
			AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_VERSION_NAME,
					versionName);
			AppActivity.dict_set_string(KEY_SYSTEM_INFO, KEY_PHP_VERSION_NAME,
					getPhpVersionName(versionName));
		} catch (PackageManager.NameNotFoundException e) {
			// On failure, only the exception is logged, with an empty tag.
			Log.w("", e.toString());

		}
	}

	/**网络是否连接状态*/
	public void isNetworkActivity(String type, String value) {
		// Checks connectivity again on every call and does not update lastNetWorkState; type is
		// used as both section and field, and value is ignored.
		AppActivity.dict_set_string(type, type, String.valueOf(APNUtil
				.isNetworkAvailable(GameActivity.mGameActivity) ? 1 : 0));
	}
}
