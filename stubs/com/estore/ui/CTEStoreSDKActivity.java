// Stand-in for China Telecom eStore's billing screen, not the real SDK: it closes at once and
// answers unpaid, as the screen does when the user cancels: the extra "resultCode" is neither 0
// nor 1 (those two mean the order was submitted), and "requestId" is the order handed in.
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
	static final int RESULT_CANCELLED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent().putExtra("resultCode", RESULT_CANCELLED)
				.putExtra("requestId", getIntent().getStringExtra("requestId"));
		setResult(RESULT_CANCELED, result);
		finish();
	}
}
