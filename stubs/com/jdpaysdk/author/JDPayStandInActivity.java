// Stand-in for the JD Pay SDK's pay screen, not the real SDK: it closes at once and answers
// unpaid, as the SDK does when the user cancels: result code 1024 with "jdpay_Result"
// {"payStatus":"JDP_PAY_CANCEL"}; an order without an id or merchant fails (JDP_PAY_FAIL).
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class JDPayStandInActivity extends Activity {
	static final int RESULT_JDPAY = 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent asked = getIntent();
		boolean valid = !TextUtils.isEmpty(asked.getStringExtra("orderId")) && !TextUtils.isEmpty(asked.getStringExtra("merchant"));
		String result;
		try {
			result = new JSONObject().put("payStatus", valid ? "JDP_PAY_CANCEL" : "JDP_PAY_FAIL")
					.put("orderId", asked.getStringExtra("orderId")).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		setResult(RESULT_JDPAY, new Intent().putExtra("jdpay_Result", result));
		finish();
	}
}
