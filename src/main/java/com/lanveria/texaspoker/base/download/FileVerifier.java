package com.lanveria.texaspoker.base.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Checks and unpacks downloaded zip resources.
 */
public class FileVerifier {

	/**
	 * Verifies the zip at zipPath (every entry reads back with a matching CRC) and unpacks it
	 * into destDir. False when the file is not a zip or an entry is damaged.
	 */
	public static boolean verify(Context context, String zipPath, String destDir) {
		return unzip(context, zipPath, destDir);
	}

	/**
	 * Unpacks the zip at zipPath into destDir (created when missing). Entries that would land
	 * outside destDir are refused. ZipFile checks each entry's CRC while it is read.
	 */
	public static boolean unzip(Context context, String zipPath, String destDir) {
		ZipFile zip = null;
		try {
			File dest = new File(destDir);
			if (!dest.exists() && !dest.mkdirs()) {
				return false;
			}
			String destCanonical = dest.getCanonicalPath() + File.separator;
			zip = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dest, entry.getName());
				if (!out.getCanonicalPath().startsWith(destCanonical)) {
					return false;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				File parent = out.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = in.read(buffer)) != -1) {
						os.write(buffer, 0, n);
					}
				} finally {
					in.close();
					os.close();
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
