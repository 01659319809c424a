package com.lanveria.texaspoker.base.socket.httptosocket;

import com.lanveria.constants.PHPCMDConstants;

import android.app.Application;

import com.lanveria.texaspoker.application.gson.ComType;
import com.lanveria.texaspoker.application.gson.EnvType;
import com.lanveria.texaspoker.application.gson.PHPModel;
import com.lanveria.texaspoker.application.gson.ServerType;
import com.lanveria.texaspoker.base.config.Prefs;
import com.lanveria.texaspoker.base.config.UrlBitmaps;

/**
 * The gate list of the socket bridge: which gates (ip, port, proxy mode) the room connection may
 * use. The list for the platform (qq or sina) and environment comes as JSON from the CDN address
 * of ServerType; the last good list is kept in the preferences for the next start.
 */
public class HttpSocketBridge {
	static final String PREF_CONFIG = "gate_config_";

	private static HttpSocketBridge instance;

	private volatile ComType comType = ComType.sina;
	private volatile PHPModel config;
	private volatile boolean loading = false;
	private Application application;

	public static synchronized HttpSocketBridge getInstance() {
		if (instance == null) {
			instance = new HttpSocketBridge();
		}
		return instance;
	}

	/** Selects the platform whose gates are used; a change drops the loaded list. */
	public synchronized void setComType(ComType type) {
		if (type == null || type == comType) {
			return;
		}
		comType = type;
		config = null;
		if (application != null) {
			init(application);
		}
	}

	public ServerType getServerType() {
		return new ServerType(comType, EnvType.online);
	}

	/**
	 * Loads the gate list in the background: the cached copy at once, then the CDN copy, which
	 * replaces it when it parses.
	 */
	public void init(Application app) {
		this.application = app;
		final ServerType serverType = getServerType();
		if (config == null) {
			config = JsonUtils.fromJson(Prefs.getString(PREF_CONFIG + serverType, ""),
					PHPModel.class);
		}
		synchronized (this) {
			if (loading) {
				return;
			}
			loading = true;
		}
		new Thread("gate-config") {
			@Override
			public void run() {
				ComType type = comType;
				try {
					load();
				} finally {
					loading = false;
				}
				if (type != comType) {
					init(application);
				}
			}
		}.start();
	}

	/** Fetches the gate list from the CDN now; the cached copy when that fails. */
	public PHPModel load() {
		ComType type = comType;
		ServerType serverType = new ServerType(type, EnvType.online);
		String text = fetch(PHPCMDConstants.onServerHost(serverType.getCDN()));
		PHPModel model = text == null ? null : JsonUtils.fromJson(text, PHPModel.class);
		if (model != null && model.getIplist() != null && !model.getIplist().isEmpty()) {
			if (type == comType) {
				config = model;
			}
			Prefs.putString(PREF_CONFIG + serverType, text);
			DebugLog.log("gate config " + serverType + " ver=" + model.getVer());
		} else if (config == null && type == comType) {
			config = JsonUtils.fromJson(Prefs.getString(PREF_CONFIG + serverType, ""), PHPModel.class);
		}
		return config;
	}

	/** The loaded gate list, or null before one has been loaded. */
	public PHPModel getConfig() {
		return config;
	}

	private static String fetch(String url) {
		if (url == null || !url.startsWith("http")) {
			return null;
		}
		byte[] data = UrlBitmaps.download(url);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			DebugLog.i("gate config " + url, e);
			return null;
		}
	}
}
