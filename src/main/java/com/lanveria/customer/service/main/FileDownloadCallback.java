/*
 * Tracks the download of one chat message's file and moves the message's status from INPROGRESS to
 * SUCCESS or FAIL, redrawing the whole adapter at each step. On success the saved file's absolute
 * path is stored on the message so the row can use the local copy.
 */
package com.lanveria.customer.service.main;

import android.util.Log;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

class FileDownloadCallback extends FileCallBack {
    final   ChatAdapter adapter;
    final  MqttMessage message;

    FileDownloadCallback(ChatAdapter adapter,String destFileDir, String destFileName, MqttMessage message){
          super(destFileDir,destFileName);
        this.adapter  = adapter;
        this.message  = message;
    }
    @Override
    public void onBefore(Request request) {
        message.setStatus(MqttMessage.Status.INPROGRESS);
        adapter.notifyDataSetChanged();
    }

    /**
     * Progress is ignored; the message stays INPROGRESS until onResponse or onError arrives.
     */
    @Override
    public void inProgress(float progress, long total) {

    }

    @Override
    public void onError(Call call, Exception e) {
        message .setStatus(MqttMessage.Status.FAIL);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(Object response) {
        onDownloaded((File)response);
    }
    public void onDownloaded(File file){
        String path = file.getAbsolutePath();
        Log.d("MessageAdapter", "onResponse. " + file.getAbsolutePath());
        // The path is set before SUCCESS so the redraw that follows sees both values together.
        message.setSourceRealPath(path);
        message.setStatus(MqttMessage.Status.SUCCESS);
        adapter.notifyDataSetChanged();
    }
}
