/*
 * Downloads one URL as an AsyncTask into a .tmp file under DownloadState.localPath, resuming from
 * the bytes already there with an HTTP Range request and reporting percent progress. execute must
 * get an integer string as its first parameter; that value is returned and only checked to be
 * numeric on the UI thread. handleResult then renames the temp file. When DownloadState.states
 * marks the URL downloaded, finishDownload verifies it and moves the state to ready or broken.
 * Outcomes reach the listener through posted task objects, and progress and state are shared
 * through the static DownloadState fields.
 */
package com.lanveria.texaspoker.base.download;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.popupwindow.RoomChatPopupWindow;
import com.lanveria.texaspoker.base.config.ConfigPrefs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * UrlConnectionDownloader
 * 
 */
@TargetApi(3)
public class Async extends AsyncTask {
    private static final String TAG = Async.class.getSimpleName();

    DownloadListener listener;
    private boolean useSubDir;
    private static LanveriaApp app = LanveriaApp.getApplication();

    private String mUrl;
    private Context mContext;
    private int category;
    private int index;
    public int type; // 下文件类型

    public Async(Context mContext, String url, int category, int index, DownloadListener listener) {
        this.mContext = mContext;
        this.mUrl = url;
        this.category = category;
        this.index = index;
        this.listener = listener;
    }

    /**
     * Set by download from the URL; reportProgress, handleResult and the failure path split it at
     * its first dot to get the progress key.
     */
    private String fileName;
    private File tempFile;
    /**
     * Cleared on failure, on cancellation and when handleResult cancels the registered task; set
     * again after a successful transfer.
     */
    private boolean active = true;
    private int sequence;

    private boolean paused = false;
    HttpURLConnection connection = null;
    InputStream inputStream = null;
    RandomAccessFile randomAccessFile = null;
    /**
     * Expected content length from DownloadHelper; handleResult compares the temp file's size with
     * it.
     */
    private int length = 0;
    private int x = 0;

