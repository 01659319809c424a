/*
 * Appends timestamped lines to a daily log file in a hidden folder named after the app package,
 * under the path from FileUtil.getSDPath. Each saveLog call first runs initLogPath, which creates
 * the folder and file if they are missing. Both paths are computed once and then cached in static
 * fields.
 */
package com.lanveria.entity.common.utils;

import com.lanveria.entity.file.FileUtil;
import com.lanveria.made.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {

	private static String LOG_DIR = null;
	private static String LOG_FILE = null;

	private static void initLogPath() {
		if (LOG_DIR == null) {
			LOG_DIR = FileUtil.getSDPath() + "/." + AppActivity.mActivity.getPackageName() + "/log/";
		}
		try {
			File dirFile = new File(LOG_DIR);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			// 每天生成一个日志文件
			if (LOG_FILE == null) {
				// The date is taken only on the first call in the process; afterwards the cached
				// name is reused, so a process that runs past midnight keeps writing to the
				// earlier day's file.
				LOG_FILE = LOG_DIR + "log_all_" + new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + ".log";
			}

			File file = new File(LOG_FILE);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void saveLog(String msg) {
		initLogPath();
		try {
			File file = new File(LOG_FILE);
			// Opened in append mode and closed on each call; every message starts with a newline,
			// so the file's first line is empty.
			FileOutputStream out = new FileOutputStream(file, true);
			out.write(("\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " : " + msg).getBytes());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
