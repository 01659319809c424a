package com.lanveria.godsdk.core;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * UnionPay's payment control: pays the order's transaction number in MODE ("00" live, "01" test,
 * set from the plugin's "mode" param); the result comes back to UnionPay's onActivityResult as the
 * extra "pay_result".
 */
public class UnionpayUtils {

	public static String MODE = "00";

	public static void pay(Activity activity, String tn) {
		UPPayAssistEx.startPay(activity, null, null, tn, MODE);
	}
}
