/*
 * Runnable that reads the recorder's current amplitude and sets the volume icon from it. It then
 * posts startRecordRunnable to the activity's handler with a 300 ms delay.
 */
package com.lanveria.customer.service.activity;

class VipChatVolumeRunnable implements Runnable {

    final VipChatActivity activity;

    VipChatVolumeRunnable(VipChatActivity vipChatActivity) {
        activity = vipChatActivity;
    }

    public void run() {
        double amplitude = activity.voiceRecorder.getAmplitude();
        activity.setVoiceAmplitudeIcon(amplitude);
        activity.handler.postDelayed(activity.startRecordRunnable, 300L);
    }

}
