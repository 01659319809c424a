/*
 * Downloads one remote file in parallel byte ranges into a local file of the same length, and
 * records each range's progress through Dao so a later run can resume. prepareDownloadInfo must
 * run before start2, because start2 does nothing while threadInfos is null. start2 launches one
 * MyThread per range. All workers watch the static state flag and stop after their current chunk
 * once it leaves DOWNLOADING, whether through pause, reset or another worker's failure. Each
 * written chunk is reported to the supplied Handler as what=1, with the URL in obj and the chunk
 * size in arg1.
 */
package com.lanveria.texaspoker.platform.sina.entity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.AppInfo;
import com.lanveria.texaspoker.application.data.AppThreadInfo;
import com.lanveria.texaspoker.application.data.DownloadInfo;
import com.lanveria.texaspoker.application.data.ThreadInfo;
import com.lanveria.texaspoker.application.data.VersionInfo;
import com.lanveria.texaspoker.application.data.VersionThreadInfo;
import com.lanveria.texaspoker.application.db.Dao;
import com.lanveria.texaspoker.platform.sina.hook.CheckVersionActivity;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
	/**
	 * Content length from the last init call; it stays 0 if init failed before reading it.
	 */
	private int fileLength; 
	private String url;
	String filePath;
	Dao dao;
	private int threadCount; //下载任务的个数  
	private List<ThreadInfo> threadInfos;
	private List<VersionThreadInfo> versionThreadInfos;
	private List<AppThreadInfo> appThreadInfos;
	public static final int IDLE = 1;
	public static final int DOWNLOADING = 2;
	public static final int PAUSE = 3;
	/**
	 * Static and volatile, so every Downloader and every worker thread reads and writes the same
	 * flag. A change made by one thread is seen by the others at their next check.
	 */
	public static volatile int state = IDLE;
	Handler mHandler;
	int errorCount = 0;
	CheckVersionActivity activity;
	/**
	 * 
	 * @param serverUrl
	 *            服务器路径
	 * @param filePath
	 *            文件保存路径
	 * @param threadCount
	 *            线程个数
	 */
	public Downloader(String serverUrl, String filePath,int threadCount,CheckVersionActivity activity,Handler mHandler) {
		this.url = serverUrl;
		this.filePath = filePath;
		this.threadCount = threadCount;
		this.mHandler = mHandler;
		this.activity = activity;
		dao = new Dao(activity);
	}
	
	private boolean isFirstDownload(String downloadUrl) {
		return dao.isFirstDownload(downloadUrl);
	}
	private boolean isFirstVersion(String downloadUrl) {
		return dao.isFirstVersion(downloadUrl);
	}
	private boolean isFirstApp(String downloadUrl) {
		return dao.isFirstApp(downloadUrl);
	}
	/**
	 * Reads the server's content length, then creates or resizes the local file to that length, so
	 * that each worker can seek to its own offset. Any failure is only printed, which leaves
	 * fileLength at its previous value.
	 */
	private void init() {
		try {
			URL url_head = new URL(url);
			HttpURLConnection con = (HttpURLConnection) url_head
					.openConnection();
			con.setConnectTimeout(10 * 1000);
			con.setRequestMethod("GET");
			this.fileLength = con.getContentLength();

			File file = new File(filePath);
			if (!file.exists()) {
				// 本地访问文件  
				file.createNewFile();
			}

			//rwd:可读写及同步文件内容的更新  
			RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");  
			try {
				// 设置本地文件的长度和下载文件相同  
				accessFile.setLength(this.fileLength);
			} finally {
				accessFile.close();
				con.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**再次下载开始*/
	public void start2() {
		if (threadInfos == null) {
			return;
		}
		// A second call while threads are running only shows a toast, so it never starts duplicate
		// workers for the same ranges.
		if (state == DOWNLOADING) {
			LanveriaApp.getApplication().showToast(
					LanveriaApp.getApplication().getString(R.string.is_downloading));
		} else {
			state = DOWNLOADING;
			// Each thread resumes at its stored completed byte count, so ranges that are already
			// finished or partly done are not downloaded again.
			for (ThreadInfo i : threadInfos) {
				new MyThread(this,i.getThreadId(), i.getStartPos(), i.getEndPos(),
						i.getCompletedBytes(), i.getUrl()).start();
			}
		}
	}
	
	public boolean isDownloading() {
		return state == DOWNLOADING;
	}

	/**
	 * 获取downloadInfo
	 */
	public DownloadInfo prepareDownloadInfo() {
		// 初始化，得到文件的长度，创建本地文件  
		DownloadInfo downloadInfo = null;
		// 是第一次下载
		if (isFirstDownload(url)) {
			init();
			// getContentLength returns -1 when the server sends no length. Clearing threadInfos
			// here makes a following start2 return without starting any thread.
			if (fileLength <= 0) {
				threadInfos = null;
				return new DownloadInfo(fileLength, 0, url);
			}
			// Integer division, and the last range takes the remainder. For example, 1003 bytes
			// over 4 threads gives a range of 250, so the ranges are 0-249, 250-499, 500-749 and
			// 750-1002.
			int range = fileLength / threadCount;
			threadInfos = new ArrayList<ThreadInfo>();
			for (int i = 0; i < threadCount - 1; i++) {
				ThreadInfo threadInfo = new ThreadInfo(i, i * range, (i + 1)
						* range - 1, 0, url);
				threadInfos.add(threadInfo);
			}
			ThreadInfo threadInfo = new ThreadInfo(threadCount - 1,
					(threadCount - 1) * range, fileLength - 1, 0, url);
			threadInfos.add(threadInfo);
			dao.saveThreadInfos(threadInfos);
			downloadInfo = new DownloadInfo(fileLength, 0, url);
		} else {
			// 初始化文件下载信息
			init();
			threadInfos = dao.getThreadInfos(url);
			Log.v("TAG", "not isFirst size=" + threadInfos.size());
			int size = 0;
			int completeSize = 0;
			for (ThreadInfo threadInfo : threadInfos) {
				completeSize += threadInfo.getCompletedBytes();
				// Range ends are inclusive, hence the +1. Ranges 0-249 and 250-499 add up to 500
				// bytes.
				size += threadInfo.getEndPos() - threadInfo.getStartPos() + 1;
			}
			downloadInfo = new DownloadInfo(size, completeSize, url);
		}
		return downloadInfo;
	}
	
	/**
	 * 获取versionInfo
	 */
	public VersionInfo prepareVersionInfo() {
		VersionInfo versionInfo = null;
		// 是第一次下载
		if (isFirstVersion(url)) {
			versionThreadInfos = new ArrayList<VersionThreadInfo>();
			VersionThreadInfo versionThreadInfo = new VersionThreadInfo(0, url);
			versionThreadInfos.add(versionThreadInfo);
			dao.saveVersionThreadInfos(versionThreadInfos);
			versionInfo = new VersionInfo(0, url);
		} else {
			versionThreadInfos = dao.getVersionThreadInfos(url);
			int completeSize = 0;
			// The sum of completed bytes across stored version records becomes the completion
			// value that the caller reads.
			for (VersionThreadInfo versionThreadInfo : versionThreadInfos) {
				completeSize += versionThreadInfo.getCompletedBytes();
			}
			versionInfo = new VersionInfo(completeSize, url);
		}
		return versionInfo;
	}
	
	/**
	 * 获取appInfo
	 */
	public AppInfo prepareAppInfo() {
		AppInfo appInfo = null;
		// 是第一次下载
		if (isFirstApp(url)) {
			appThreadInfos = new ArrayList<AppThreadInfo>();
			AppThreadInfo appThreadInfo = new AppThreadInfo(0, url);
			appThreadInfos.add(appThreadInfo);
			dao.saveAppThreadInfos(appThreadInfos);
			appInfo = new AppInfo(0, url);
		} else {
			appThreadInfos = dao.getAppThreadInfos(url);
			int completeSize = 0;
			for (AppThreadInfo appThreadInfo : appThreadInfos) {
				completeSize += appThreadInfo.getCompletedBytes();
			}
			appInfo = new AppInfo(completeSize, url);
		}
		return appInfo;
	}
	
	/**
	 * 删除数据库中的下载记录
	 * 
	 * @param url
	 */
	public void deleteRecord(String url) {
		dao.deleteRecord(url);
	}
	
	/**暂停下载*/
	public void pause() {
		state = PAUSE;
	}
	
	public void reset() {
		state = IDLE;
	}
	
	/**
	 * One worker per byte range. It writes straight into the shared local file at its own offset
	 * and keeps its progress in completedBytes.
	 */
	public static class MyThread extends Thread {
		private int threadId;
		private int startPos;
		private int endPos;
		private int completedBytes;
		private String url;
		final Downloader owner;
		
		public MyThread(Downloader downloader,int threadId, int startPos, int endPos,int completedBytes, String url) {
			owner = downloader;
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.completedBytes = completedBytes;
			this.url = url;
		}

		@Override
		public void run() {
			HttpURLConnection connection = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				URL type_url = new URL(url);
				connection = (HttpURLConnection) type_url
						.openConnection();
				connection.setConnectTimeout(1000 * 6);
				connection.setRequestMethod("GET");
				// Asks only for the bytes still missing. With startPos 250, 100 bytes done and
				// endPos 499, the header is bytes=350-499, and the file is seeked to 350 to match.
				connection.setRequestProperty("Range", "bytes="
						+ (startPos + completedBytes) + "-" + endPos);

				//设置文件写入位置  
				File file = new File(owner.filePath);
				randomAccessFile = new RandomAccessFile(file, "rwd");
				randomAccessFile.seek(startPos + completedBytes);
				// 将要下载的文件写到保存在保存路径下的文件中  
				is = connection.getInputStream();
				// A 4096-byte read buffer.
				byte[] buffer = new byte[1024 << 2];
				int length = -1;
				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);
					completedBytes += length;
					//更新数据库  
					owner.dao.updateCompletedBytes(threadId, completedBytes, url);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = url;
					msg.arg1 = length;
					owner.mHandler.sendMessage(msg);
					// 如果暂停, or another thread's error has reset the download
					if (state != DOWNLOADING) {
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				boolean firstError;
				// The count is raised under the owner's lock so that only the first failing worker
				// sees 1. That keeps the 101 message from being posted more than once when several
				// ranges fail together.
				synchronized (owner) {
					owner.errorCount += 1;
					firstError = owner.errorCount == 1;
				}
				// 仅在第一次出错时发送消息
				if (firstError) {
					new DownloadMessage(this, 101, null).post();
				}
				CheckVersionActivity.autoStartDownload = false;
				//恢复到未开始下载状态
				LanveriaApp.getApplication().complete = 0;
				LanveriaApp.getApplication().isLoading = false;
				// Setting the state to IDLE makes the other workers return at their next state
				// check, so one failure stops the whole download.
				owner.reset();
			} finally {
				// The resources are closed in the reverse order of opening, and a failure while
				// closing is only printed.
				try {
					if (is != null) {
						is.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	 

}
