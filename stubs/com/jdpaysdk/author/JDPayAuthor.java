// Stand-in for the JD Pay SDK (com.jdpaysdk.author), not the real SDK. A billing service is not
// rebuilt: author opens the stand-in's pay screen (JDPayStandInActivity) for a result, and that
// screen answers unpaid, as the SDK reports a payment that the user cancels.
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;

public class JDPayAuthor {
	/** the request code of the pay screen, the SDK's own */
	static final int REQUEST_CODE = 100;

	public void author(Activity activity, String orderId, String merchant, String appId, String signData) {
		activity.startActivityForResult(new Intent(activity, JDPayStandInActivity.class).putExtra("orderId", orderId)
				.putExtra("merchant", merchant).putExtra("appId", appId).putExtra("signData", signData), REQUEST_CODE);
	}
}
