package com.lanveria.service;

import android.os.Message;

import com.lanveria.common.LanveriaApp;
import com.lanveria.entity.checkversion.CheckVersionActivity;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader$MyThread extends Thread
{
    final Downloader downloader;
    private int downloadedBytes;
    private int rangeEnd;
    private int rangeStart;
    private int threadId;
    private String url;

    public Downloader$MyThread(Downloader paramDownloader, int paramInt1, int paramInt2, int paramInt3, int paramInt4, String paramString)
    {
        super();
        this.downloader = paramDownloader;
        this.threadId = paramInt1;
        this.rangeStart = paramInt2;
        this.rangeEnd = paramInt3;
        this.downloadedBytes = paramInt4;
        this.url = paramString;
    }

    @Override
    public void run()
    {
        HttpURLConnection localHttpURLConnection = null;
        RandomAccessFile localRandomAccessFile = null;
        InputStream localInputStream = null;
        try
        {
            URL localURL = new URL(this.url);
            localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
            localHttpURLConnection.setConnectTimeout(6000);
            localHttpURLConnection.setRequestMethod("GET");
            localHttpURLConnection.setRequestProperty("Range", "bytes=" + (this.rangeStart + this.downloadedBytes) + "-" + this.rangeEnd);
            localRandomAccessFile = new RandomAccessFile(this.downloader.savePath, "rwd");
            localRandomAccessFile.seek(this.rangeStart + this.downloadedBytes);
            localInputStream = localHttpURLConnection.getInputStream();
            byte[] arrayOfByte = new byte[4096];
            while (true)
            {
                int len = localInputStream.read(arrayOfByte);
                if (len == -1)
                    break;
                localRandomAccessFile.write(arrayOfByte, 0, len);
                this.downloadedBytes += len;
                this.downloader.downloadDao.updateProgress(this.threadId, this.downloadedBytes, this.url);
                Message localMessage = Message.obtain();
                localMessage.what = 1;
                localMessage.obj = this.url;
                localMessage.arg1 = len;
                this.downloader.mHandler.sendMessage(localMessage);
                if (Downloader.state == 3)
                    return;
            }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          Downloader downloader = this.downloader;
          boolean firstError;
          synchronized (downloader)
          {
              downloader.errorCount = (1 + downloader.errorCount);
              firstError = (downloader.errorCount == 1);
          }
          if (firstError)
              new DownloadErrorNotice(this, 101, null).post();
          CheckVersionActivity.autoStart = false;
          LanveriaApp.getInstance().complete = 0;
          LanveriaApp.getInstance().flagL = false;
          this.downloader.reset();
        }
        finally
        {
            try
            {
                if (localInputStream != null)
                    localInputStream.close();
                if (localRandomAccessFile != null)
                    localRandomAccessFile.close();
                if (localHttpURLConnection != null)
                    localHttpURLConnection.disconnect();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
