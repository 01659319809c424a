/*
 * Downloads a sound archive in the background into a ".tmp" file, resuming from a byte offset,
 * then renames the file and opens the unzip screen. doInBackground passes its params to download,
 * which sends a Range request and streams 1024-byte chunks into a RandomAccessFile. For each chunk
 * it publishes a percent and the type, and every 30 chunks it stores the written position through
 * soundManager. onPostExecute hands the returned type string to onDownloadFinished. That method
 * renames the file and starts UnzipActivity only when completed is true and the temp file has
 * reached the content length. stopDownload closes the transfer and stores the last written
 * position.
 */
package com.lanveria.entity.sound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.common.Logger;
import com.lanveria.texaspoker.base.upload.StatUploader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Async extends AsyncTask {
   private static final String TAG = "Async";
   private static LanveriaApp app = LanveriaApp.getInstance();

   private String fileName;
   /**
    * Starts true, so it reflects failure only after download or onCancelled has run;
    * onDownloadFinished also clears it once it takes over a registered current task.
    */
   private boolean completed = true;
   private boolean paused = false;
   HttpURLConnection connection = null;
   InputStream inputStream = null;
   RandomAccessFile randomAccessFile = null;
   /**
    * File pointer after the last write; it is what gets persisted every 30 chunks and by
    * stopDownload.
    */
   private int savedPosition ;
   private File tempFile ;
   private String mUrl;
   /**
    * Content length from DownloadHelper, compared with the temp file size before renaming.
    */
   private int length = 0;
   private Context mContext;
   private int updateCounter = 0;
   public int type;
   
   public Async(Context context, String url, int type) {
      savedPosition = 0;
      mContext = context;
      mUrl = url;
   }
   
   /**
    * Every release depends on inputStream: when it is null, the file and connection are left as
    * they are.
    */
   private void close() {
      if (inputStream != null) {
         try {
            inputStream.close();
            if (randomAccessFile != null) {
               randomAccessFile.close();
            }
            if (connection != null) {
               connection.disconnect();
            }
         }
         catch (IOException e) {
            e.printStackTrace();
         }
      }
   }
   
   protected void onDownloadFinished(String result) {
      
      try {
         TextView loadingView = null;
         // Result must be numeric; otherwise the catch skips every step and only the super call
         // below runs.
         Integer.parseInt(result);
         // the download failed or the temp file is incomplete: leave without calling super
         if (!completed || tempFile == null || (length - (int) tempFile.length()) > 0) {
            // For example, a length of 5000 with a 4990-byte temp file gives 10 > 0, so nothing is
            // renamed.
            return;
         }
         if (tempFile != null && tempFile.exists()) {
            // The target is the same name without ".tmp"; a failed rename is only logged and the
            // unzip steps still run.
            File file = new File(SoundConfig.saveDirectory + fileName);
            if (tempFile.renameTo(file)){
               Logger.debug(TAG, "重命名成功----------------------->");
            }else{
               Logger.debug(TAG, "重命名失败----------------------->");
            }
         }
         if (SoundConfig.currentTask != null) {
            completed = false;
            SoundConfig.currentTask = null;
            Logger.debug(TAG, "download ok");
         }

         // The loading view is looked up in GameManager's current context, cast to Activity, and
         // only when a nonzero view id is set.
         if (GameManager.getCurrent().mContext != null && GameManager.getCurrent().loadingViewId != 0 ) {
            loadingView = (TextView) ((Activity) GameManager.getCurrent().mContext).findViewById( GameManager.getCurrent().loadingViewId );
         }
         if ( loadingView != null ) {
            loadingView.setVisibility(View.GONE);
         }
         // State and file name are recorded in SoundConfig before UnzipActivity is started from
         // mContext.
         SoundConfig.currentState = SoundConfig.STATE_UNZIPPING;
         SoundConfig.currentFileName = fileName;
         if (SoundConfig.currentTask != null) {
            SoundConfig.currentTask.cancel(false);
            SoundConfig.currentTask = null;
         }
         mContext.startActivity(new Intent(mContext, UnzipActivity.class));

         // The file is complete, so the stored resume position for this URL is cleared.
         app.soundManager.clearDownloadState(mUrl);
         GameManager.getCurrent().setDownloadComplete( true );
         StatUploader.report( 11011, true );
         StatUploader.report( 11010, false );
         Logger.debug(TAG, "onPostExecute:");
      }
      catch (NumberFormatException e) {
         e.printStackTrace();
      }
      // Reached after a parse failure or a full run, but not after the early return above.
      super.onPostExecute(result);
   }
   
   /**
    * Only values[0], the percent, reaches the listener; the type in values[1] is not forwarded.
    */
   protected void publishUpdate(Integer... values) {
      super.onProgressUpdate(values);
      if (GameManager.getCurrent().progressListener != null) {
         if (values.length > 0) {
            GameManager.getCurrent().progressListener.onProgress(values[0]);
         }
      }
   }
   
   public void resume(){
      paused = false;
      Logger.debug(TAG, "paused------------" + paused);
   }
   
   protected String download(String... params) {
      // params[0] must be a numeric string; it is parsed before the try, so a bad value is not
      // caught here.
      int type = Integer.parseInt(params[0]);
      Logger.debug(TAG, "position:" + type);
      app.soundManager.beginDownload(mUrl);

      fileName = UrlUtils.getFileName( mUrl );

      tempFile = new File(SoundConfig.saveDirectory + fileName + ".tmp");
      
      int fileSize = 0;
      // An existing temp file's length becomes both the stored position and the base for the
      // percent; without one, both start at 0.
      if (tempFile.exists()) {
         fileSize = (int) tempFile.length();
         app.soundManager.clearDownloadState(mUrl);
         app.soundManager.setDownloadPosition(mUrl, fileSize);
      } else {
         app.soundManager.clearDownloadState(mUrl);
         app.soundManager.setDownloadPosition(mUrl, 0);
      }
      
      Logger.debug(TAG, "outFile:" + SoundConfig.saveDirectory + fileName);
      try {
         URL url = new URL(mUrl);
         DownloadHelper downloadHelper = new DownloadHelper();
         int contentLength = downloadHelper.getContentLength(mContext, mUrl);
         length = contentLength;
         connection = (HttpURLConnection) url.openConnection();
         connection.setConnectTimeout(5 * 1000);
         connection.setRequestMethod("GET");
         connection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
         connection.setRequestProperty("Accept-Language", "zh-CN");
         connection.setRequestProperty("Referer", url.toString());
         connection.setRequestProperty("Charset", "UTF-8");
         int originFileSize = fileSize;
         
         // The write offset comes from resolveStartOffset rather than fileSize; for example, start
         // 2048 with length 10000 sends "bytes=2048-10000".
         int startPos = downloadHelper.resolveStartOffset(tempFile, fileName, mUrl);
         connection.setRequestProperty("Range", "bytes=" + startPos + "-" + contentLength);
         connection.setRequestProperty(
                                       "User-Agent",
                                       "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
         connection.setRequestProperty("Connection", "Keep-Alive");
         inputStream = connection.getInputStream();
         byte b[] = new byte[1024];
         int start = startPos;
         Logger.debug(TAG, "Thread start download from position " + start);
         // "rwd" writes file content synchronously to storage, and seeking to start appends the
         // new bytes after what is already saved.
         randomAccessFile = new RandomAccessFile(tempFile, "rwd");
         randomAccessFile.seek(start); // 文件定位
         while (true) {

            int readd = inputStream.read(b, 0, 1024);

            if (readd == -1) { // 结束 跳出循环
               break;
            }
            
            randomAccessFile.write(b, 0, readd); // 写入文件
            savedPosition = (int) randomAccessFile.getFilePointer();

            originFileSize += readd;

            // Float math keeps originFileSize * 100 from overflowing int; for example, base 2000
            // plus one 1024 chunk over 10000 gives 30.
            int percent = (int) (originFileSize * 100.0f / contentLength);
            // The values are delivered to onProgressUpdate on the UI thread as {percent, type}.
            publishProgress(new Integer[]{percent, type});

            updateCounter ++ ;
            // Roughly every 30 KB the position is saved, so a crash loses at most about 30 chunks
            // of resume progress.
            if ( updateCounter >= 30 ) {
               updateCounter = 0;
               app.soundManager.saveDownloadPosition(mUrl, savedPosition);
            }
         }
         randomAccessFile.close();
         inputStream.close();
         Logger.debug(TAG, "Thread download finish");
         // Set only when read returns -1; any exception above leaves it false.
         completed = true;
      }
      catch (Exception e) {
         // Any failure, including a dropped connection, clears completed and closes the transfer.
         // onPostExecute still runs with the type and then stops before the rename.
         completed = false;
         e.printStackTrace();
      }
      finally {
         // Runs on success too, so the streams closed above are closed again with the connection.
         close();
      }
      // The type string becomes the result passed to onPostExecute.
      return String.valueOf(type);
   }
   
   @Override
   protected Object doInBackground(Object... params) {
      // The params must arrive as a String array whose first element is the type.
      return download((String[]) params);
   }
   
   public boolean isPaused() {
      return paused;
   }
   
   public void pause() {
      paused = true;
      Logger.debug(TAG, "paused------------" + paused);
   }
   
   /**
    * Closing first ends the transfer, then the last written offset is saved so a later run can
    * resume from it.
    */
   public void stopDownload() {
      close();
      app.soundManager.saveDownloadPosition(mUrl, savedPosition);
   }
   
   @Override
   protected void onCancelled() {
      Logger.debug(TAG, "onCancelled");
      // Marks the download as not completed when the task is cancelled.
      completed = false;
      super.onCancelled();
   }
   
   @Override
   protected void onPostExecute(Object result) {
      onDownloadFinished((String) result);
   }
   
   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      Logger.debug(TAG, "onPreExecute()");
   }
   
   @Override
   protected void onProgressUpdate(Object... values) {
      publishUpdate((Integer[]) values);
   }
}
