/*
 * Splits a remote file into byte ranges and downloads them in parallel with Downloader$MyThread
 * workers. Per-thread and per-file progress is kept in DownloadDao so a download can resume.
 * loadDownloadInfo has to run before start2. On a first download it sizes the local file from the
 * server's content length and saves new range records; otherwise it reloads the saved ranges and
 * sums their progress. start2 launches one worker per range. pause and reset change a static state
 * that workers poll after every write, and errorCount is shared with the workers under this
 * object's lock.
 */
package com.lanveria.service;

import android.os.Handler;
import android.util.Log;

import com.lanveria.common.LanveriaApp;
import com.lanveria.dao.DownloadDao;
import com.lanveria.entity.DownloadInfo;
import com.lanveria.entity.FileProgress;
import com.lanveria.entity.FileRecord;
import com.lanveria.entity.RecordItem;
import com.lanveria.entity.RecordProgress;
import com.lanveria.entity.ThreadInfo;
import com.lanveria.entity.checkversion.CheckVersionActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 多线程下载器
 */
public class Downloader
{
	private String url;
	private int threadCount;

	private int contentLength;
	private List fileRecords;
	private List recordInfos;
	/**
	 * threadInfos stays null until loadDownloadInfo finds a positive length or saved ranges;
	 * start2 does nothing while it is null.
	 */
	private List threadInfos;

	Handler mHandler;
	CheckVersionActivity activity;
	DownloadDao downloadDao;
	String savePath;
	int errorCount = 0;

	// 初始为空闲状态
	public static volatile int state = 1;
	final public static int STATE_IDLE = 0x01;
	final public static int STATE_DOWNLOADING = 0x02;
	final public static int PAUSE = 0x03;

	public Downloader(String url, String savePath, int threadCount, CheckVersionActivity activity, Handler mHandler)
	{
		this.url = url;
		this.savePath = savePath;
		this.threadCount = threadCount;
		this.mHandler = mHandler;
		this.activity = activity;
		downloadDao = new DownloadDao(activity);
	}

	// 判断是否是第一次下载
	private boolean hasThreadInfos(String url)
	{
		// Returns the DAO's first-download answer; loadDownloadInfo treats true as no saved ranges
		// for this url.
		return downloadDao.isFirstDownload(url);
	}

	// 判断是否是第一文件完整性记录
	private boolean hasFileRecords(String url)
	{
		return downloadDao.isFirstFileRecord(url);
	}

	// 判断是否是第一下载记录
	private boolean hasRecordInfos(String url)
	{
		return downloadDao.isFirstRecordInfo(url);
	}

