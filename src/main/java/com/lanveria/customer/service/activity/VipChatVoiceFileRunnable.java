/*
 * Runnable that checks that the given recording file can be opened, then passes it to the
 * activity's uploadVoiceFile as a VOICE message.
 */
package com.lanveria.customer.service.activity;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class VipChatVoiceFileRunnable implements Runnable {

    final VipChatActivity activity;
    final File file;

    VipChatVoiceFileRunnable(VipChatActivity vipChatActivity, File file1) {
        activity = vipChatActivity;
        file = file1;
    }

    public void run() {
        try {
            // Opening the file fails early if the recording does not exist
            new FileInputStream(file).close();
            activity.uploadVoiceFile(file, MqttMessage.Type.VOICE);
        } catch (FileNotFoundException filenotfoundexception) {
            filenotfoundexception.printStackTrace();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

}
