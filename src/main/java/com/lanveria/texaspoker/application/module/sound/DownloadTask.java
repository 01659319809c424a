/*
 * Downloads one URL into a ".tmp" file under DownloadState.downloadDir on a background thread,
 * resuming at an offset and tracking the byte count per URL in app.mDownloadDatabase.
 * doInBackground runs downloadFile, which streams the body with a Range request and publishes
 * percent progress, and onProgressUpdate hands that progress to the ProgressListener. When the
 * temp file reaches the probed length, finishDownload renames it, marks DownloadState finished,
 * unzips it through FileVerifier and deletes the database record. Failures set DownloadState.state
 * to STATE_FAILED and post a FailureNotifier. The connection, streams and savedPosition are
 * fields, so pauseDownload works on whatever the worker thread has open.
 */
package com.lanveria.texaspoker.application.module.sound;

import android.content.Context;
import android.os.AsyncTask;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.download.FileVerifier;
import com.lanveria.texaspoker.base.upload.StatReporter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask {
	
	private static LanveriaApp app = LanveriaApp.getApplication();
	private String mUrl;
	private Context mContext;
	ProgressListener listener;
	public int type;
	private String fileName;
	/**
	 * Bytes present in the temp file so far, counting any bytes kept from an earlier run; saved to
	 * the database every 30 chunks and on pause.
	 */
	private int savedPosition;
	private static final String TAG = "Async";
	/**
	 * Cleared on a download exception or on cancel; finishDownload does nothing while it is false.
	 */
	private boolean running = true;
	private boolean paused = false;
	// 文件的总长度
	private int length = 0;
	private File tempFile;
	HttpURLConnection connection = null;
	InputStream inputStream = null;
	RandomAccessFile randomAccessFile = null;

	public DownloadTask(Context context, String url, ProgressListener listener) {

		this.mContext = context;
		this.mUrl = url;
		this.listener = listener;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Closes the open streams, which makes the worker's read loop stop, then stores the last
	 * written byte count under mUrl.
	 */
	public void pauseDownload() {
		close();
		app.mDownloadDatabase.updateRecord(mUrl, savedPosition);
	}

	/**
	 * Nothing is closed unless inputStream is set; the file and connection are closed in the same
	 * try, so an IOException from inputStream.close skips them.
	 */
	private void close() {
		if (inputStream != null) {
			try {
				inputStream.close();
				if (randomAccessFile != null)
					randomAccessFile.close();
				if (connection != null)
					connection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counts chunks written since the last database update and is reset at 30.
	 */
	private int x = 0;

	/**
	 * 解压下载完毕的文件
	 */
	private void unzipDownloadedFile() {

		// Relies on DownloadState.savedFileName, which finishDownload sets just before calling
		// this. On success the archive is deleted, the sound pack is marked unzipped and applied,
		// and UnzipTask is posted only when a listener exists. A missing file, a false unzip
		// result or any exception all go to notifyFailure.
		File saveFile = new File(DownloadState.downloadDir
				+ DownloadState.savedFileName);
		if (saveFile.exists()) {
			// 既然下载成功，就要进行解压操作
			try {
				if (FileVerifier.unzip(null,
						DownloadState.downloadDir
								+ DownloadState.savedFileName,
						DownloadState.downloadDir)) {
					File file = new File(DownloadState.downloadDir
							+ DownloadState.savedFileName);
					if (file.exists()) {
						file.delete();
					}

					SoundManager.getInstance().setUnzipped(true);
					SoundManager.getInstance().applySoundPack(SoundManager.getInstance().getSoundPackId());
					
					
					if (listener != null) {
						UnzipTask task = new UnzipTask(this, null);
						task.post();
					}

				} else {
					notifyFailure();
				}
			} catch (Exception e) {
				AppLog.d(TAG, "unzip error");
				e.printStackTrace();
				notifyFailure();
			}
		} else {
			notifyFailure();
		}
	}

	/**
	 * The failed state is set even when there is no listener; only the callback depends on it.
	 */
	private void notifyFailure() {
		DownloadState.state = DownloadState.STATE_FAILED;
		if (listener != null) {
			Runnable response = new FailureNotifier(this);
			LanveriaApp.getApplication().post(response);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/*
	 * update progress
	 */
	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Integer[]) values);
	}

	/**
	 * progress[0] is the percentage; progress[1], the download position, is not used here.
	 */
	protected void updateProgress(Integer... progress) {
		super.onProgressUpdate(progress);
		if (listener != null) {
			listener.onProgress(progress[0]);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		finishDownload((String) result);
	}

	/**
	 * parseInt only checks that result is numeric; a non-numeric result skips straight to the
	 * catch. It returns early while the file is short, e.g. length 5000 and a 4096-byte temp file
	 * gives 904 > 0.
	 */
	protected void finishDownload(String result) {
		if (running) {
			try {
				Integer.parseInt(result);

				if (tempFile == null
						|| (length - (int) tempFile.length()) > 0) {
					return;
				}
				// 下载完成后
				if (tempFile != null && tempFile.exists()) {
					// Dropping ".tmp" gives the name that savedFileName and the unzip step expect.
					tempFile.renameTo(new File(
							DownloadState.downloadDir + fileName));
				}
				DownloadState.state = DownloadState.STATE_FINISHED;
				DownloadState.savedFileName = fileName;
				if (DownloadState.currentTask != null) {
					DownloadState.currentTask.cancel(false);
					DownloadState.currentTask = null;
				}
				// Must come after savedFileName is set on the line above, since the unzip reads
				// it.
				unzipDownloadedFile();

				app.mDownloadDatabase.deleteRecord(mUrl);
				SoundManager.getInstance().setDownloaded(true);
				
				StatReporter.report(11011, true);
				StatReporter.report(11010, false);

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFile((String[]) params);
	}

	protected String downloadFile(String... params) {
		URL url;
		// Parsed before the try, so a non-numeric params[0] is not caught by this method.
		int downloadPosition = Integer.parseInt(params[0]);
		int data = 0;
		app.mDownloadDatabase.checkRecord(mUrl);
		fileName = FileNameUtil.getFileName(mUrl);
		tempFile = new File(DownloadState.downloadDir + fileName + ".tmp");

		// Progress starts from the bytes already on disk, and the database record is replaced with
		// that count.
		if (tempFile.exists()) {
			// 从D文件记录中读取数据，实现显示下载百分百
			data = (int) tempFile.length();
			app.mDownloadDatabase.deleteRecord(mUrl);
			app.mDownloadDatabase.insertRecord(mUrl, data);

		} else {
			app.mDownloadDatabase.deleteRecord(mUrl);
			app.mDownloadDatabase.insertRecord(mUrl, 0);
			data = 0;
		}
		connection = null;
		inputStream = null;
		randomAccessFile = null;
		try {
			url = new URL(mUrl);
			// 读取文件的总字节个数
			DownloadProbe p = new DownloadProbe();
			// The probed total is the Range end, the percentage divisor and the completion check
			// in finishDownload.
			int totalLength = p.getContentLength(mContext, mUrl);
			length = totalLength;

			connection = (HttpURLConnection) url.openConnection();
			// 响应时间设置
			connection.setConnectTimeout(5000);
			// 响应方式
			connection.setRequestMethod("GET");
			// 指定 远程资源 的可接受类型，即客户端请求的文档类型
			connection
					.setRequestProperty(
							"Accept",
							"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			// 表示客户端所期望的语言，而且支持中文简体
			connection.setRequestProperty("Accept-Language", "zh-CN");
			// 客户端的来自那个url
			connection.setRequestProperty("Referer", url.toString());
			// charset
			connection.setRequestProperty("Charset", "UTF-8");
			int start = 0;
			// The same offset is used for the Range start and for the seek below, so new bytes
			// land after the existing ones.
			start = p.getStartPosition(tempFile, fileName, mUrl);
			connection.setRequestProperty("Range", "bytes=" + start + "-"
					+ totalLength);
			// 设置客户端使用的操作系统
			connection
					.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			// 设置连接方式
			connection.setRequestProperty("Connection", "Keep-Alive");
			// 获取文件输入流
			inputStream = connection.getInputStream();
			byte[] bt = new byte[1024];
			// "rwd" writes file content to storage synchronously on each write.
			randomAccessFile = new RandomAccessFile(tempFile, "rwd");
			randomAccessFile.seek(start);
			int len = 0;
			while ((len = inputStream.read(bt, 0, 1024)) != -1) {

				randomAccessFile.write(bt, 0, len);
				data += len;
				savedPosition = data;
				// Example: 2560 bytes of 10240 gives 25 percent.
				publishProgress((int) (data * 100.0F / totalLength),
						downloadPosition);
				x++;
				// At most about 30 KB are written between saves of the position.
				if (x >= 30) {
					x = 0;
					app.mDownloadDatabase.updateRecord(mUrl, savedPosition);
				}
				// The 10 ms pause per chunk slows the loop, and an interrupt here throws and is
				// handled as a failure.
				Thread.sleep(10);
			}
			running = true;
		} catch (Exception e) {
			// Any exception, including a closed stream after pause, marks the download failed and
			// stops finishDownload from acting.
			notifyFailure();
			running = false;
			e.printStackTrace();
		} finally {
			try {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return String.valueOf(downloadPosition);
	}

	@Override
	protected void onCancelled() {
		// Keeps a cancelled task from finishing the download.
		running = false;
		super.onCancelled();

	}
}
