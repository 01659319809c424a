/*
 * Builds the encoded header string sent with Auth requests. getHead draws a random seed from 1 to
 * 999 and builds a JSON object of app, device and network details through head, or through
 * randomHead for guests. It then joins the literal "2.0.0", the hex seed, encode1 of the JSON and
 * encode2 of the JSON with "&". Both builders also write their JSON into the static myAuthHead.
 * GameActivity.mGameActivity must already be set, because both builders read its size.
 */
package com.lanveria.entity.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.encry.Hash;
import com.lanveria.texaspoker.base.encryption.Md5;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.utils.APNUtil;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 本类用于封装Auth请求时的HEAD信息
 */
public class AuthHead {
	/**
	 * JSON text from the latest head or randomHead call; each call overwrites it.
	 */
	private static String myAuthHead;

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AuthHead authHead;

	/**
	 * Reads the first signing certificate of this app's own package and returns the MD5 of its
	 * char-string form.
	 */
	private String binListHash() {
		Signature sig = null;
		try {
			PackageManager pm = LanveriaApp.getApplication().getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(
					LanveriaApp.getApplication().getPackageName(),
					PackageManager.GET_SIGNATURES);

			sig = packageInfo.signatures[0];
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (sig.toCharsString() != null)
			return Md5.hash(sig.toCharsString());
		return "";
	}

	/**
	 * Returns the ANDROID_ID setting, with null turned into an empty string.
	 */
	private String getAndroidId() {
		String androidId = "";
		androidId = Settings.System.getString(LanveriaApp.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	public static AuthHead getInstance() {
		if (null == authHead) {
			authHead = new AuthHead();
		}
		return authHead;
	}

	/**
	 * Wi-Fi MAC address from the current connection info, with null turned into an empty string.
	 */
	private String getMac() {
		WifiManager wifi = (WifiManager) LanveriaApp.getApplication()
				.getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.WifiInfo info = wifi.getConnectionInfo();

		return info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	/**
	 * isGuest 1 selects randomHead and any other value selects head; headType reaches only
	 * encode2, while the seed reaches encode1.
	 */
	public String getHead(int api, String key, int mid, String phonePsw, int headType, int isGuest) {
		
		String head;
		Random r = new Random();
		// nextInt(1000) yields 0 to 999, and zero is raised to 1, so the seed stays in 1..999.
		int iSeedInt = Math.abs(r.nextInt(1000));
		if (iSeedInt == 0) {
			iSeedInt = 1;
		}
		// Hex form goes into the header text; for example, seed 26 becomes "1a". The int form goes
		// into the JSON as zSeed and into encode1.
		String iSeed = Integer.toHexString(iSeedInt);
		String appVer = LanveriaApp.phpVersionName;	
		if (isGuest == 1) {
			head = randomHead(iSeedInt, api, key, appVer, mid, phonePsw);
		}else {
			head = head(iSeedInt, api, key, appVer, mid, phonePsw);
		}
		// Logs only the api and the length, not the header contents.
		LogUtil.d("Auther head s = ", "api=" + api + ", length=" + head.length());
		String encoded = LanveriaApp.getApplication().encode1(head.getBytes(), iSeedInt);
		// For seed 26 the result reads "2.0.0&1a&<encode1 output>&<encode2 output>".
		head = "2.0.0&" + iSeed
				+ "&" + encoded + "&"
				+ LanveriaApp.getApplication().encode2(head.getBytes(), headType);
		return head;
	}

	// 正常的HEAD信息
	public String head(int iSeedInt, int api, String key,
			String appVer, int mid, String phonePsw) {

		String binHash = new Hash().giveHash();
		if (binHash == null) {
			binHash = "";
		}
		// TreeMap iterates its keys in sorted order, so the key order does not depend on the order
		// of the put calls.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("api", "" + api);
		map.put("appID", key);
		map.put("appVer", "" + appVer);
		map.put("zSeed", iSeedInt);
		map.put("zUid", mid);
		map.put("blistHash", binListHash());// MD5
		map.put("binHash", binHash);
		map.put("iOSModel", "phone");
		map.put("iOSType", "android");
		map.put("iOSVer", PhoneHelper.getInstance().getModel());
		map.put("macID", PhoneHelper.getInstance().imeiHash());
		map.put("macAddr", getMac());
		map.put("udid", PhoneHelper.getInstance().getImeiId());
		// getGUID returns an empty string for LoginType.FB, so sitemid is empty here as well.
		map.put("sitemid", LoginUtil.getGUID(LoginType.FB));
		map.put("androidId", getAndroidId());
		map.put("m_dtype", android.os.Build.MODEL);
		// Screen size as width*height, for example "1080*1920".
		map.put("m_pixel", "" + GameActivity.mGameActivity.mWidth + "*"
				+ GameActivity.mGameActivity.mHeight);
		map.put("m_os", android.os.Build.VERSION.RELEASE);
		// 联网方式(wifi、Type(3g、2g))和谁的网(移动、联通、电信等)
		map.put("m_network",
				APNUtil.getNetWorkTypeName(GameActivity.mGameActivity));
		map.put("m_operator", APNUtil.getMobileTypeName());
		map.put("password", phonePsw);
		// Saved in the static field and returned.
		myAuthHead = new JsonUtil(map, 0).toString();
		
		return myAuthHead;
	}

	// 游客登录时使用随机macID的HEAD信息
	public String randomHead(int iSeedInt, int api, String key,
			String appVer, int mid, String phonePsw) {

		String binHash = new Hash().giveHash();
		if (binHash == null) {
			binHash = "";
		}
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("api", "" + api);
		map.put("appID", key);
		map.put("appVer", "" + appVer);
		map.put("zSeed", iSeedInt);
		map.put("zUid", mid);
		map.put("blistHash", binListHash());// MD5
		map.put("binHash", binHash);
		map.put("iOSModel", "phone");
		map.put("iOSType", "android");
		map.put("iOSVer", "2.2");
		String imsiString = "";
		// Seeded with the current time in milliseconds; each loop step appends one digit from 0 to
		// 9.
		Random random = new Random(System.currentTimeMillis());
		for (int i = 0; i < 15; i++) {
			imsiString += random.nextInt(10);
		}
		map.put("macID", Md5.hash(imsiString));
		map.put("macAddr", getMac());
		map.put("udid", PhoneHelper.getInstance().getImeiId());
		map.put("sitemid", "");
		map.put("androidId", getAndroidId());
		map.put("m_dtype", android.os.Build.MODEL);
		map.put("m_pixel", "" + GameActivity.mGameActivity.mWidth + "*"
				+ GameActivity.mGameActivity.mHeight);
		map.put("m_os", android.os.Build.VERSION.RELEASE);
		// 联网方式(wifi、Type(3g、2g))和谁的网(移动、联通、电信等)
		map.put("m_network",
				APNUtil.getNetWorkTypeName(GameActivity.mGameActivity));
		map.put("m_operator", APNUtil.getMobileTypeName());
		map.put("password", phonePsw);
		myAuthHead = new JsonUtil(map, 0).toString();
		
		return myAuthHead;
	}

}
