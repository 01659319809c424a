package com.lanveria.godsdk.core;

/**
 * The parts a plugin may have, as bit flags: GodSDKPlugins.xml gives each plugin the sum of its
 * parts' types (a plugin with type 7 is an SDK, a payment and an account plugin).
 */
public enum PluginType {
	SDK(1), IAP(2), ACCOUNT(4), SHARE(8), INVITE(16), PUSH(32), LOCATION(64);

	private final int type;

	PluginType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
