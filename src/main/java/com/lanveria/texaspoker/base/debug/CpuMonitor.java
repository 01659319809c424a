package com.lanveria.texaspoker.base.debug;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU use of one process between two samples, from /proc/&lt;pid&gt;/stat (utime + stime in clock
 * ticks) against elapsed wall time, in percent of one core.
 */
public class CpuMonitor {

	/** Linux USER_HZ, 100 on every Android kernel. */
	private static final float TICKS_PER_SECOND = 100f;

	private final int pid;
	private long lastTicks = -1;
	private long lastTimeMs;

	public CpuMonitor(int pid) {
		this.pid = pid;
	}

	/**
	 * Percent since the previous call, with two decimals, e.g. "12.50". The first call only takes
	 * the baseline and gives "0.00", as does a process whose stat file cannot be read.
	 */
	public String getUsage() {
		long ticks = readTicks();
		long now = SystemClock.elapsedRealtime();
		float percent = 0f;
		if (ticks >= 0 && lastTicks >= 0 && now > lastTimeMs) {
			float cpuSeconds = (ticks - lastTicks) / TICKS_PER_SECOND;
			float wallSeconds = (now - lastTimeMs) / 1000f;
			percent = Math.max(0f, cpuSeconds * 100f / wallSeconds);
		}
		lastTicks = ticks;
		lastTimeMs = now;
		return String.format("%.2f", percent);
	}

	private long readTicks() {
		BufferedReader r = null;
		try {
			r = new BufferedReader(new FileReader("/proc/" + pid + "/stat"));
			String line = r.readLine();
			if (line == null) {
				return -1;
			}
			// the command name may contain spaces; the fields after it start behind ')'
			int close = line.lastIndexOf(')');
			String[] f = line.substring(close + 2).split(" ");
			// after ')': state is f[0], utime is field 14 overall = f[11], stime f[12]
			return Long.parseLong(f[11]) + Long.parseLong(f[12]);
		} catch (IOException e) {
			return -1;
		} catch (RuntimeException e) {
			return -1;
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
