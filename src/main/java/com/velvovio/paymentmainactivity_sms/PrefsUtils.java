package com.velvovio.paymentmainactivity_sms;

import android.content.Context;

/** The module's saved values (the payer's id under PaymentActivity.PLAYER_ID_KEY). */
public class PrefsUtils {

	public static String getValue(Context context, String key) {
		return context.getSharedPreferences("linkpay", Context.MODE_PRIVATE).getString(key, "");
	}
}
