/*
 * Extracts every file entry of a ZIP archive into one flat directory, and packs a single file into
 * a new one-entry ZIP archive. unZipFile streams each entry through a 512-byte buffer, tells an
 * optional listener about each written file and then the outcome, and returns true only when the
 * whole archive was read. zipFile returns the target path, or null on any open or I/O failure.
 */
package com.lanveria.dynamic.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DynamicZIPUtil {

	/**
	 * entry fires once per file after it is written and closed; completed fires with true and
	 * "success", or false and "fail:" plus the exception text.
	 */
	public interface OnZipListener {
		void entry(final String destUnZipPath, final String strEntry);

		void completed(boolean bSuccess, String msg);
	}

	/**
	 * 解压Zip文件到指定路径下
	 * 
	 * @param zipFilePath
	 *            ：源文件路径，即需要解压的文件，及文件全路径
	 * @param destUnZipPath
	 *            ：需要解压的文件输出到的文件夹路径，即解压到哪里；为空时使用zip文件所在目录
	 */
	public static boolean unZipFile(final String zipFilePath,
			final String destUnZipPath, final OnZipListener listener) {
		// An empty or null archive path returns false without calling the listener.
		if (TextUtils.isEmpty(zipFilePath))
			return false;
		
		String defaultPath = destUnZipPath;
		// With no destination, output goes beside the archive: "/sdcard/x/plugin.zip" unzips into
		// "/sdcard/x".
		if (TextUtils.isEmpty(destUnZipPath))
			defaultPath = new File(zipFilePath).getParentFile().getAbsolutePath();

		Log.i(MultiConstant.TAG, "DynamicZIPUtil--doUnZip unZipFile destUnZipPath :"
				+ defaultPath + ";zipFilePath=" + zipFilePath);

		BufferedOutputStream OutBuff = null;
		ZipInputStream inZip = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(zipFilePath);
			inZip = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry zipEntry;
			String strEntry;// 保存每个zip的条目名称
			while ((zipEntry = inZip.getNextEntry()) != null) {

				int nNumberRead;
				byte[] buf = new byte[512];

				strEntry = zipEntry.getName();
				Log.i(MultiConstant.TAG, "DynamicZIPUtil--doUnZip unZipFile strEntry :"
						+ strEntry);
				File entryFile = new File(strEntry);
				File entryDir = new File(defaultPath);
				// Directory entries write nothing under defaultPath, because file entries keep
				// only their base name and the archive's folder layout is not rebuilt.
				if (zipEntry.isDirectory()) {
					entryFile.mkdirs();
				} else {
					// The destination is created only when a file entry arrives; "a/x.txt" and
					// "b/x.txt" both land at defaultPath/x.txt, the later one overwriting the
					// earlier.
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}
					// 只取条目的文件名，所有文件都解压到同一目录下
					FileOutputStream OutFile = new FileOutputStream(
							defaultPath + File.separator
									+ entryFile.getName());
					OutBuff = new BufferedOutputStream(OutFile,
							buf.length);
					// read returns -1 at the end of the current entry, not the archive, so this
					// loop copies exactly one entry.
					while ((nNumberRead = inZip.read(buf, 0,
							buf.length)) != -1) {
						OutBuff.write(buf, 0, nNumberRead);// 写入文件
					}
					OutBuff.flush();
					OutBuff.close();
					// Nulling after close keeps the finally block from closing this stream again;
					// a non-null OutBuff there means the failure hit mid-entry.
					OutBuff = null;
					if (listener!=null) {
						listener.entry(defaultPath, entryFile.getName());
					}
					
					inZip.closeEntry();
				}
			}
			// If the close below throws, the listener then also receives completed(false, ...).
			if (listener!=null) {
				listener.completed(true, "success");
			}
			inZip.close();
			return true;
		} catch (FileNotFoundException e) {
			if (listener!=null) {
				listener.completed(false, "fail:" + DynamicFileUtil.printExceptionMsg(e));
			}
			return false;
		} catch (IOException e) {
			if (listener!=null) {
				listener.completed(false, "fail:" + DynamicFileUtil.printExceptionMsg(e));
			}
			return false;
		} finally {
			// Each close has its own try, so one failing close cannot skip the rest or change the
			// returned value.
			try {
				if(inZip != null){
					inZip.close();
					inZip = null;
				}
			} catch (Exception e) {
			}
			try {
				if(OutBuff != null){
					OutBuff.close();
					OutBuff = null;
				}
				if(fis != null){
					fis.close();
					fis = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 将单个文件压缩到目标路径
	 * 
	 * @param sourceFilePath
	 * @param targetFilePath
	 * @return 成功返回目标路径，失败返回null
	 */
	public String zipFile(String sourceFilePath, String targetFilePath) {

		File sourceFile = new File(sourceFilePath);
		int count;
		byte[] buffer = new byte[1024];
		FileInputStream splish = null;
		FileOutputStream splash_zip = null;
		ZipOutputStream zipout = null;
		try {
			splish = new FileInputStream(sourceFile);
			BufferedInputStream input = new BufferedInputStream(splish);

			splash_zip = new FileOutputStream(
					targetFilePath);
			BufferedOutputStream output = new BufferedOutputStream(splash_zip);
			zipout = new ZipOutputStream(output);
			// Only the base name is stored, so "/data/app/log.txt" becomes the single entry
			// "log.txt".
			ZipEntry entry = new ZipEntry(sourceFile.getName());
			zipout.putNextEntry(entry);

			while ((count = input.read(buffer)) != -1) {
				zipout.write(buffer, 0, count);
				zipout.flush();
			}
			input.close();
			// Closing the ZipOutputStream finishes the archive and closes the wrapped streams; the
			// finally block repeats the closes for the failure path.
			zipout.close();
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (zipout != null) {
					zipout.close();
				}
			} catch (IOException e) {
			}
			try {
				if (splash_zip != null) {
					splash_zip.close();
				}
			} catch (IOException e) {
			}
			try {
				if (splish != null) {
					splish.close();
				}
			} catch (IOException e) {
			}
		}
		// Reached only when no exception was caught, returning the caller's own target path.
		return targetFilePath;
	}
}
