package com.lanveria.texas.poker.pay;

import com.lanveria.godsdk.core.GodSDKIAP;
import com.lanveria.made.AppActivity;

/**
 * Lua's payment: pay hands the order (its JSON names the pmode) to GodSDK's IAP, payDirectly has
 * the order server make it first; the answer goes back to Lua under the key of this request (PokerActivity's IAP listener).
 */
public class PayManager {

	public static String mResponseKey = "";

	public void pay(String luaKey, String luaData) {
		mResponseKey = luaKey;
		GodSDKIAP.getInstance().requestPay(AppActivity.mActivity, luaData);
	}

	/** Lua's payment with the order first made on the order server that the JSON's "url" names. */
	public void payDirectly(String luaKey, String luaData) {
		mResponseKey = luaKey;
		GodSDKIAP.getInstance().requestPayDirectly(AppActivity.mActivity, luaData);
	}
}
