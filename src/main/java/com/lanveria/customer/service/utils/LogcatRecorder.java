/*
 * Records the device's logcat output to a file by running the logcat command as a child process,
 * through one lazily created shared instance. startLogCat clears the logcat buffer, then starts
 * logcat writing to a new file under logDir, and when autoRestart is set it schedules a
 * LogcatStopTask. stopLogCat is called directly or by that timer; it destroys the process, cancels
 * the timer and rewrites the file with a device and app header in front of the captured lines. The
 * synchronized start and stop methods guard logProcess, and the timer fields are changed under the
 * class lock.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Logcat 日志记录
 */
public class LogcatRecorder {

	public boolean autoRestart = false;

	private final String logDir = Environment.getExternalStorageDirectory() + "/GODSDK/logcat/";
	/**
	 * Index 4 holds the -f output path, which startLogCat fills in for each session.
	 */
	private String[] logcatArgs = { "logcat", "-v", "time", "-f", "", "*:V" };
	private final String[] clearArgs = { "logcat", "-c" };
	private Process logProcess = null;
	private Timer restartTimer = null;
	private TimerTask restartTask = null;
	/**
	 * Delay before the scheduled stop: 2 minutes gives 120000 ms in scheduleRestart.
	 */
	private static int intervalMinutes = 2;// 间隔多少分钟后自动停止日志记录，单位分钟

	private Context context;
	private String packageName;
	private String logFileName;

	private static LogcatRecorder instance = null;

	private boolean recording = false;

	private LogcatRecorder() {
	}

	public static LogcatRecorder getInstance() {
		// Checked first without a lock; createInstance repeats the check under the class lock so
		// that a single instance is created.
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new LogcatRecorder();
		}
	}

	/**
	 * 在文件开头插入设备信息
	 * 
	 * @return 是否成功
	 */
	private boolean prependDeviceInfo() {
		// Returns false when the file does not exist or any I/O step throws. A missing package
		// version only leaves the version blank.
		boolean isSuc = false;
		File logcatFile = new File(logDir + logFileName);
		if (!logcatFile.exists()) {
			System.out.println("doExtraWork do error,cause logcatFile is not exists.");
			return isSuc;
		}
		
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(logcatFile, "rw");
			// The whole log is read into memory first, because the header is written over the
			// start of the file and would otherwise overwrite the captured lines.
			byte[] buf = new byte[(int) logcatFile.length()];
			file.read(buf);
		
			// 文件开始写入设备信息
			file.seek(0);
			String info = "=====================================================\r\n" + "INFOMATION: \r\n" + "\r\n" + "PHONE MODEL: "
					+ android.os.Build.MODEL + "\r\n" + "PHONE VERSION: " + android.os.Build.VERSION.RELEASE + "\r\n" + "APP PACKAGE: " + packageName + "\r\n"
					+ "APP VERSION: " + version + "\r\n" + "=====================================================\r\n\r\n";
			// writeBytes emits one byte per char, so the header takes exactly info.length() bytes,
			// which is the offset where the original content is written back.
			file.writeBytes(info);
			
			// 文件原始信息
			file.seek(info.length());
			file.write(buf);
			
			file.close();
			System.out.println("doExtraWork do success.");
			isSuc = true;
		} catch (Exception ex) {
			System.out.println("doExtraWork exception: " + ex.getMessage());
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (Exception ignored) {
				}
			}
		}
		return isSuc;
	}

	/**
	 * 日志文件处理完成后的回调，目前为空
	 */
	private static void onLogStopped() {
	}

	/**
	 * 增加关闭日志的定时器
	 */
	private void scheduleRestart() {
		synchronized (LogcatRecorder.class) {
			// Any earlier timer is cancelled first, so at most one scheduled stop is pending.
			if (restartTimer != null) {
				restartTimer.cancel();
			}

			restartTimer = new Timer();
			restartTask = new LogcatStopTask(this);
			restartTimer.schedule(restartTask, intervalMinutes * 60 * 1000);
		}
	}

	/**
	 * 删除关闭日志的定时器
	 */
	private void cancelRestart() {
		synchronized (LogcatRecorder.class) {
			if (restartTimer != null) {
				restartTimer.cancel();
				restartTimer = null;
			}
			restartTask = null;
		}
	}

	/**
	 * @return 当前时间，精确到分
	 */
	private static String currentTimeStamp() {
		return new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
	}

	/**
	 * 启动日志记录
	 * 
	 * @param context
	 *            上下文
	 * @return <code>true</code> 启动成功;<code>false</code> 启动失败.
	 */
	public synchronized boolean startLogCat(Context context) {
		System.out.println("do startLogCat.");

		// If a process is already running, a second start does nothing and still reports success;
		// the first file and context are kept.
		if (logProcess != null) {
			System.out.println("Debuger has launch.");
			return true;
		}

		try {
			File path = new File(logDir);

			if (!path.exists()) {
				path.mkdirs();
			}
		} catch (SecurityException ex) {
			return false;
		}

		this.context = context;
		packageName = this.context.getPackageName();

		// The name combines the package, a minute-precision timestamp and a random UUID, so two
		// sessions started in the same minute still get distinct files.
		logFileName = packageName + "_" + currentTimeStamp() + "_" + UUID.randomUUID().toString();
		logcatArgs[4] = logDir + logFileName;
		try {
			// 清空日志缓存，只记录有用的
			logProcess = Runtime.getRuntime().exec(clearArgs);
			// Waiting for the clear to finish keeps older buffered lines out of the new file. The
			// same field then holds the recording process.
			logProcess.waitFor();

			// 启动日志记录
			logProcess = Runtime.getRuntime().exec(logcatArgs);
		} catch (Exception ex) {
			// Resetting to null lets a later start try again instead of returning early.
			logProcess = null;
			return false;
		}

		if (autoRestart) {
			scheduleRestart();
		}
		recording = true;
		return true;
	}

	/**
	 * 关闭日志记录
	 */
	public synchronized void stopLogCat() {
		recording = false;

		if (logProcess != null) {
			logProcess.destroy();
			logProcess = null;
		}
		cancelRestart();

		// onLogStopped runs only when the header was written successfully.
		if (prependDeviceInfo()) {
			onLogStopped();
		}
	}


}
