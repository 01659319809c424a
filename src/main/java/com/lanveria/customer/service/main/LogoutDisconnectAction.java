/*
 * ChatActions variant used for a logout disconnect. When the disconnect completes, it logs the
 * connect state it was given and hands control back to the owning ServiceContext, unless that
 * state was FINSHED.
 */
package com.lanveria.customer.service.main;

import android.content.Context;
import android.util.Log;

class LogoutDisconnectAction extends ChatActions {
    final ServiceContext.ConnectState status;
    final ServiceContext owner;

    LogoutDisconnectAction(ServiceContext owner, Context context, ActionType type, String clientHandle, String[] args, ServiceContext.ConnectState status) {
        super(context, type, clientHandle, args);
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void onDisconnected() {
        Log.d("LanveriaConversation", "disConnectToServer \uff1alogout disconnect message status=" + status);
        // status was fixed at construction, so a state change after this action was created does
        // not affect this check.
        if (status != ServiceContext.ConnectState.FINSHED) {
            owner.handleDisconnectDone();
        }
    }
}
