/*
 * Shows an untitled prompt whose text comes from the launching intent and cancels an earlier
 * notification. It also turns the intent's app and activity ids into a download address kept in
 * downloadUrl, and attaches confirm and cancel listeners that receive this activity.
 */
package com.lanveria.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanveria.texaspoker.application.module.huodong.PromoCmdSender;

public class UpdateActivity extends Activity{
	
	NotificationManager notificationManager;
	Button confirmButton;
	Button cancelButton;
	TextView titleView;
	TextView descriptionView;
	String downloadUrl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lanveria_download_notifier);
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		confirmButton = (Button)findViewById(R.id.lanveria_btn_ok);
		cancelButton = (Button)findViewById(R.id.lanveria_btn_cancle);
		notificationManager.cancel(10);
		descriptionView = (TextView)this.findViewById(R.id.lanveria_update_desc_view);
		titleView = (TextView)this.findViewById(R.id.lanveria_tv_title);
		// The intent must carry a "msg" bundle; without it the getString calls below throw a
		// NullPointerException.
		Bundle bundle = getIntent().getBundleExtra("msg");
		String actDesc = bundle.getString("actdec");
		descriptionView.setText(actDesc);
		String app_id = bundle.getString("appid");
		String actid = bundle.getString("actid");
		String start = bundle.getString("toappid");
		// The toappid value is passed as the third argument; a missing key yields null here.
		downloadUrl = PromoCmdSender.getDownloadUrl(actid, app_id, start);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
}
