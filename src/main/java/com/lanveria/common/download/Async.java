/*
 * Downloads one URL on a background thread into a .tmp file, resuming from an offset. On the UI
 * thread it then renames the finished file, unpacks it as a zip and reports progress.
 * doInBackground runs download, whose publishProgress calls reach handleProgress and whose return
 * value reaches handleResult through onPostExecute. The steps share static state in
 * DownloadConfig: statusMap carries each URL's stage from download to unzip, and currentFileName
 * must be set before unzip rebuilds the archive path.
 */
package com.lanveria.common.download;

import android.content.Context;
import android.os.AsyncTask;

import com.lanveria.common.LanveriaApp;
import com.lanveria.common.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 异步下载类
 */
public class Async extends AsyncTask {

	private static final String TAG = "Async";

	/**
	 * 是否在下载
	 */
	private boolean downloading = true;
	/**
	 * 临时文件
	 */
	private File tempFile;

	/**
	 * 文件名
	 */
	private String fileName;

	private Context mContext;

	private String mUrl;

	/**
	 * Expected full size from the constructor; handleResult goes on only once the temp file is at
	 * least this long.
	 */
	private int totalSize;

	/**
	 * Kept as fields so close() can release whichever of them were opened when download exits.
	 */
	HttpURLConnection connection = null;

	InputStream inputStream = null;
	RandomAccessFile randomAccessFile = null;

	DownloadListener listener;

	private int length = 0;

	private int x = 0;
	private int threadIndex;// 线程位置

	/**
	 * 是否暂停
	 */
	private boolean paused = false;
	
	private static LanveriaApp appInstance=LanveriaApp.getInstance();
	
	private int retryCount;
	
	public int type;

	public Async(Context context, String url, int length, int threadIndex,
			DownloadListener listener) {
		this.mContext = context;
		this.mUrl = url;
		this.totalSize = length;
		this.threadIndex = threadIndex;
		this.listener = listener;
	}

	/**
	 * Only checks that filePath exists; the archive actually opened is downloadDir plus
	 * currentFileName, so both must name the same file. The statusMap entry is written whether or
	 * not a listener exists; only the posted tasks depend on the listener.
	 */
	private void unzip(String mUrl, String filePath, String destDir) {
		// 如果存在这个文件
		if (new File(filePath).exists()) {
			try {
				String zipPath = DownloadConfig.downloadDir
						+ DownloadConfig.currentFileName;
				// Short-circuit: extraction runs only when every entry stays inside destDir, and a
				// rejected archive takes the failure branch.
				boolean flag = entriesWithin(zipPath, destDir)
						&& ZipExtractor.extract(null, zipPath, destDir);
				if (flag) {
					Logger.d(TAG, "解压成功");
					DownloadConfig.statusMap.put(mUrl, DownloadConfig.STATUS_UNZIPPED);
					File file = new File(DownloadConfig.downloadDir
							+ DownloadConfig.currentFileName);
					if(file.exists()){
						file.delete();
					}
					// replaceAll treats the file name as a regex replacement string, so a dollar
					// sign or backslash in it is interpreted rather than copied.
					String marker = DownloadConfig.pathTemplate.replaceAll("#",
							DownloadConfig.currentFileName);
					FileHelper.cleanup(DownloadConfig.pathTemplate.replaceAll("#",
							DownloadConfig.currentFileName));
					FileHelper.writeMarker(DownloadConfig.pathTemplate.replaceAll("#",
							DownloadConfig.currentFileName), "");

					if (this.listener != null) {
						new UnzipSuccessTask(this, 4327, null)
						.post();
					}

				} else {
					Logger.d(TAG, "解压失败");
					DownloadConfig.statusMap.put(mUrl, DownloadConfig.STATUS_UNZIP_FAILED);
					if (this.listener != null) {
						new UnzipFailTask(this, 4329, null)
								.post();
					}
				}

			} catch (Exception e) {
				// Any exception, including an unreadable archive in entriesWithin, marks the URL
				// as failed to unzip.
				Logger.d(TAG, "unzip error");
				DownloadConfig.statusMap.put(mUrl, DownloadConfig.STATUS_UNZIP_FAILED);
				e.printStackTrace();
				if (this.listener != null) {
					new UnzipErrorTask(this, 4329, null).post();
				}
			}
		}
	}

