package com.lanveria.texaspoker.platform.sina.hook;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.LoginActivity;
import com.lanveria.texaspoker.application.activity.LoginResponseListener;
import com.lanveria.texaspoker.application.module.login.LanveriaLoginButton;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;
import com.lanveria.texaspoker.platform.sina.button.QQLoginButton;
import com.lanveria.texaspoker.platform.sina.button.SinaGuestLoginButton;
import com.lanveria.texaspoker.platform.sina.button.WXLoginButton;
import com.lanveria.texaspoker.platform.sina.button.WeiboLoginButton;

import java.util.TreeMap;

/**
 * Login hook of the Sina platform. startLogin() shows the platform's login buttons (guest, QQ,
 * Weibo, WeChat) and, when the screen was opened with autologin=1, presses the last used one.
 * While an automatic login runs the buttons are hidden; if no button took over the login
 * (skipTimeout) within LOGIN_TIMEOUT_MS, they are shown again.
 */
public class LoginHook extends com.lanveria.texaspoker.application.hook.LoginHook {

	public static final long LOGIN_TIMEOUT_MS = 15000L;

	/** Set by a login button once it handles the login itself. */
	public boolean skipTimeout;
	public final RequestManager requestManager = new RequestManager();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private LinearLayout buttonPanel;
	private TextView statusText;

	/** Sends a login request through the login screen's LoginManager. */
	public static class RequestManager {
		public void sendRequest(LoginActivity activity, String url, String method,
				LoginResponseListener listener, TreeMap<String, Object> params) {
			activity.loginManager.request(listener, url, method, params, false);
		}
	}

	@Override
	public void startLogin() {
		final LoginActivity loginActivity = activity;
		if (loginActivity == null)
			return;
		FrameLayout root = new FrameLayout(loginActivity);
		root.setBackgroundResource(R.drawable.lanveria_moren);

		buttonPanel = new LinearLayout(loginActivity);
		buttonPanel.setOrientation(LinearLayout.VERTICAL);
		buttonPanel.setGravity(Gravity.CENTER);
		LanveriaLoginButton[] buttons = new LanveriaLoginButton[] {
				new SinaGuestLoginButton(loginActivity), new QQLoginButton(loginActivity),
				new WeiboLoginButton(loginActivity), new WXLoginButton(loginActivity) };
		int[] fallbackText = new int[] { 0, 0, R.string.login_text_weibo, R.string.login_text_weixin };
		int[] ids = new int[] { R.id.login_guest, R.id.login_qq, R.id.login_weibo, R.id.login_wechat };
		loginActivity.loginButtons.clear();
		for (int i = 0; i < buttons.length; i++) {
			LanveriaLoginButton button = buttons[i];
			button.setId(ids[i]);
			int textId = button.getTextId() != 0 ? button.getTextId() : fallbackText[i];
			if (textId != 0)
				button.setText(textId);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 12;
			buttonPanel.addView(button, lp);
			loginActivity.loginButtons.add(button);
		}
		root.addView(buttonPanel, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		statusText = new TextView(loginActivity);
		statusText.setTextColor(Color.WHITE);
		statusText.setText(R.string.login_connecting);
		statusText.setVisibility(View.GONE);
		root.addView(statusText, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		loginActivity.setContentView(root);

		Intent intent = loginActivity.getIntent();
		boolean auto = intent != null && intent.getIntExtra("autologin", 0) == 1;
		int last = ImageLoader.getInt(LoginActivity.LAST_LOGIN_METHOD_KEY, -1);
		if (auto && last >= 0 && last < buttons.length) {
			setVisibility(View.GONE);
			// The buttons are initialised by LoginActivity after this method returns.
			handler.post(new Runnable() {
				public void run() {
					if (activity != null)
						activity.autoLogin();
				}
			});
			handler.postDelayed(new Runnable() {
				public void run() {
					if (!skipTimeout)
						setVisibility(View.VISIBLE);
				}
			}, LOGIN_TIMEOUT_MS);
		}
	}

	/** Shows or hides the login buttons; while they are hidden a "logging in" note shows. */
	public void setVisibility(int visibility) {
		if (buttonPanel != null)
			buttonPanel.setVisibility(visibility);
		if (statusText != null)
			statusText.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** A login could not start or failed: the buttons come back. */
	public void onLoginFailed() {
		skipTimeout = false;
		setVisibility(View.VISIBLE);
	}

	@Override
	public void handleMessage(String message) {
		super.handleMessage(message);
		onLoginFailed();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
