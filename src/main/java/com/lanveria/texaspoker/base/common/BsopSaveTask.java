package com.lanveria.texaspoker.base.common;

import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.config.ConfigPrefs;

/**
 * Keeps what the tournament page hands to JS2Android.savebsop: mInfo is stored under the page's
 * tournament id (pid) and the entry id mPid, where getH5Setting("bsop_&lt;pid&gt;_&lt;mPid&gt;", ..)
 * reads it back.
 */
class BsopSaveTask extends BackgroundTask {

	final Object pid;
	final String mPid;
	final String mInfo;

	BsopSaveTask(JS2Android js, Object pid, String mPid, String mInfo) {
		this.pid = pid;
		this.mPid = mPid;
		this.mInfo = mInfo;
	}

	@Override
	public void onThreadRun() {
		ConfigPrefs.putString("bsop_" + pid + "_" + mPid, mInfo == null ? "" : mInfo);
	}
}
