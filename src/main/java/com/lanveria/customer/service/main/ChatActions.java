/*
 * Adapts the MQTT library's listener to an action type. The token-based callbacks drop the token
 * and call the no-argument onSuccess or onFailure, which subclasses override either directly or
 * through the empty per-type hooks.
 */
package com.lanveria.customer.service.main;

import android.content.Context;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * What one MQTT action (connect, disconnect, subscribe, publish) does when it ends: success goes
 * to the hook of its type, failure to onFailure.
 */
public abstract class ChatActions implements IMqttActionListener {

	public enum ActionType {
		CONNECT, DISCONNECT, SUBSCRIBE, PUBLISH
	}

	protected final Context context;
	protected final ActionType action;
	protected final String clientHandle;
	protected final String[] args;

	/**
	 * The args are kept as given and are not read by the shown methods.
	 */
	public ChatActions(Context context, ActionType action, String clientHandle, String... args) {
		this.context = context;
		this.action = action;
		this.clientHandle = clientHandle;
		this.args = args;
	}

	@Override
	public void onSuccess(IMqttToken token) {
		onSuccess();
	}

	@Override
	public void onFailure(IMqttToken token, Throwable exception) {
		onFailure(exception);
	}

	public void onSuccess() {
		// The action's ordinal is looked up in ActionTypeSwitchMap: entry 1 runs onConnected, 2
		// runs onDisconnected, 4 runs onPublished, and any other value does nothing.
		switch (ActionTypeSwitchMap.actionTypeMap[action.ordinal()]) {
		case 1:
			onConnected();
			break;
		case 2:
			onDisconnected();
			break;
		case 4:
			onPublished();
			break;
		default:
			break;
		}
	}

	/**
	 * By default a failure is only logged at debug level, with the action and client handle;
	 * subclasses that must react override this.
	 */
	public void onFailure(Throwable exception) {
		Log.d("ChatActions", action + " failed for " + clientHandle, exception);
	}

	public void onConnected() {
	}

	public void onDisconnected() {
	}

	public void onPublished() {
	}
}
