// Stand-in for the UnionPay payment control's screen, not the real SDK: it closes at once and
// answers unpaid, as the control does when the user cancels: "pay_result" = "cancel"; an order
// without a transaction number fails ("fail").
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class UPPayStandInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = TextUtils.isEmpty(getIntent().getStringExtra("tn")) ? "fail" : "cancel";
		setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", result));
		finish();
	}
}
