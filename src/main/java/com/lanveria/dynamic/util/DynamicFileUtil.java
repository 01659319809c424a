/*
 * Helpers for managing files on the device. They cover free external space, recursive or
 * shell-command deletes, copying files by suffix from a directory or the assets root, and pulling
 * native libraries out of a zip archive. When a zip holds the same library name under several ABI
 * folders, copyNativeLibs picks one copy per name through findSoPath, which matches the folder
 * against Build.CPU_ABI and then Build.CPU_ABI2. Every member is static except deleteFile(String),
 * and no state is shared between calls. printExceptionMsg turns a throwable into text for logging.
 */
package com.lanveria.dynamic.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DynamicFileUtil {

    public DynamicFileUtil() {
    }

    /**
     * 获取sdcard剩余空间
     */
    public static long getExternalAvailableSpaceInBytes() {
        // Stays -1 when the storage path or StatFs lookup throws, so callers can tell a failure
        // from a real size of zero.
        long availableSpaceInBytes = -1L;

        try {
            // ----- 取得sdcard文件路径
            File pathFile = Environment.getExternalStorageDirectory();

            // ---- statfs指的是文件系统状态
            StatFs statfs = new StatFs(pathFile.getPath());

            // ----- 获取block的SIZE
            long nBlocSize = statfs.getBlockSize();

            // ----- 获可供程序使用的Block的数量
            long nAvailaBlock = statfs.getAvailableBlocks();


            /**
             *   计算sdcard剩余大小
             */
            availableSpaceInBytes = nAvailaBlock * nBlocSize;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableSpaceInBytes;
    }

    /**
     * 根据url 获取文件名
     */
    public static String getFileNameFromUrl(String url) {
        String[] str = url.split("/");
        return str[str.length - 1];
    }

    /**
     * 递归删除文件夹
     */
    public static void deleteFile(File f) {
        // Any path that is not a regular file is treated as a directory: children are deleted
        // depth-first before the directory itself. list() returns null for a missing path, so that
        // case falls through to a delete that does nothing.
        if (f.isFile() == false) {
            String[] filePaths = f.list();
            for (String childFilePath : filePaths != null ? filePaths : new String[0]) {
                File childFile = new File(f.getAbsolutePath() + File.separator + childFilePath);
                deleteFile(childFile);
            }
            f.delete();
        } else {
            f.delete();
        }
    }

    /**
     * 递归删除文件夹
     */
    public static void deleteFile(File f, boolean rootdelete) {
        // Children are always removed (recursion passes true). rootdelete only decides whether the
        // starting directory itself is removed, so false empties a folder but keeps it. A starting
        // path that is a file is deleted whatever the flag.
        if (f.isFile() == false) {
            String[] filePaths = f.list();
            for (String childFilePath : filePaths != null ? filePaths : new String[0]) {
                Log.i("DynamicFileUtil","DynamicFileUtil--"+ "clearResidue " + "deleteFile childFilePath:" + childFilePath);
                File childFile = new File(f.getAbsolutePath() + File.separator + childFilePath);
                deleteFile(childFile, true);
            }
            if (rootdelete) {
                f.delete();
            }
        } else {
            f.delete();
        }
    }

    /**
     * 通过Runtime调用linux操作系统的命令来删除文件，命令为：rm -r
     * 该方法只能用在linux操作系统上
     */
    public static void deleteFileByLinux(File f) {
        if (!f.exists()) {
            Log.i("DynamicFileUtil","DynamicFileUtil--"+ "file is not exist file:" + f.getAbsolutePath());
            return;
        }

        String[] cmd;
        Runtime runtime = Runtime.getRuntime();
        try {
            // Plain rm is used for files and rm -r for directories. Each path is a separate
            // argument, so spaces in it need no quoting.
            if (f.isFile()) {
                cmd = new String[]{"rm", f.getAbsolutePath()};
            } else {
                cmd = new String[]{"rm", "-r", f.getAbsolutePath()};
            }
            // waitFor blocks until the process exits. The exit code is not read, so the success
            // log only means the command finished.
            runtime.exec(cmd).waitFor();
            Log.i("DynamicFileUtil","DynamicFileUtil--"+ "成功执行了命令...");
        } catch (Exception e) {
            Log.i("DynamicFileUtil","DynamicFileUtil--"+ "调用系统命令失败了...");
        }
    }

    /**
     * 通过Runtime调用linux操作系统的命令来删除文件，命令为：rm -r
     * 该方法只能用在linux操作系统上
     */
    public static void deleteFileByLinux(String f, boolean rootDelete) {

        String[] cmd;
        Runtime runtime = Runtime.getRuntime();
        try {
            // There is no existence check here: the caller's flag alone chooses between rm -r and
            // rm.
            if (rootDelete) {
                cmd = new String[]{"rm", "-r", f};
            } else {
                cmd = new String[]{"rm", f};

            }
            runtime.exec(cmd).waitFor();
            Log.i("DynamicFileUtil","DynamicFileUtil--"+ "成功执行了命令...");
        } catch (Exception e) {
            Log.i("DynamicFileUtil","DynamicFileUtil--"+ "调用系统命令失败了...");
        }
    }

    /**
     * 通过Runtime执行命令行来删除文件夹(只能在Windows平台上运行)
     */
    public static void deleteFileByWinCom(File f) {
        Runtime rt = Runtime.getRuntime();
        try {
            String command;
            if (f.isFile()) {
                command = "cmd.exe /c del /q/a/f/s " + f.getAbsolutePath();
            } else {
                command = "cmd.exe /c rd /s/q " + f.getAbsolutePath();
            }
            // The single string is split on whitespace by exec, and without waitFor this returns
            // while the command may still be running.
            rt.exec(command);
            Log.i("DynamicFileUtil","DynamicFileUtil--"+ "成功执行了命令...");
        } catch (Exception e) {
            Log.i("DynamicFileUtil","DynamicFileUtil--"+ "调用系统命令失败了...");
        }
    }

    /**
     * 删除文件,存储的String为文件路径
     */
    public boolean deleteFile(String filename) {
        boolean result = false;
        File file = new File(filename);
        // Returns true only when the path named an existing regular file at the time of the check;
        // directories and missing paths give false.
        if (file.isFile() && file.exists()) {
            file.delete();
            result = true;
        }
        return result;
    }

    public static String enforceDirExists(File file) {
        // The path is returned whether or not mkdirs succeeded, so callers get it even if the
        // directory could not be created.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * Returns the first path, in the set's iteration order, containing "/<CPU_ABI>/". For example,
     * with arm64-v8a it picks "lib/arm64-v8a/libx.so". Only when no path matches is CPU_ABI2
     * tried. A null or empty set, or no match for either ABI, gives null.
     */
    private static String findSoPath(Set<String> path) {
        String ret = null;

        if (path != null && path.size() > 0) {
            for (String str : path) {
                if (!TextUtils.isEmpty(Build.CPU_ABI)) {
                    if (str.contains("/" + Build.CPU_ABI + "/")) {
                        ret = str;
                        break;
                    }
                }
            }

            // The fallback ABI is checked only after the whole set has failed to match the primary
            // ABI, so the primary always wins when present.
            if (ret == null) {
                for (String str : path) {
                    if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                        if (str.contains("/" + Build.CPU_ABI2 + "/")) {
                            ret = str;
                            break;
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Copies every entry of srcDir whose name ends with filetype into tgtDir under the same name,
     * without recursing into subdirectories. tgtDir must already exist.
     */
    public static void copyFile(Context context, String filetype, File srcDir, File tgtDir) {
        int byteRead = 0;
        FileOutputStream out = null;
        FileInputStream in = null;
        Log.d("MultiDexUtil","DynamicFileUtil--do copyFile.");
        try {
            // If srcDir is not a readable directory, list() returns null and the loop throws. Like
            // any other failure, that is only logged by the catch below, and files not yet copied
            // are skipped.
            for(String filename : srcDir.list()) {
                Log.d("MultiDexUtil","DynamicFileUtil--fileName: " + filename);
                if(filename.endsWith(filetype)) {
                    in = new FileInputStream((srcDir.getAbsolutePath() + "/" +  filename));
                    out = new FileOutputStream(new File((tgtDir.getPath() + "/" + filename)));

                    byte[] buffer = new byte[1024];
                    while((byteRead=in.read(buffer)) != -1) {
                        out.write(buffer, 0, byteRead);
                    }
                    in.close();
                    out.close();
                    Log.d("MultiDexUtil","DynamicFileUtil--copyFile " + filename + " finish!");
                }
            }
        } catch (Exception e) {
            Log.e("MultiDexUtil","DynamicFileUtil--copyFile error: " + e.getMessage());
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike the other copy helpers, this one throws its failures to the caller. The zip is always
     * closed by the outer finally.
     */
    public static void copyNativeLibs(Context context, String srcPath, String tgtDir)
            throws Exception {
        Log.d("MultiDexUtil","DynamicFileUtil--do copyNativeLibs,nativeLibraryDir" + tgtDir);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(srcPath);
            Enumeration<? extends ZipEntry> totalEntryArchive = zipFile.entries();
            Map<String, ZipEntry> entries = new HashMap<String, ZipEntry>();
            // Maps each library's base file name to every archive path holding it. For example,
            // "libx.so" maps to {"lib/arm64-v8a/libx.so", "lib/armeabi-v7a/libx.so"}, so one copy
            // per name can be chosen.
            Map<String, Set<String>> entryWithSamePath = new HashMap<String, Set<String>>(1);

            while (totalEntryArchive.hasMoreElements()) {
                ZipEntry entry = totalEntryArchive.nextElement();
                String name = entry.getName();

                /*
                 * ensure that the entry has no path traversal
                 */
                if (name.contains("../")) {
                    Log.d("MultiDexUtil","DynamicFileUtil--Path traversal attack prevented");
                    continue;
                }

                // Only regular-file entries under lib/ are kept; directory entries and other
                // top-level files are ignored.
                if (name.startsWith("lib/") && !entry.isDirectory()) {
                    entries.put(name, entry);

                    String tempname = (new File(name)).getName();
                    Set<String> entryNameSet = entryWithSamePath.get(tempname);
                    if (entryNameSet == null) {
                        // A TreeSet keeps the candidate paths sorted, which makes findSoPath's
                        // first-match choice stable between runs.
                        entryNameSet = new TreeSet<String>();
                        entryWithSamePath.put(tempname, entryNameSet);
                    }
                    entryNameSet.add(name);
                }
            }

            Iterator<String> keyItr = entryWithSamePath.keySet().iterator();
            while (keyItr.hasNext()) {
                String soName = keyItr.next();
                Log.d("MultiDexUtil","DynamicFileUtil--" + "==========so name=" + soName);
                // Names with no entry for either device ABI get a null path and are skipped
                // without being copied.
                String soPath = findSoPath(entryWithSamePath.get(soName));

                if (soPath != null) {
                    File sofile = new File(tgtDir, soName);
                    // Any existing file of that name is removed first, so the extracted library
                    // replaces it rather than being appended to.
                    if (sofile.exists()) {
                        Log.d("MultiDexUtil","DynamicFileUtil--" + sofile.getName() + " is exists");
                        sofile.delete();
                    }
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        in = zipFile.getInputStream(entries.get(soPath));
                        out = new FileOutputStream(sofile);

                        byte[] buffer = new byte[8 * 1024];
                        int length = -1;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }
                        // Flushing and then syncing the descriptor pushes the bytes to disk before
                        // the file is reported as copied.
                        out.flush();
                        out.getFD().sync();

                        Log.d("MultiDexUtil","DynamicFileUtil--"
                                + new StringBuilder().append("copy so ").append(soName)
                                .append(" for ").append(soPath).append(" to ")
                                .append(sofile.getPath()).append(" ok!").toString());

                    } catch (Exception e) {
                        // The partly written library is removed so no truncated file is left
                        // behind. The rethrow stops the remaining libraries from being copied.
                        if (sofile.exists()) {
                            sofile.delete();
                        }
                        throw e;
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception e) {
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void copyFileFromAsset(Context context, String filetype,  File tgtDir) {
        int byteRead = 0;
        InputStream in = null;
        FileOutputStream out = null;
        Log.d("MultiDexUtil","DynamicFileUtil--do copyFileFromAsset!");
        try {
            // list("") returns only the top level of the assets folder, so assets in subfolders
            // are never copied.
            for(String filename : context.getAssets().list("")) {
                if(filename.endsWith(filetype)) {
                    in = context.getAssets().open(filename);
                    out = new FileOutputStream(new File((tgtDir.getPath() + "/" + filename)));

                    byte[] buffer = new byte[1024];
                    while((byteRead=in.read(buffer)) != -1) {
                        out.write(buffer, 0, byteRead);
                    }
                    in.close();
                    out.close();
                    Log.d("MultiDexUtil","DynamicFileUtil--copyFileFromAsset " + filename + " finish!");
                }
            }
        } catch (Exception e) {
            Log.e("MultiDexUtil","DynamicFileUtil--copyFileFromAsset: " + e.getMessage());
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the full trace of e and then each cause in turn. Since printStackTrace already
     * includes "Caused by" sections, a cause's frames can appear more than once in the text.
     */
    public static String printExceptionMsg(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);

        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        return writer.toString();
    }
}
