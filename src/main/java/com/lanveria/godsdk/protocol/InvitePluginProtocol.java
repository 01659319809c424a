/*
 * Invite part of a plugin: names its channel and sends an invite described by JSON.
 */
package com.lanveria.godsdk.protocol;

import android.app.Activity;

import com.lanveria.godsdk.callback.InviteListener;

public interface InvitePluginProtocol {

	String getInviteChannel();

	void invite(Activity activity, String json, InviteListener listener);
}
