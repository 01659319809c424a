/*
 * Forwards every broadcast it receives to NetworkUtils.onConnectionChanged, ignoring the intent's
 * action and extras.
 */
package com.lanveria.texaspoker.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanveria.texaspoker.application.utils.NetworkUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkUtils.onConnectionChanged();
	}

}
