/*
 * Loads older chat history from the local message store on a background thread, in pages of up to
 * 20 rows, walking backwards from the adapter's lastIndex. When the store is exhausted or returns
 * nothing, it clears robotFirst and asks the adapter to pull history instead. The adapter's
 * loading flag is cleared after every run.
 */
package com.lanveria.customer.service.main;

import android.os.AsyncTask;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;

import java.util.ArrayList;
import java.util.List;

class HistoryLoadTask extends AsyncTask {
    final ChatAdapter adapter;

    HistoryLoadTask(ChatAdapter adapter) {
        this.adapter = adapter;
    }
    protected List<MqttMessage> loadHistory(Void... args) {
        List messages;
        if(adapter.messageCount > 0L && adapter.robotFirst) {
            // Example: lastIndex 45 reads rows 26..45 and drops lastIndex to 25, then 25 reads
            // 6..25 and drops it to 5; at 5 the else branch reads rows 0..5 and ends paging.
            if(adapter.lastIndex + 1L - 20L > 0L) {
                messages = adapter.messageDao.queryRaw("limit ?,?",  "" + (adapter.lastIndex - 20L + 1L), "20");
                adapter.lastIndex -= 20L;
            } else {
                messages = adapter.messageDao.queryRaw("limit ?,?",  "0", "" + (adapter.lastIndex + 1L));
                adapter.robotFirst = false;
                adapter.lastIndex = 0L;
            }
        } else {
            messages = new ArrayList();
        }
        return com.lanveria.customer.service.utils.MessageListConverter.toMessages(messages);
    }

    protected void onHistoryLoaded(List<MqttMessage> messages) {
        if(messages != null && messages.size() != 0) {
            adapter.activity.showLoadedMessages(messages);
        } else {
            adapter.robotFirst = false;
            adapter.pullHistory();
        }

        adapter.loading = false;
    }



    @Override
    protected Object doInBackground(Object[] args) {
        return this.loadHistory();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onHistoryLoaded((List)result);
    }
}
