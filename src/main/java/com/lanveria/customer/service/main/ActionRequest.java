/*
 * Holds one request for the service: a ServiceContext.RequestType and a Bundle of extras, both
 * stored exactly as passed in, with no null checks.
 */
package com.lanveria.customer.service.main;

import android.os.Bundle;

public class ActionRequest {
    private ServiceContext.RequestType type;
    private Bundle extras;

    public ActionRequest(ServiceContext.RequestType type, Bundle extras) {
        this.extras = extras;
        this.type = type;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public ServiceContext.RequestType getType() {
        return this.type;
    }
}
