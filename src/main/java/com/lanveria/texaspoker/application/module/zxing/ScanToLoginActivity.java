/*
 * Runs the screen for linking a PC login by scanning a code. onCreate inflates the layout, wires
 * both buttons to one shared click listener and builds the ScanManager. The first onResume asks
 * the manager for the current state through a ScanStateCallback. init() redraws the buttons and
 * text for loginState. onActivityResult passes a non-empty scanned code to the manager with a
 * ScanResultCallback.
 */
package com.lanveria.texaspoker.application.module.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.common.Logger;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.core.R;

public class ScanToLoginActivity extends LanveriaActivity {
	/** 1:已绑定;3:待确认连接;其他:未绑定 */
	int loginState = 0;
	private TextView descriptionText;
	private boolean firstResume = true;

	/**
	 * Needs the layout from setContentView to exist. Both buttons share one ScanButtonListener, so
	 * that listener has to tell them apart, and both share the singleton touch feedback.
	 */
	private void initViews() {
		startScanButton = (Button) findViewById(R.id.start_scanning);
		backOrLogoutButton = (Button) findViewById(R.id.back_to_hall);
		descriptionText = (TextView) findViewById(R.id.description_text);
		android.view.View.OnClickListener listener = new ScanButtonListener(
				this);
		TouchFeedback feedback = TouchFeedback.getInstance();
		startScanButton.setOnClickListener(listener);
		backOrLogoutButton.setOnClickListener(listener);
		startScanButton.setOnTouchListener(feedback);
		backOrLogoutButton.setOnTouchListener(feedback);
	}

	private void handleIntent(Intent intent) {

	}

	public static final int REQUEST_SCAN = 1;
	// 扫描,返回大厅,确认登录
	Button startScanButton;
	// 退出,取消登录
	Button backOrLogoutButton;
	ScanManager manager = null;
	// 扫描到的二维码内容
	String scannedCode = "";
	int scanStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(this, "onCreate");
		initSet();
		setContentView(R.layout.zxing_caller);
		// Must follow setContentView, or every findViewById here returns null.
		initViews();
		// Created in onCreate so it already exists when onResume first uses it.
		manager = new ScanManager(this);
	
		handleIntent(getIntent());
	}

	/** 根据登录状态刷新界面 */
	final void init() {
		// Any state other than 1 or 3, including the initial 0, counts as unbound and shows only
		// the scan button.
		if (loginState != 1 && loginState != 3) {
			startScanButton.setVisibility(View.VISIBLE);
			backOrLogoutButton.setVisibility(View.GONE);
			String description = LanveriaApp.getApplication().getString(
					R.string.description_about_how_to_scan);
			// Exactly one '#' gives two parts, and the orange-wrapped term replaces the marker:
			// "Scan the # on PC" becomes "Scan the <font…>term</font> on PC". With zero or several
			// '#' the text is left as it is.
			String[] split = description.split("#");
			if (split.length == 2) {

				String erweima = LanveriaApp.getApplication().getString(
						R.string.erwei_html);
				String erweima2 = "<font color=\"#F17D00\">" + erweima
						+ "</font>";
				description = split[0] + erweima2 + split[1];
				descriptionText.setText(Html.fromHtml(description));
			}
			startScanButton.setText(R.string.ready_to_scan);

		} else if (loginState == 1) {
			startScanButton.setVisibility(View.VISIBLE);
			backOrLogoutButton.setVisibility(View.VISIBLE);
			descriptionText.setText(R.string.description_about_login_pc_success);
			startScanButton.setText(R.string.back_to_hall);
			backOrLogoutButton.setText(R.string.logout_pc);
			backOrLogoutButton
					.setBackgroundResource(R.drawable.red_button_9);
		} else if (loginState == 3) {
			// The description text is not changed in this state and keeps whatever was shown
			// before.
			startScanButton.setVisibility(View.VISIBLE);
			backOrLogoutButton.setVisibility(View.VISIBLE);

			startScanButton.setText(R.string.confirm_login_pc);
			backOrLogoutButton.setText(R.string.cancel_login_pc);
			backOrLogoutButton
			.setBackgroundResource(R.drawable.function_button_yellow_normal);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The state is queried once per instance, so a later resume, such as returning from the
		// scanner, does not query again.
		if (firstResume) {
			manager.queryState(new ScanStateCallback(this));
			firstResume = false;
		}
		Logger.d(this, "onResume");
	}

	public void showMessage(String message) {
		if (!isFinishing()) {
			LanveriaApp.getApplication().showToast(message);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is accepted, which is not Activity.RESULT_OK (-1). On that code the
		// scanner is expected to return an Intent carrying a CODE extra.
		if (requestCode == REQUEST_SCAN && resultCode == 1) {
			scannedCode = data.getStringExtra("CODE");

			// A missing or empty code is ignored. scanStatus is reset to 0 before each submit.
			if (scannedCode != null && !scannedCode.equals("")) {
				scanStatus = 0;
				Toast.makeText(this, scannedCode, Toast.LENGTH_SHORT)
						.show();
				manager.submitCode(scannedCode, scanStatus, new ScanResultCallback(
						this));

			}
		}
	}

}
