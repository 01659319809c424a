/*
 * Shows the privacy and terms help page. onCreate fills a version line, shows the user id only
 * when it is positive, and hands taps on the back button and three panels to one
 * HelpSecretClickListener. openDocument starts AboutActivity2 with a "url" extra picked from the
 * document type and the login method, then closes this screen.
 */
package com.lanveria.entity.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.utils.AppVersionUtils;
import com.lanveria.entity.set.AboutActivity2;
import com.lanveria.login.LoginMethod;
import com.lanveria.message.MessageManager2;

public class HelpSecretActivity extends LanveriaActivity {

	private HelpSecretClickListener clickListener;

	ImageButton backButton;
	RelativeLayout panelOne;
	RelativeLayout panelTwo;
	RelativeLayout panelThree;
	private TextView versionText;
	private TextView textView;
	private TextView uidText;
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_secret_layout);

		backButton = (ImageButton) findViewById(R.id.backButton_help_secret);
		clickListener = new HelpSecretClickListener(this);

		ButtonTouchEffect buttonTouchEffect = new ButtonTouchEffect();
		backButton.setOnClickListener(clickListener);
		backButton.setOnTouchListener(buttonTouchEffect);

		versionText = (TextView) findViewById(R.id.help_secret_2);
		// menu_version is used as a format string whose placeholder receives the version name.
		versionText.setText(String.format(getString(R.string.menu_version),
				AppVersionUtils.getVersionName()));
		uidText = (TextView) findViewById(R.id.help_secret_3);
		// The uid is kept in a field; 0 or a negative value hides the line instead of printing it.
		uid = MessageManager2.getInstance().getUid();
		if (uid > 0) {
			uidText.setText(getString(R.string.menu_uid_view) + "："
					+ uid);
		}else{
			uidText.setVisibility(View.GONE);
		}
		panelOne = (RelativeLayout) findViewById(R.id.txt_help_secret1);
		panelTwo = (RelativeLayout) findViewById(R.id.txt_help_secret2);
		panelThree = (RelativeLayout) findViewById(R.id.txt_help_secret3);
		panelOne.setOnClickListener(clickListener);
		panelOne.setOnTouchListener(buttonTouchEffect);
		panelTwo.setOnClickListener(clickListener);
		panelTwo.setOnTouchListener(buttonTouchEffect);
		panelThree.setOnClickListener(clickListener);
		panelThree.setOnTouchListener(buttonTouchEffect);
	}

	/**
	 * Type 1 picks among the privacy pages and any other value among the terms pages; within each,
	 * SINA and FANTI logins get their own page and every other login method gets the default. For
	 * example, type 2 with a FANTI login gets the mobile terms page.
	 */
	final void openDocument(int type) {
		Intent intent = new Intent(this, AboutActivity2.class);
		if (type == 1) {
			if(LanveriaApp.getLoginMethod()==LoginMethod.SINA)			//微博渠道
				intent.putExtra("url", "http://www.service.example/PrivacyPolicy1.html");
			else if(LanveriaApp.getLoginMethod()==LoginMethod.FANTI)	//繁体渠道
				intent.putExtra("url", "http://www.service.example/mobile/PrivacyPolicy2.html");
			else
				intent.putExtra("url",
					"http://www.service.example/information.html");
		} else {
			if(LanveriaApp.getLoginMethod()==LoginMethod.SINA)		 
				intent.putExtra("url", "http://www.service.example/termsofservice1.html");
			else if(LanveriaApp.getLoginMethod()==LoginMethod.FANTI)	//繁体渠道
				intent.putExtra("url", "http://www.service.example/mobile/termsofservice2.html");
			else
				intent.putExtra(
					"url", "http://www.service.example/termsofservice.html");
		}
		startActivity(intent);
		// finish runs right after startActivity, so going back from AboutActivity2 returns past
		// this screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
