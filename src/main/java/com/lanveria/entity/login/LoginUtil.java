/*
 * Keeps a login GUID in two copies: one under a hidden folder on external storage and one in the
 * app's files directory. The file name depends on the login server type. getGUID returns an empty
 * string for the four listed third-party types. Other types call initPath and then verifyGuid,
 * which reads both copies and copies one over the other when they differ. saveGUID writes both
 * copies. The read and write helpers build their paths from the static directories, which initPath
 * sets, so initPath must run before them.
 */
package com.lanveria.entity.login;

import android.content.Context;
import android.os.Environment;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.common.SDTools;
import com.lanveria.texaspoker.LanveriaApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LoginUtil {
	/**
	 * Set once by initPath and ends with "/sysdata/"; file names are appended to it directly.
	 */
	private static String GUID_SDCARD_DIR = null;
	/**
	 * The app files directory with a trailing slash.
	 */
	private static String GUID_SYSAPP_DIR = null;

	/**
	 * 第三方登录方式返回空GUID，其他方式读取本地保存的GUID
	 */
	public static String getGUID(LoginType loginType) {
		String GUID = "";
		switch (loginType) {
		case WECHAT:
			break;
		case QQ:
			break;
		case SINA:
			break;
		case FB:
			break;
		// Only types outside the four listed cases read the saved GUID.
		default:
			initPath(GameActivity.mGameActivity);
			GUID = verifyGuid();
			break;
		}
		return GUID;
	}

	/**
	 * 获取保存GUID相应的文件名
	 */
	public static String getGuidName(LanveriaApp.LoginServerType loginServerType) {
		String guidName = null;
		switch (loginServerType) {
		case ONLINE:
			guidName = "guid.txt";
			break;
		case GUANGZHOU:
			guidName = "gz_guid.txt";
			break;
		case DEMO:
			guidName = "demo_guid.txt";
			break;
		// Unknown types share "guid.txt" with ONLINE.
		default:
			guidName = "guid.txt";
			break;
		}
		return guidName;
	}

	/**
	 * 取sdcard目录中保存的GUID
	 */
	private static String getSdcardGuid() {
		String guid = null;
		// Returns null when no card is mounted; a read error also leaves null.
		if (!isHasUseableSDCard()) {
			return guid;
		}
		try {
			String guidFileName = getGuidName(LanveriaApp.getApplication().getLoginServerType());
			String sdcardFilePath = GUID_SDCARD_DIR + guidFileName;
			File sdcardGuidFile = new File(sdcardFilePath);
			// Reads the whole file in 1024-byte chunks. An empty file gives "", and a missing file
			// gives null through the catch.
			FileInputStream fis = new FileInputStream(sdcardGuidFile);
			byte buffer[] = new byte[1024];
			int temp = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((temp = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, temp);
			}
			fis.close();
			baos.close();
			byte data[] = baos.toByteArray();
			// Decodes with the platform default charset.
			guid = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return guid;
	}

	/**
	 * 取应用目录中保存的GUID
	 */
	private static String getSysAppDirGuid() {
		String guid = null;
		try {
			String guidFileName = getGuidName(LanveriaApp.getApplication().getLoginServerType());
			String fileDir = GUID_SYSAPP_DIR + guidFileName;
			File sysAppDirGuidFile = new File(fileDir);
			FileInputStream fis = new FileInputStream(sysAppDirGuidFile);
			byte buffer[] = new byte[1024];
			int temp = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((temp = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, temp);
			}
			fis.close();
			baos.close();
			byte data[] = baos.toByteArray();
			guid = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return guid;
	}

	/**
	 * 初始化一些文件路径
	 * 
	 * @param context
	 */
	private static void initPath(Context context) {
		// Both paths are computed only on the first call; later calls reuse them whatever context
		// is passed.
		if (null == GUID_SDCARD_DIR) {
			GUID_SDCARD_DIR = SDTools.getSDPath() + "/.lanveria/" + context.getPackageName() + "/sysdata/";
			GUID_SYSAPP_DIR = context.getFilesDir() + "/";
		}
		// 创建sd卡目录
		try {
			File sdcardFileDir = new File(GUID_SDCARD_DIR);
			if (!sdcardFileDir.exists()) {
				sdcardFileDir.mkdirs();
			}

			String guidFileName = getGuidName(LanveriaApp.getApplication().getLoginServerType());
			String sdcardFilePath = GUID_SDCARD_DIR + guidFileName;
			File sdcardGuidFile = new File(sdcardFilePath);
			// Creating an empty file means a later read returns "" instead of null, and verifyGuid
			// treats those two cases differently.
			if (!sdcardGuidFile.exists()) {
				sdcardGuidFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 创建系统目录
		try {
			File sysAppDirFile = new File(GUID_SYSAPP_DIR);
			if (!sysAppDirFile.exists()) {
				sysAppDirFile.mkdirs();
			}

			String guidFileName = getGuidName(LanveriaApp.getApplication().getLoginServerType());
			String sysAppDirFilePath = GUID_SYSAPP_DIR + guidFileName;
			File sysAppDirGuidFile = new File(sysAppDirFilePath);
			if (!sysAppDirGuidFile.exists()) {
				sysAppDirGuidFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否有可用的sd卡
	 */
	private static boolean isHasUseableSDCard() {
		// Only MEDIA_MOUNTED counts, so a read-only mount is treated as no card.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 保存GUID到应用目录
	 * 
	 * @param guid
	 */
	private static void saveAppDirGUID(String guid) {
		// Null or empty input is ignored, so a stored GUID is never blanked.
		if (guid == null || "".equals(guid)) {
			return;
		}
		try {
			String guidFileName = getGuidName(LanveriaApp.getApplication().getLoginServerType());
			String fileDir = GUID_SYSAPP_DIR + guidFileName;
			File sysAppDirGuidFile = new File(fileDir);
			// FileOutputStream truncates, so the new GUID replaces the old file contents.
			FileOutputStream fos = new FileOutputStream(sysAppDirGuidFile);
			fos.write(guid.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存GUID 在sd卡中以及系统内存中都保存一份
	 * 
	 * @param context
	 * @param guid
	 */
	public static void saveGUID(Context context, String guid) {
		// initPath comes first so that both directories are set and exist.
		initPath(context);
		saveSDGUID(guid);
		saveAppDirGUID(guid);
	}

	/**
	 * 保存GUID到sd卡目录
	 * 
	 * @param guid
	 */
	private static void saveSDGUID(String guid) {
		// Without a mounted card only the app-directory copy gets written.
		if (!isHasUseableSDCard() || guid == null || "".equals(guid)) {
			return;
		}
		try {
			String guidFileName = getGuidName(LanveriaApp.getApplication().getLoginServerType());
			String sdcardFilePath = GUID_SDCARD_DIR + guidFileName;
			File sdcardGuidFile = new File(sdcardFilePath);
			FileOutputStream fos = new FileOutputStream(sdcardGuidFile);
			fos.write(guid.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证GUID，sd卡与应用目录中保存的GUID不一致时互相同步
	 */
	private static String verifyGuid() {
		// Cases, as app copy / card copy: no card returns the app copy or "". If either copy is
		// null, or both are equal, the app copy (or "") is returned. For ""/"abc" the app file
		// gets "abc" and "abc" is returned. For "abc"/"xyz" or "abc"/"" the card file gets "abc".
		String sysAppDirGuid = getSysAppDirGuid();
		if (!isHasUseableSDCard()) {
			return sysAppDirGuid == null ? "" : sysAppDirGuid;
		}
		/*
		 * 应用目录为空而sd卡有值时，用sd卡的值写入应用目录；
		 * 否则以应用目录的值覆盖sd卡
		 */
		String sdcardGuid = getSdcardGuid();
		if (sdcardGuid == null || sysAppDirGuid == null
				|| sdcardGuid.equals(sysAppDirGuid)) {
			return sysAppDirGuid == null ? "" : sysAppDirGuid;
		}
		
		if (sysAppDirGuid.equals("")) {
			saveAppDirGUID(sdcardGuid);
			return sdcardGuid;
			
		}else {
			saveSDGUID(sysAppDirGuid);
			return sysAppDirGuid;
		}
	}
}
