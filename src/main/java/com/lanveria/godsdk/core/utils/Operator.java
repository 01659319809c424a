/*
 * Decides the SIM card's operator from the card's MCC+MNC code, testing the patterns in order. A
 * card that is not ready, or that gives no code, is NoneSimCard. A code that no pattern matches is
 * Other.
 */
package com.lanveria.godsdk.core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The SIM card's operator, by the MCC+MNC of the card; getIdInServer is its id in cardType. */
public enum Operator {
	NoneSimCard(0), ChinaMobile(1), ChinaUnicom(2), ChinaTelecom(3), Other(4);

	private final int idInServer;

	Operator(int idInServer) {
		this.idInServer = idInServer;
	}

	public int getIdInServer() {
		return idInServer;
	}

	public static Operator getCurrentOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			return NoneSimCard;
		}
		String code = tm.getSimOperator();
		if (code == null || code.isEmpty()) {
			return NoneSimCard;
		}
		// matches needs the whole code to fit the pattern: "46007" is ChinaMobile, while "460071"
		// fits no pattern and comes out as Other.
		if (code.matches("4600[027]")) {
			return ChinaMobile;
		}
		if (code.matches("4600[16]")) {
			return ChinaUnicom;
		}
		if (code.matches("4600[35]|46011")) {
			return ChinaTelecom;
		}
		return Other;
	}
}
