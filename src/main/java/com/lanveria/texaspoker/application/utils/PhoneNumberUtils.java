/*
 * Reads the SIM operator name into operator with init(), then report() sends it as a statistic
 * unless a stored flag says it was already sent.
 */
package com.lanveria.texaspoker.application.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.upload.StatReporter;

/**
 * The SIM's operator. report() sends the operator to the login statistics once per installation.
 */
public class PhoneNumberUtils {
	public static final int STAT_ID = 77222;
	private static final String REPORTED_KEY = "sim_operator_reported";
	public static String operator = "";

	/**
	 * Must run before report(); until then operator is empty and report() sends nothing.
	 */
	public static void init() {
		try {
			TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null)
				return;
			String name = tm.getSimOperatorName();
			operator = name == null ? "" : name;
		} catch (Exception e) {
			operator = "";
		}
	}

	public static void report() {
		// With no operator name nothing is sent and the flag stays unset, so a later run with a
		// SIM can still report.
		if (operator.length() == 0 || ImageLoader.getBoolean(REPORTED_KEY, false))
			return;
		StatReporter.report(STAT_ID, false, "运营商" + operator + "=1");
		// The flag is written only after report returns.
		ImageLoader.putBoolean(REPORTED_KEY, true);
	}
}
