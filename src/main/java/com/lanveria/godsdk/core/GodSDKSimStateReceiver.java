package com.lanveria.godsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanveria.godsdk.core.utils.Operator;

/**
 * When the SIM card changes to another operator, GodSDK starts the plugins that are meant for
 * the new one (GODSDK_SIM_STATE_CHANGE).
 */
public class GodSDKSimStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		GodSDK sdk = GodSDK.getInstance();
		Operator now = Operator.getCurrentOperator(context);
		if (now == sdk.getmOperator()) {
			return;
		}
		sdk.setmOperator(now);
		Handler handler = sdk.getMainHandler();
		if (handler != null) {
			handler.sendEmptyMessage(GodSDK.GODSDK_SIM_STATE_CHANGE);
		}
	}
}
