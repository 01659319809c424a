/*
 * Vibrates the device briefly; setshake is a (key, value) entry point that ignores both arguments.
 */
package com.lanveria.entity.sysInfo;

import android.content.Context;
import android.os.Vibrator;

import com.lanveria.activity.GameActivity;

public class SystemSettings {
	
	public static void setShakeSwitch(){
		Vibrator vibrator = (Vibrator) GameActivity.mGameActivity.getSystemService(Context.VIBRATOR_SERVICE);
		// Pulse length in milliseconds.
		long milliseconds = 10;
		vibrator.vibrate(milliseconds);
		
	}
    
    /*setting 设置震动 */
    public void setshake(String key,String value) {
    	 setShakeSwitch();
    }

}
