/*
 * A singleton that keeps the application context and reads the session from ServiceContext on
 * every call; because that context is not an Activity, getSession never reloads settings.
 */
package com.lanveria.customer.service.main;

import android.content.Context;

/**
 * The current session with the agent, as the hub holds it.
 */
public class SessionManager {

	private static SessionManager instance;
	private final Context context;

	private SessionManager(Context context) {
		this.context = context;
	}

	public static synchronized SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context.getApplicationContext());
		}
		return instance;
	}

	public ServiceContext.SessionInfo getSession() {
		return ServiceContext.getInstance(context).getSessionInfo();
	}
}
