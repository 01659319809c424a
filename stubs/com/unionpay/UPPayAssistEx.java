// Stand-in for the UnionPay payment control (com.unionpay), not the real SDK. A billing service is
// not rebuilt: startPay opens the stand-in's pay screen (UPPayStandInActivity) for a result, and
// that screen answers unpaid, as the control does when the user cancels.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** the request code of the pay screen */
	static final int REQUEST_CODE = 10;

	/** Opens the pay screen for the order's transaction number tn, in mode "00" (live) or "01" (test). */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, UPPayStandInActivity.class).putExtra("tn", tn).putExtra("mode", mode), REQUEST_CODE);
		return 0;
	}
}
