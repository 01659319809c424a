package com.lanveria.texaspoker.application.popupwindow;

import com.lanveria.texaspoker.base.download.DownloadState;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Polls DownloadState every 500 ms and posts one task per entry for the window to act on.
 */
public class RoomChatPopupWindow$ReadDataThread
  implements Runnable
{

    final RoomChatPopupWindow window;

    // 每500毫秒轮询一次下载状态
    public void run()
    {
        // Runs until RoomChatPopupWindow.readingData becomes false. An interrupt only cuts the
        // current sleep short.
        while(RoomChatPopupWindow.readingData)
            try
            {
                HashMap downloads = DownloadState.getDownloadStates();
                int temp = 0;
                // temp is the entry's index in this pass, so each posted task id grows with its
                // position.
                for(Iterator iterator = downloads.keySet().iterator(); iterator.hasNext(); temp++)
                {
                    String key = (String)iterator.next();
                    if(((Integer)downloads.get(key)).intValue() == DownloadState.STATE_FINISHED)
                        (new DownloadFinishedTask(this, 111 + temp, null, key)).post();
                    else
                    if(((Integer)downloads.get(key)).intValue() == DownloadState.STATE_FAILED)
                        (new DownloadFailedTask(this, 112 + temp, null, key)).post();
                    else
                        (new DownloadProgressTask(this, 113 + temp, null, key, downloads)).post();
                }

                Thread.sleep(500L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }

    }

    public RoomChatPopupWindow$ReadDataThread(RoomChatPopupWindow window )
    {
        this.window = window;
    }
}