	/**
	 * 检查压缩包内所有条目解压后均位于目标目录之内
	 */
	private static boolean entriesWithin(String zipPath, String destDir) throws IOException {
		// Canonical paths resolve "..", so an entry "../x" under destDir /d/pkg becomes /d/x and
		// fails the check. Appending the separator stops /d/pkg2/a from passing as a child of
		// /d/pkg. An archive with no entries returns true, and the finally closes the zip on every
		// return.
		String basePath = new File(destDir).getCanonicalPath();
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String targetPath = new File(basePath, entry.getName()).getCanonicalPath();
				if (!targetPath.equals(basePath)
						&& !targetPath.startsWith(basePath + File.separator)) {
					return false;
				}
			}
			return true;
		} finally {
			zip.close();
		}
	}

	/**
	 * 释放资源
	 */
	private void close() {
		// Each resource is closed on its own, so one failure doesn't skip the rest; errors are
		// printed, not rethrown.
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

	/**
	 * 处理最终结果
	 */
	protected void handleResult(String result) {
		try {
			// result is the thread index string from download; a non-numeric value jumps to the
			// catch and skips every step below.
			int index = Integer.parseInt(result);
			// Stops when no temp file was set or it holds fewer than totalSize bytes.
			if (tempFile == null || totalSize - (int) tempFile.length() > 0) {
				return;
			}
			if (tempFile != null && tempFile.exists()) {
				// Renames name.tmp to name in downloadDir; a failed rename is only logged, and the
				// steps below still run.
				if (tempFile.renameTo(new File(DownloadConfig.downloadDir+ fileName))) {
					Logger.d(TAG, "重命名成功----------------------->");
				} else {
					Logger.d(TAG, "重命名失败----------------------->");
				}
			}
			
			Async async = (Async) DownloadConfig.taskMap.get(mUrl);
			if (async != null) {
				downloading = false;
				async.cancel(false);
				Logger.d(TAG, "download ok");
			}
			
			// Must come before unzip, which rebuilds the archive path from currentFileName.
			DownloadConfig.currentFileName = fileName;
			
			// 执行解压过程
			if (((Integer) DownloadConfig.statusMap.get(mUrl)).intValue() == DownloadConfig.STATUS_DOWNLOADED) {
				// Only download's end-of-stream branch sets STATUS_DOWNLOADED; files unpack into a
				// folder under downloadDir named by UrlNameHelper.getDirName.
				unzip(mUrl, DownloadConfig.downloadDir
						+ DownloadConfig.currentFileName, DownloadConfig.downloadDir
						+ UrlNameHelper.getDirName(mUrl) + File.separator);
			}

			if (((Integer) DownloadConfig.statusMap.get(mUrl)).intValue() == DownloadConfig.STATUS_UNZIPPED) {
				// The progress key is the file name up to its first dot, so "game.v2.zip" reports
				// as "game".
				DownloadConfig.updateProgress(fileName.split("\\.")[0],
						DownloadConfig.PROGRESS_COMPLETE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	/**
	 * 处理进度
	 */
	protected void handleProgress(Integer... values) {
		super.onProgressUpdate(values);
		// 每5%上报一次
		if (values[0] % 5 == 0) {
			// values[0] is a percent published once per 1 KB chunk, so a percent can repeat; for
			// example, a 1,000,000 byte file publishes about ten chunks at 5, and each is
			// reported.
			DownloadConfig.updateProgress(fileName.split("\\.")[0], values[0]);
		}
	}
	
	/**
	 * 恢复方法
	 */
	public void resume(){
		paused = false;
		Logger.d(TAG, "paused------------" + paused);
	}

	protected String download(String... params) {

		// This local shadows the threadIndex field and is the value the method returns.
		int threadIndex = Integer.parseInt(params[0]);
		Logger.d(TAG, "position:" + threadIndex);

		fileName = UrlNameHelper.getFileName(mUrl);
		tempFile = new File(DownloadConfig.downloadDir + fileName + ".tmp");
		Logger.d(TAG, "outFile:" + DownloadConfig.downloadDir + fileName);
		try {
			URL url = new URL(mUrl);
			DownloadHelper helper = new DownloadHelper();
			// contentLength is both the Range end and the percent denominator; at 0 the float
			// division gives Infinity, which casts to Integer.MAX_VALUE.
			int contentLength = helper.getContentLength(mContext, mUrl);

			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			connection
					.setRequestProperty("Accept",
							"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			connection.setRequestProperty("Accept-Language", "zh-CN");
			connection.setRequestProperty("Referer", url.toString());
			connection.setRequestProperty("Charset", "UTF-8");

			// 断点续传，断线恢复
			int rangeStart = helper.getResumePosition(tempFile, fileName, mUrl);
			// Resume offset from earlier partial data; for example, 2048 with length 10000 sends
			// "bytes=2048-10000".
			connection.setRequestProperty("Range", "bytes=" + rangeStart + "-"
					+ contentLength);

			connection
					.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			connection.setRequestProperty("Connection", "Keep-Alive");
			inputStream = connection.getInputStream();

			byte[] buffer = new byte[1024];
			Logger.d(TAG, "Thread start download from position " + rangeStart);

			// Mode "rwd" writes content through to storage on each write, and seeking to
			// rangeStart makes received bytes land at the offsets they were requested from.
			RandomAccessFile outputStream = randomAccessFile = new RandomAccessFile(tempFile, "rwd");
			outputStream.seek(rangeStart);
			while (true) {
				int offset = inputStream.read(buffer, 0, 1024);
				if (offset == -1) {
					outputStream.close();
					inputStream.close();
					DownloadConfig.statusMap.put(mUrl, DownloadConfig.STATUS_DOWNLOADED);
					Logger.d(TAG, "Thread download finish");
					downloading = true;
					break;
				}
				outputStream.write(buffer, 0, offset);
				rangeStart += offset;
				// Percent of the whole file, for example 5120 of 10240 bytes gives 50; the second
				// value carries the thread index.
				publishProgress(new Integer[] { (int) (rangeStart * 100.0f / contentLength),
						threadIndex });
				// Sleeping 100 ms per 1024-byte chunk caps throughput near 10 KB per second.
				Thread.sleep(100L);
			}
		} catch (Exception e) {
			// Any failure, including an interrupt during sleep, records STATUS_DOWNLOAD_FAILED and
			// reports PROGRESS_FAILED. The index is still returned, so handleResult runs but
			// continues only if the temp file is already complete.
			DownloadConfig.statusMap.put(mUrl, DownloadConfig.STATUS_DOWNLOAD_FAILED);
			DownloadConfig.updateProgress(fileName.split("\\.")[0],
					DownloadConfig.PROGRESS_FAILED);
			downloading = false;
			e.printStackTrace();
		} finally {
			close();
		}
		return String.valueOf(threadIndex);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return download((String[]) params);
	}
	
	public boolean isPaused(){
		return paused;
	}
	
	@Override
	protected void onCancelled() {
		// When cancelled, this runs instead of onPostExecute, so handleResult is skipped.
		Logger.d(TAG, "onCancelled");
		downloading = false;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logger.d(TAG, "onPreExecute()");
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		handleProgress((Integer[]) values);
	}
	
	/**
	 * 暂停方法
	 */
	public void pause() {
		paused = true;
		Logger.d(TAG, "paused------------" + paused);
	}
}
