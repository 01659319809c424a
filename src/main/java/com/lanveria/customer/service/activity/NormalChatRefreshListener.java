/*
 * Pull-to-refresh handler. While the chat adapter is not loading it asks the activity to refresh
 * the chat list. Otherwise it posts a loading toast to the UI thread, so a second refresh does not
 * start on top of a running one.
 */
package com.lanveria.customer.service.activity;

import com.lanveria.customer.service.widget.PullToRefreshListView;

class NormalChatRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final NormalChatActivity activity;

    NormalChatRefreshListener(NormalChatActivity normalChatActivity) {
        activity = normalChatActivity;
    }

    @Override
    public void onRefresh() {
        if(!activity.chatAdapter.isLoading())
            activity.refreshChatList();
        else
        activity.runOnUiThread(new NormalChatRefreshToast(this));
        return;
    }

}
