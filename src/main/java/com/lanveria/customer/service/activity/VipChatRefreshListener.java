/*
 * Pull-to-refresh handler that logs the adapter's loading flag. It refreshes the chat list when
 * that flag is clear. While a load is running it posts a loading toast to the UI thread instead,
 * so refreshes do not overlap.
 */
package com.lanveria.customer.service.activity;

import android.util.Log;

import com.lanveria.customer.service.widget.PullToRefreshListView;

class VipChatRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final VipChatActivity activity;

    VipChatRefreshListener(VipChatActivity vipChatActivity) {
        activity = vipChatActivity;
    }

    @Override
    public void onRefresh() {
        Log.d("VipChatActivity",
                ("onRefresh adapter.isUpdate()=" + activity.chatAdapter.isLoading()));
        if(!activity.chatAdapter.isLoading())
            activity.refreshChatList();
        else
            activity.runOnUiThread(new VipChatRefreshToast(this));
        return;
    }

}
