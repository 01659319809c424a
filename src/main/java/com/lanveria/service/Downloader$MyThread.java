/*
 * Downloads one byte range of a file for Downloader, resuming from where earlier runs stopped.
 * run() requests the rest of the range and writes it at the matching offset of the shared save
 * file. After each read it stores progress through the DAO and sends the byte count to the
 * downloader's handler. It stops when the stream ends or the shared static state leaves
 * downloading. On any exception it raises the shared error count, posts a notice only for the
 * first error, clears app flags and resets the downloader to idle.
 */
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

    /**
     * startPos and endPos are inclusive file offsets; completedBytes is how much of that range is
     * already on disk.
     */
    public Downloader$MyThread(Downloader downloader, int threadId, int startPos, int endPos, int completedBytes, String url)
    {
        super();
        this.downloader = downloader;
        this.threadId = threadId;
        this.rangeStart = startPos;
        this.rangeEnd = endPos;
        this.downloadedBytes = completedBytes;
        this.url = url;
    }

    @Override
    public void run()
    {
        HttpURLConnection connection = null;
        RandomAccessFile file = null;
        InputStream input = null;
        try
        {
            URL address = new URL(this.url);
            connection = (HttpURLConnection)address.openConnection();
            connection.setConnectTimeout(6000);
            connection.setRequestMethod("GET");
            // Example: range 0-999 with 400 bytes done requests bytes=400-999, and the seek below
            // moves to offset 400.
            connection.setRequestProperty("Range", "bytes=" + (this.rangeStart + this.downloadedBytes) + "-" + this.rangeEnd);
            // rwd mode makes each content write reach storage before returning, and the DAO
            // progress is saved only after that write.
            file = new RandomAccessFile(this.downloader.savePath, "rwd");
            file.seek(this.rangeStart + this.downloadedBytes);
            input = connection.getInputStream();
            byte[] buffer = new byte[4096];
            while (true)
            {
                int len = input.read(buffer);
                if (len == -1)
                    break;
                file.write(buffer, 0, len);
                this.downloadedBytes += len;
                this.downloader.downloadDao.updateProgress(this.threadId, this.downloadedBytes, this.url);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = this.url;
                // arg1 carries this read's size, not the running total, so the handler has to add
                // the sizes up itself.
                message.arg1 = len;
                this.downloader.mHandler.sendMessage(message);
                // a pause, or another thread's error (reset), stops this thread too
                if (Downloader.state != Downloader.STATE_DOWNLOADING)
                    return;
            }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          Downloader downloader = this.downloader;
          boolean firstError;
          // Raising the count and testing it under the downloader's lock means only one failing
          // thread sees it reach 1, so one notice is posted per downloader.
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
                if (input != null)
                    input.close();
                if (file != null)
                    file.close();
                if (connection != null)
                    connection.disconnect();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
