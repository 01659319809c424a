/*
 * Abstract base for login buttons: each subclass supplies the server method name, request
 * parameters, click action, activity-result handling and label resource. init must be called with
 * the login activity before use, as it stores that activity and wires touch feedback and a
 * LoginClickListener to this button.
 */
package com.lanveria.texaspoker.application.module.login;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.lanveria.texaspoker.application.activity.LoginActivity;
import com.lanveria.texaspoker.base.common.TouchFeedback;

import java.util.TreeMap;

/*
 * 所有登陆的基类,需要登陆方式需要继承自BoyaaLoginButton
 */
public abstract class LanveriaLoginButton extends Button {
	public LanveriaLoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LanveriaLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LanveriaLoginButton(Context context) {
		super(context);
	}

	public LoginActivity loginActivity;

	public abstract void onClick();

	public abstract String getLoginMethod();

	public abstract TreeMap<String, Object> getLoginParam();

	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);

	/*
	 * 默认显示的文字
	 */
	public int getTextId() {
		// Returns 0 when a subclass supplies no label string resource.
		return 0;
	};

	public void init(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
		setOnTouchListener(TouchFeedback.getTouchListener());
		setOnClickListener(new LoginClickListener(this));
	}
}
