package com.lanveria.texaspoker.base.debug;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

/**
 * Memory in use by a process.
 */
public class MemoryUtil {

	/** Total PSS of process pid in KB; 0 when it cannot be read. */
	public static int getMemoryKb(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return 0;
		}
		Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[] { pid });
		if (infos == null || infos.length == 0 || infos[0] == null) {
			return 0;
		}
		return infos[0].getTotalPss();
	}
}
