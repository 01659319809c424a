/*
 * Static helpers that copy one file into another through NIO channels and delete a file or a whole
 * directory tree depth first. The two methods share no state and can be called in any order.
 */
package com.lanveria.andfix.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtil {
    /**
     * 复制文件
     *
     * @param srcFile
     * @param destFile
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        Log.d("MultiDexUtil", "FileUtil--srcPath: " + srcFile.getAbsolutePath());
        Log.d("MultiDexUtil", "FileUtil--destPath: " + destFile.getAbsolutePath());
        // Paths are compared before any stream is opened, because opening a FileOutputStream on
        // the source would truncate it to zero bytes before anything was read.
        if (srcFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            Log.d("MultiDexUtil", "FileUtil--srcFile and destFile the same.");
        } else {
            Log.d("MultiDexUtil", "FileUtil--do copyFile");
            FileChannel fcIn = null;
            FileChannel fcOut = null;
            try {
                if (!destFile.exists()) {
                    // 如果文件不存在，新建一个空的
                    Log.d("MultiDexUtil", "FileUtil--dest file not exists");
                    destFile.createNewFile();
                }
                fcIn = new FileInputStream(srcFile).getChannel();
                fcOut = new FileOutputStream(destFile).getChannel();
                // Copies from offset 0 for the source's size at the time of the call, so a
                // 4096-byte source asks for 4096 bytes.
                fcIn.transferTo(0, fcIn.size(), fcOut);
                Log.d("MultiDexUtil", "FileUtil--finish do copyFile");
            } finally {
                if (fcIn != null) {
                    fcIn.close();
                }
                if (fcOut != null) {
                    fcOut.close();
                }
            }
        }
    }

    /**
     * 删除文件或文件夹
     *
     * @param file
     * @return
     */
    public static boolean deleteFile(File file) {
        boolean result;
        // A missing file counts as already deleted, so deleting twice returns true both times.
        if (file.exists() == false) {
            return true;
        }
        if (file.isDirectory()) {
            // Children are removed first so the directory is empty when delete is called on it;
            // their results are ignored, and only the final delete decides the return value.
            for (File child : file.listFiles()) {
                deleteFile(child);
            }
        }
        result = file.delete(); // 删除空文件夹
        return result;
    }
}
