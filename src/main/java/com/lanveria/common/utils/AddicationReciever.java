/*
 * Reacts to one broadcast action. With a nonzero type and the app in portrait, it shows a popup or
 * dialog on the hall activity unless popups are blocked. In any other orientation it stores type,
 * verified flag and description on the app as pending string arguments.
 */
package com.lanveria.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.solratro.AddictionPopupWindow;

public class AddicationReciever extends BroadcastReceiver{

	private int type;
	private int verified;
	private String description;
	@Override
	public void onReceive(Context context, Intent intent) {
		// The portrait branch casts context to HallActivity, so this receiver must be registered
		// by that activity.
		String action = intent.getAction();
		if ("com.lanveria.poker.timetoaddiction".equals(action)) {
			type = intent.getIntExtra("type", 0);
			verified = intent.getIntExtra("verifyed", 0);
			description = intent.getStringExtra("desc");
			// A missing type extra defaults to 0, and such broadcasts are ignored.
			if (type != 0) {
				int currentOrientation = LanveriaApp.getInstance().getCurrentOrientation();
				if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
					if (!LanveriaApp.getInstance().isPopupBlocked()) {
						if(type == 10){
							AddictionPopupWindow popwindow = new AddictionPopupWindow((HallActivity) context);
							int w = 900;
							int h = 10;
							((HallActivity) context).openPopupWindow(w, h, popwindow, Gravity.TOP);
						}else{
							new AddictionDialog((HallActivity)context,type,verified,description).show();
						}
					}
				}else{
					show();
				}
			}
		}
	}
	
	private void show(){
		// Stored in the order type, verified, description; for example, type 3 and verified 1 give
		// {"3", "1", desc}.
		LanveriaApp.getInstance().setPendingArgs(new String[]{type+"",verified+"",description});
	}
}
