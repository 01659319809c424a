/*
 * Implements Logger2 by passing each info and error call straight to Android's Log with the same
 * tag.
 */
package com.lanveria.customer.service.main;

import android.util.Log;

import com.lanveria.customer.service.service.Logger2;

public class LogcatLogger implements Logger2 {

	@Override
	public void info(String tag, String info) {
		Log.i(tag, info);
	}

	@Override
	public void error(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}

	@Override
	public void error(String tag, String msg) {
		Log.e(tag, msg);
	}

}
