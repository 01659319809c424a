/*
 * Action callback for the SHIFT request sent when a shift message arrives; on success it sets the
 * shared ServiceContext state to SHIFTED.
 */
package com.lanveria.customer.service.main;

import android.content.Context;
import android.util.Log;

class ShiftLoginRequest extends ChatActions {

    final MqttCallbackHandler mqttHandler;

    ShiftLoginRequest(MqttCallbackHandler mqttHandler, Context context, ActionType action, String clientHandle, String... args) {
        super(context, action, clientHandle, args);
        this.mqttHandler = mqttHandler;
    }

    /**
     * Only onSuccess is overridden; other outcomes keep the behavior of ChatActions.
     */
    @Override
    public void onSuccess() {
        Log.d("MqttCallbackHandler", "shift login message");
        mqttHandler.chatManager.setState(ServiceContext.ConnectState.SHIFTED);
    }


}
