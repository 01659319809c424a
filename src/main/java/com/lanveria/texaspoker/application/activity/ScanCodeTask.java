/*
 * Sends the scanned code through a synchronous PhpTask on the worker thread, then passes the
 * accepted flag to the hall on the main thread.
 */
package com.lanveria.texaspoker.application.activity;

import com.lanveria.texaspoker.base.async.BackgroundTask;

import java.util.TreeMap;

/**
 * Sends a scanned PC-login code to the server ("Members.pcLoginScan", status 1 = confirm, as the
 * scan-to-login screen does), and shows whether it was accepted.
 */
class ScanCodeTask extends BackgroundTask {
	public static final String METHOD = "Members.pcLoginScan";
	final HallActivity activity;
	final String code;
	boolean accepted = false;

	ScanCodeTask(HallActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	public void onThreadRun() {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("code", code == null ? "" : code);
		params.put("status", 1);
		// With a null callback, the outcome is read from sendNow's return value here rather than
		// through a LoadCallback.
		PhpTask task = new PhpTask(METHOD, params, 10000, null) {
			@Override
			protected boolean onReply(Object ret) throws Exception {
				if (ret instanceof org.json.JSONObject)
					return ((org.json.JSONObject) ret).optInt("result", 0) == 1;
				return false;
			}
		};
		// Only outcome 0 (ret.result 1) is accepted; no reply, an unreadable reply or any other
		// result leaves accepted false.
		accepted = task.sendNow() == 0;
		activity.pendingCount++;
	}

	public void onAfterUIRun() {
		activity.runOnMain(Boolean.valueOf(accepted));
	}

	public void onUIBackPressed() {
	}
}
