/*
 * Opens the image browser for a clicked image message, passing its resolved local path as a
 * one-element imagePaths array.
 */
package com.lanveria.customer.service.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanveria.customer.service.activity.LanveriaImageBrowser;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;

class ImageClickListener implements View.OnClickListener {
    final  ChatAdapter adapter;
    final  MqttMessage message;
    ImageClickListener(ChatAdapter adapter,MqttMessage message){
        this.adapter = adapter;
        this.message = message;
    }
    @Override
    public void onClick(View v) {
        String path = message.getSourceRealPath(adapter.activity);
        // A null or empty path means there is no local file to show, so the click is ignored.
        if(!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(adapter.activity, LanveriaImageBrowser.class);
            intent.putExtra("imagePaths", new String[]{path});
            adapter.activity.startActivity(intent);
        }
    }
}
