// Stand-in for the PayEco (Easylink) pay plug-in's screen (com.payeco.android.plugin), not the real
// SDK. A billing service is not rebuilt: the screen closes at once and answers unpaid, as the
// plug-in does when the user quits it: the broadcast named by the extra "Broadcast", with
// "upPay.Rsp" {"respCode":"W101",...}; an order that isn't JSON fails (respCode "E001").
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class PayecoPluginLoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONObject rsp = new JSONObject();
		try {
			try {
				JSONObject req = new JSONObject(getIntent().getStringExtra("upPay.Req"));
				rsp.put("respCode", "W101").put("respDesc", "the user quit the payment").put("OrderId", req.optString("OrderId"))
						.put("Amount", req.optString("Amount"));
			} catch (Exception bad) {
				rsp.put("respCode", "E001").put("respDesc", "bad order");
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		sendBroadcast(new Intent(getIntent().getStringExtra("Broadcast")).setPackage(getPackageName()).putExtra("upPay.Rsp", rsp.toString()));
		finish();
	}
}
