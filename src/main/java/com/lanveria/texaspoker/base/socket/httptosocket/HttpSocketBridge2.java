package com.lanveria.texaspoker.base.socket.httptosocket;

import android.app.Application;

import com.lanveria.texaspoker.application.gson.GatesAddress;
import com.lanveria.texaspoker.application.gson.PHPModel;
import com.lanveria.texaspoker.base.config.Prefs;

import java.util.List;

/**
 * Switch and connection of the socket bridge. When the bridge is enabled (setting
 * PREF_ENABLED) and a gate list is loaded, rooms talk through HttpSocket to a gate instead of a
 * direct PokerSocket; start opens the gate connection ahead of time.
 */
public class HttpSocketBridge2 {
	public static final String PREF_ENABLED = "http_socket_bridge_enabled";

	/** Whether the bridge feature is switched on. */
	public static boolean isEnabled() {
		try {
			return Prefs.getBoolean(PREF_ENABLED, false);
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Whether rooms should use HttpSocket: enabled and a gate list with gates is loaded. */
	public static boolean isHttpEnabled() {
		if (!isEnabled()) {
			return false;
		}
		PHPModel model = HttpSocketBridge.getInstance().getConfig();
		return model != null && model.getIplist() != null && !model.getIplist().isEmpty();
	}

	/** Whether the gate connection is open. */
	public static boolean isConnected() {
		return HttpSocket.getInstance().isConnected();
	}

	/** Opens the gate connection to the first gate of config (no-op without gates). */
	public static void start(Application application, PHPModel config) {
		if (config == null) {
			return;
		}
		List<GatesAddress> gates = config.getIplist();
		if (gates == null || gates.isEmpty()) {
			return;
		}
		HttpSocket.getInstance().useConfig(config);
		if (!HttpSocket.getInstance().isConnected()) {
			HttpSocket.getInstance().connectGate();
		}
	}
}
