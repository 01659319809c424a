package com.lanveria.texaspoker.application.manager;

/**
 * State shared by the hall's refresh threads: stop flags of the hall and hall-list update loops
 * and the time of the last refresh.
 */
public class HallStateManager {
	/** Set to stop the hall update loop. */
	public static volatile boolean hallStopped;
	/** Set to stop the hall list update loop. */
	public static volatile boolean hallListStopped;
	/** Whether the next refresh records its time. */
	public static volatile boolean recordRefreshTime = true;
	private static volatile long refreshTime;

	public static void setRefreshTime(long time) {
		refreshTime = time;
	}
}
