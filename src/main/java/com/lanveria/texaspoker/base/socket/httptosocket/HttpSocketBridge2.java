package com.lanveria.texaspoker.base.socket.httptosocket;

import android.app.Application;

import com.lanveria.texaspoker.application.gson.GatesAddress;
import com.lanveria.texaspoker.application.gson.PHPModel;

import java.util.List;

/**
 * Switch and connection of the socket bridge. When the bridge is enabled and a gate list is
 * loaded, rooms talk through HttpSocket to a gate instead of a direct PokerSocket; start opens
 * the gate connection ahead of time.
 */
public class HttpSocketBridge2 {
	/** Whether the bridge feature is switched on; it is off, rooms use PokerSocket. */
	public static boolean isEnabled() {
		return false;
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
