/*
 * Appends timestamped lines to a log file kept in a hidden folder, named after the app package,
 * under the external storage path from FileUtil.getSDPath. saveLog calls initLogPath first;
 * initLogPath fills the two static path fields the first time and creates the folder and file if
 * they are missing. The message is then written to that file in append mode.
 */
package com.lanveria.utils;

import com.lanveria.entity.file.FileUtil;
import com.lanveria.made.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 写入log进入sdcard的工具类
 */
public class LogToFileUtil {
	private static String LOG_DIR = null;
	private static String LOG_FILE = null;
	
	private static void initLogPath(){
		if(LOG_DIR == null) 
			LOG_DIR = FileUtil.getSDPath() + "/." + AppActivity.mActivity.getPackageName() + "/log/";
		try {   
			File dir = new File(LOG_DIR);
			if (!dir.exists()) {  
				dir.mkdirs();
			}   
			
			// LOG_FILE is set only once per process, so later lines keep going to the file named
			// with the date of the first call, even after the day changes.
			if(LOG_FILE == null) 
				LOG_FILE = LOG_DIR + "log_all_" + new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + ".log";
			
			File file = new File(LOG_FILE);
			if (!file.exists()) {  
				file.createNewFile();
			}   
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		
	}
	
	public static void saveLog(String msg){
		initLogPath();
		
		FileOutputStream fileout = null;
		try {
			File file = new File(LOG_FILE);
			fileout = new FileOutputStream(file, true);
			
			// Each entry starts with a newline, so the file opens with an empty line and each
			// entry reads as timestamp, " : ", message.
			StringBuilder log_str = new StringBuilder("\n");
			log_str.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			log_str.append(" : ");
			log_str.append(msg);
			
			fileout.write((log_str.toString()).getBytes());
			fileout.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileout != null) {
				try {
					fileout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
