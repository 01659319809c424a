package com.lanveria.texaspoker.base.php.httperror;

import android.os.Handler;
import android.os.Looper;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.base.php.PhpSession;
import com.lanveria.texaspoker.core.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Watches PHP failures. After FAILOVER_THRESHOLD calls in a row without a reply it reloads the
 * mbcfg configuration (AnalysisXml) and moves CURRENT_URL to the next web host listed there.
 * While the configuration announces a stop window that includes now, its text is shown once
 * instead of the plain network error. A network error toast is shown once until reset.
 */
public class HttpErrorHandler {
	static final int FAILOVER_THRESHOLD = 3;

	/** A login is under way; its own screen reports failures, so no toast is shown here. */
	public static volatile boolean loginInProgress = false;
	/** The error message has been shown since the last reset. */
	public static volatile boolean shown = false;

	private static HttpErrorHandler instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int failures = 0;
	private int hostIndex = 0;

	public static synchronized HttpErrorHandler getInstance() {
		if (instance == null) {
			instance = new HttpErrorHandler();
		}
		return instance;
	}

	/** Forgets earlier failures, e.g. when the login screen comes back. */
	public synchronized void reset() {
		failures = 0;
		hostIndex = 0;
	}

	public synchronized void onRequestSucceeded() {
		failures = 0;
		loginInProgress = false;
	}

	/**
	 * Called after a failed call. code -1 is a missing reply, -2 a reply that is not JSON. Only
	 * missing replies count towards the host switch, which runs on a thread of its own so the
	 * failed call returns at once.
	 */
	public void onRequestFailed(String method, int code) {
		boolean switchHost = false;
		synchronized (this) {
			if (code == -1) {
				failures++;
				if (failures >= FAILOVER_THRESHOLD) {
					failures = 0;
					switchHost = true;
				}
			}
		}
		if (!switchHost) {
			showError(null);
			return;
		}
		new Thread("php-failover") {
			@Override
			public void run() {
				showError(switchToNextHost());
			}
		}.start();
	}

	/**
	 * Reloads the mbcfg configuration and picks the next web host. Returns the stop text when
	 * the configuration puts now inside its stop window, else null.
	 */
	String switchToNextHost() {
		AnalysisXml xml = new AnalysisXml();
		if (xml.refreshConfig(true) != 0) {
			xml.retryFallbackUrls();
		}
		JSONObject config = AnalysisXml.getCachedConfig();
		if (config == null) {
			xml.loadDefaultConfig();
			config = AnalysisXml.getCachedConfig();
		}
		if (config == null) {
			return null;
		}
		JSONArray hosts = config.optJSONArray(AnalysisXml.KEY_WEBHOST);
		if (hosts != null && hosts.length() > 0) {
			synchronized (this) {
				hostIndex = (hostIndex + 1) % hosts.length();
				String host = hosts.optString(hostIndex, "");
				if (host.length() > 0) {
					PHPCMDConstants.CURRENT_URL = host;
				}
			}
		}
		long now = System.currentTimeMillis() / 1000L;
		long start = parseLong(config.optString(AnalysisXml.KEY_START, "0"));
		long end = parseLong(config.optString(AnalysisXml.KEY_END, "0"));
		if (start > 0 && end > start && now >= start && now <= end) {
			return config.optString(AnalysisXml.KEY_INFO, "");
		}
		return null;
	}

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	private void showError(final String stopInfo) {
		boolean isStop = stopInfo != null && stopInfo.length() > 0 && HttpErrorState.stopPopEnabled;
		if (!isStop) {
			if (shown || loginInProgress || !PhpSession.getInstance().isActive()) {
				return;
			}
		}
		shown = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LanveriaApp app = LanveriaApp.getApplication();
				if (app == null) {
					return;
				}
				if (stopInfo != null && stopInfo.length() > 0) {
					app.showToast(stopInfo);
				} else {
					app.showToast(app.getString(R.string.network_err));
				}
			}
		});
	}
}