    /**
     * Closes each resource that is set; an IOException from one close does not skip the others.
     */
    private void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return download((String[]) params);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        reportProgress((Integer[]) values);
    }

    protected void reportProgress(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the percent, and only multiples of 5 are stored. The key is the file name
        // before its first dot, so "card.zip" at 35% stores 35 under "card".
        if (values[0] % 5 == 0) {
            DownloadState.setProgress(fileName.split("\\.")[0], values[0]);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);

    }

    public void setUseSubDir(boolean useSubDir) {
        this.useSubDir = useSubDir;
    }

    protected void handleResult(String result) {

        try {

            // Only checks that the result is an integer; a non-numeric result skips all finishing
            // work, and the parsed value is discarded.
            Integer.parseInt(result);

            // Finishing requires the temp file to be at least the expected length. Length 10240
            // with a 10240-byte file gives 0 and proceeds; a partial file skips everything below.
            if (tempFile != null && length - (int) tempFile.length() <= 0) {
                String localFile = fileName;
                if (tempFile != null && tempFile.exists()) {
                    tempFile.renameTo(new File(DownloadState.localPath + localFile));
                }
                // Cancels whatever task is registered for this URL, which may be this one;
                // cancel(false) does not interrupt a running thread.
                Async asyncTask = DownloadState.tasks.get(mUrl);
                if (asyncTask != null) {
                    active = false;
                    asyncTask.cancel(false);
                }
                DownloadState.currentFileName = localFile;
                // Files go into a subfolder named from the URL when useSubDir is set or category
                // is -10; otherwise they go directly into localPath.
                if (DownloadState.states.get(mUrl) == DownloadState.STATE_DOWNLOADED) {
                    if (useSubDir) {
                        finishDownload(mUrl, DownloadState.localPath
                                + localFile, DownloadState.localPath
                                + UrlUtil.getFolderName(mUrl)
                                + File.separator);
                    } else {
                        if ((category == -10)) {
                            finishDownload(mUrl, DownloadState.localPath
                                    + localFile, DownloadState.localPath
                                    + UrlUtil.getFolderName(mUrl)
                                    + File.separator);
                        } else {
                            finishDownload(mUrl, DownloadState.localPath
                                    + localFile, DownloadState.localPath);
                        }
                    }
                }

                // Checked after finishDownload, which sets STATE_READY on a successful verify, so
                // a verified file reaches this branch in the same call.
                if (DownloadState.states.get(mUrl) == DownloadState.STATE_READY) {
                    String key = localFile.split("\\.")[0];
                    if (RoomChatPopupWindow.emotionDownloaded != null) {
                        if (RoomChatPopupWindow.emotionDownloaded.containsKey(key)) {
                            ConfigPrefs.save(key + "_" + index);
                        }
                    }
                    DownloadState.setProgress(key, DownloadState.PROGRESS_DONE);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        super.onPostExecute(result);
    }

    protected String download(String... urls) {

        // urls[0] is parsed before the try, so a non-numeric value is not caught here and
        // propagates out of doInBackground.
        int index = Integer.parseInt(urls[0]);
        fileName = UrlUtil.getFileName(mUrl);
        tempFile = new File(DownloadState.localPath + fileName + ".tmp");
        try {
            URL url = new URL(mUrl);
            DownloadHelper help = new DownloadHelper();
            int range = help.getContentLength(mContext, mUrl);
            this.length = range;

            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, "
                    + "image/pjpeg, application/x-shockwave-flash, application/xaml+xml,"
                    + " application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, "
                    + "application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Referer", url.toString());
            connection.setRequestProperty("Charset", "UTF-8");
            // Bytes already in the temp file become the start of the range: with 4096 stored and
            // range 10240 the header is "bytes=4096-10240".
            int temp = help.getDownloadedLength(tempFile, fileName, mUrl);

            connection.setRequestProperty("Range", "bytes=" + temp + "-" + range);
            connection
                    .setRequestProperty("User-Agent",
                            "Mozilla/4.0 (compatible; MSIE 8.0;"
                                    + " Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; "
                                    + ".NET CLR 2.0.50727; .NET CLR 3.0.04506.30; "
                                    + ".NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            connection.setRequestProperty("Connection", "Keep-Alive");
            InputStream is = inputStream = connection.getInputStream();

            byte[] buffer = new byte[1024];

            // "rwd" mode writes each chunk's content to the storage device synchronously.
            randomAccessFile = new RandomAccessFile(tempFile, "rwd");
            int length;
            // 从已下载的位置继续写入
            randomAccessFile.seek(temp);
            while ((length = is.read(buffer, 0, buffer.length)) != -1) {
                randomAccessFile.write(buffer, 0, length);
                temp += length;
                // Percent is computed against the full length, so a resumed download starts above
                // 0: 5120 of 10240 bytes publishes 50. Each pass reads at most 1024 bytes and then
                // sleeps 100 ms, which caps throughput near 10 KB/s.
                publishProgress(new Integer[]{(int) ((temp * 100.0f) / range), index});
                Thread.sleep(100);
            }

            randomAccessFile.close();
            is.close();

            DownloadState.states.put(mUrl, DownloadState.STATE_DOWNLOADED);
            active = true;
        } catch (Exception e1) {

            // Any failure, including a bad URL, an I/O error or an interrupted sleep, marks the
            // URL failed and sets failed progress before notifying the listener.
            active = false;
            DownloadState.states.put(mUrl, DownloadState.STATE_FAILED);
            DownloadState.setProgress(fileName.split("\\.")[0], DownloadState.PROGRESS_FAILED);
            e1.printStackTrace();
            if (listener != null) {
                new ErrorTask(Async.this, null).post();
            }
        } finally {
            // Runs on every path, releasing the connection as well as the stream and the file.
            close();
        }
        // Returns the parsed first parameter, even after a failure.
        return String.valueOf(index);
    }

    /**
     * Acts only if localFile exists. Verification reads DownloadState.currentFileName, which
     * handleResult sets to the same name just before the call, so localFile and the checked path
     * match.
     */
    private void finishDownload(String url, String localFile, String tempPath) {
        File localFile2 = new File(localFile);
        if (localFile2.exists()) {
            try {
                if (FileVerifier.verify(null, DownloadState.localPath
                        + DownloadState.currentFileName, tempPath)) {
                    DownloadState.states.put(url, DownloadState.STATE_READY);

                    // After a successful verify, the downloaded file at localPath plus
                    // currentFileName is deleted. The cache entry whose key replaces each # in
                    // cacheKeyPattern with that name is removed and put back as an empty string.
                    File temp = new File(DownloadState.localPath
                            + DownloadState.currentFileName);
                    if (temp.exists()) {
                        temp.delete();
                    }
                 
                    String logicName = DownloadState.cacheKeyPattern.replaceAll("#", DownloadState.currentFileName);
                    CacheUtil.remove(logicName);

                    CacheUtil.put(DownloadState.cacheKeyPattern
                            .replaceAll("#", DownloadState.currentFileName), "");

                    if (listener != null) {
                        new SuccessTask(Async.this, 4328, null, url).post();
                    }
                } else {
                    // A false verify marks the URL broken, as does a thrown exception below; each
                    // posts a task with code 4329 to reach the listener.
                    DownloadState.states.put(url, DownloadState.STATE_BROKEN);

                    if (listener != null) {
                        new MismatchTask(Async.this, 4329, null).post();
                    }
                }
            } catch (Exception e) {
                DownloadState.states.put(url, DownloadState.STATE_BROKEN);
                e.printStackTrace();
                if (listener != null) {
                    new ExceptionTask(Async.this, 4329, null).post();
                }
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onCancelled() {
        // Marks the task inactive once cancellation takes effect.
        active = false;
        super.onCancelled();
    }

}