	/**
	 * Gets the length with a GET, creates the save file if it is missing and sets the file to that
	 * length. A length of -1 makes setLength throw, and any failure is only printed.
	 */
	private void init()
	{
		try
		{
			URL url = new URL(this.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			contentLength = conn.getContentLength();

			File file = new File(savePath);
			if (!file.exists())
				file.createNewFile();

			RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
			try
			{
				// 设置本地文件的大小与文件响应的大小相同
				accessFile.setLength(contentLength);
			}
			finally
			{
				accessFile.close();
				conn.disconnect();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void clearRecords(String url)
	{
		downloadDao.deleteRecords(url);
	}

	public boolean isDownloading()
	{
		return state == STATE_DOWNLOADING;
	}

	/**
	 * 构建下载信息
	 */
	public DownloadInfo loadDownloadInfo()
	{
		boolean firstFlag = hasThreadInfos(url);
		int downloadedTotal = 0;
		int range = 0;
		
		if (firstFlag)
		{
			init();
			// Unknown or zero length makes no ranges, so a following start2 returns at once.
			if (contentLength <= 0)
			{
				threadInfos = null;
				return new DownloadInfo(contentLength, downloadedTotal, url);
			}
			// Example: 1000 bytes over 3 threads gives range 333, so the ranges are 0-332 and
			// 333-665, and the last takes 666-999 to absorb the remainder.
			range = contentLength / threadCount;
			threadInfos = new ArrayList();

			ThreadInfo info;
			for (int i = 0; i < threadCount - 1; i++)
			{
				info = new ThreadInfo(i, i * range, (i + 1) * range - 1, 0, url);
				threadInfos.add(info);
			}

			info = new ThreadInfo(threadCount - 1, (threadCount - 1) * range, contentLength - 1, 0, url);
			threadInfos.add(info);
			downloadDao.saveThreadInfos(threadInfos);

			return new DownloadInfo(contentLength, downloadedTotal, url);
		}
		else
		{
			// init runs again on resume, so the local file is resized to the server's current
			// length.
			init();
			threadInfos = downloadDao.getThreadInfos(url);
			Log.v("TAG", "not isFirst size=" + threadInfos.size());
			
			for (Iterator it = threadInfos.iterator(); it.hasNext();)
			{
				ThreadInfo ti = (ThreadInfo) it.next();
				downloadedTotal += ti.getFinishedBytes();
				// The total is rebuilt as the sum of the saved ranges with inclusive ends, not
				// from the server's answer.
				range = ti.getEndPos() - ti.getStartPos() + 1 + range;
			}
			return new DownloadInfo(range, downloadedTotal, url);
		}
	}

	public FileProgress loadFileProgress()
	{
		boolean firstFlag = hasFileRecords(url);
		int saveTotal = 0;

		// When records exist, their saved sizes are summed; otherwise one zero record is stored
		// and progress starts at 0.
		if (!firstFlag)
		{
			fileRecords = downloadDao.getFileRecords(url);
			for (Iterator it = fileRecords.iterator(); it.hasNext();)
			{
				FileRecord fi = (FileRecord) it.next();
				saveTotal += fi.getSaveSize();
			}
			return new FileProgress(saveTotal, url);
		}
		else
		{
			fileRecords = new ArrayList();
			FileRecord fr = new FileRecord(0, this.url);
			fileRecords.add(fr);
			downloadDao.saveFileRecords(fileRecords);
			return new FileProgress(0, url);
		}
	}

	public RecordProgress loadRecordProgress()
	{
		boolean firstFlag = hasRecordInfos(url);
		int downloadTotal = 0;

		// Same scheme as loadFileProgress: sum the saved records, or store a single zero record.
		if (!firstFlag)
		{
			recordInfos = downloadDao.getRecordInfos(url);
			for (Iterator it = recordInfos.iterator(); it.hasNext();)
			{
				RecordItem ri = (RecordItem) it.next();
				downloadTotal += ri.getDownloadSize();
			}

			return new RecordProgress(downloadTotal, url);
		}
		else
		{
			this.recordInfos = new ArrayList();
			RecordItem ri = new RecordItem(0, this.url);
			recordInfos.add(ri);
			downloadDao.saveRecordInfos(recordInfos);

			return new RecordProgress(0, url);
		}
	}

	public void pause()
	{
		// Only the flag changes; each worker notices after its next write and returns, and its
		// progress is already stored by then.
		state = PAUSE;
	}

	public void reset()
	{
		state = STATE_IDLE;
	}

	public void start2()
	{
		if (threadInfos == null)
			return;
		// A second start while downloading shows a warning instead of spawning duplicate workers.
		if (state == STATE_DOWNLOADING)
		{
			LanveriaApp.getInstance().showInfoToastDefault(LanveriaApp.getInstance().getString(R.string.warn59));
			return;
		}

		state = STATE_DOWNLOADING;
		for (Iterator it = threadInfos.iterator(); it.hasNext();)
		{
			ThreadInfo info = (ThreadInfo) it.next();
			// Each worker resumes from its record's finished byte count within its own range.
			Downloader$MyThread myThread = new Downloader$MyThread(this, info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getFinishedBytes(), info.getUrl());
			myThread.start();
		}
	}
}
