/*
 * Turns Android battery broadcasts into a four-step charge level plus a charging flag and forwards
 * them to Lua as the sysElectirc event. onReceive computes the step, callRateToLua drops repeats
 * by comparing them with the last values sent, and callLua sends the JSON and records those
 * values.
 */
package com.lanveria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.lanveria.entity.luaManager.CallLuaManager;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class BatteryReceiver extends BroadcastReceiver {
	public static final String KEY_SYS_ECECTIRC="sysElectirc";
	/**
	 * Last step and charging flag sent to Lua; both start at 0, a step value never produced, so
	 * the first valid broadcast is always forwarded.
	 */
	private int lastRate =0;
	private int mLastChargeStatus=0;
	private void callLua(int rate,int chargeStatus){
		Map<String, Integer> m = new TreeMap<String, Integer>();
		m.put("rate", rate);
		m.put("isRechange", chargeStatus);
		CallLuaManager.callLuaEvent(KEY_SYS_ECECTIRC, new JSONObject(m).toString());
		lastRate = rate;
		mLastChargeStatus=chargeStatus;
	}
	/**
	 * Forwards only when the charging flag or the step differs from what was last sent, so level
	 * changes within one step send nothing.
	 */
	private void callRateToLua(int rate,int chargeStatus){
		if (mLastChargeStatus!=chargeStatus) {
			callLua(rate, chargeStatus);
		}else {
			if (lastRate!=rate) {
				callLua(rate, chargeStatus);
			}
		}
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra("level", -1);
		int scale = intent.getIntExtra("scale", -1);
        int status = intent.getIntExtra("status", -1);
        // A full battery counts as charging, so it reports 1.
        boolean isRechange = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int ischarging = isRechange?1:0;
        /*************************
         * 电量信息改变回调
         * @param rate     电量等级  1 - 4等级  参照Android手机电量显示效果
         * @param ischarging  是否充电中    0代表否   其他代表是
         ************************/
        if (level >= 0 && scale > 0) {
	        // Example: level 35, scale 100 gives 0.35, which is under 0.4 and maps to step 2; 0.8
	        // or more is step 4.
	        float f=((float)level)/scale;
	        if (f<0.1f) {
	        	callRateToLua(1,ischarging);
	        	
	        }else if(f<0.4f){
	        	callRateToLua(2, ischarging);
	        } else if(f<0.8f){
	        	callRateToLua(3,ischarging);
	        }else {
	        	callRateToLua(4,ischarging);
	        }
		}

	}

}
