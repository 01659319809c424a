package com.lanveria.godsdk.core.utils;

import android.util.Log;

import com.lanveria.godsdk.core.IPlugin;

/** The log of a GodSDK part: d and i only in the part's debug mode, e always. */
public class Debug {

	private final Object owner;

	public Debug(Object owner) {
		this.owner = owner;
	}

	private String tag() {
		return owner instanceof IPlugin ? ((IPlugin) owner).getDebugTag() : owner.getClass().getSimpleName();
	}

	private boolean on() {
		return !(owner instanceof IPlugin) || ((IPlugin) owner).getDebugMode();
	}

	public void d(String msg) {
		if (on()) {
			Log.d(tag(), msg);
		}
	}

	public void i(String msg) {
		if (on()) {
			Log.i(tag(), msg);
		}
	}

	public void e(String msg) {
		Log.e(tag(), msg);
	}

	public void e(String msg, Throwable t) {
		Log.e(tag(), msg, t);
	}
}
