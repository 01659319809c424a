/*
 * Feeds raw socket packets into shared SystemInfo state, but only when UtilTool.isBackground() is
 * true and the name contains "room" or "ccGate". A lone 0x30 byte sets gameSocketStatus to 1,
 * while any multi-byte payload resets it to 0 and goes to RoomPacketProcesser.pro.
 */
package com.lanveria.made;

import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.socket.RoomPacketProcesser;
import com.lanveria.utils.LogUtil;
import com.lanveria.utils.UtilTool;

public class AppSocket {

	private static final String TAG = "AppSocket";

	public static void OnPacket(String name ,byte[] data){
		if(UtilTool.isBackground()){
			// Other one-byte payloads fall through with no effect.
			if(name==null||(!name.contains("room")&&!name.contains("ccGate")))return;
			if(data!=null){
				if(data.length==1){
					 if(byteArrayToHexStr(data).equals("30")){
						 LogUtil.d(TAG,"socket is close");
						 SystemInfo.gameSocketStatus=1;
					 }
				}else{
					// Only payloads of 13 bytes or more refresh lastSocketTime, and shorter ones
					// are still forwarded.
					if(data.length>=13){
						 long curTime=System.currentTimeMillis();
						 LogUtil.d(TAG, "socket_debug ----------- curTime = "+ curTime);
						 SystemInfo.lastSocketTime=curTime;
					}
					 SystemInfo.gameSocketStatus=0;
					 RoomPacketProcesser.pro(data);
				}
			}
		}
	}
	private static String byteArrayToHexStr(byte b[]) {
        StringBuilder hs = new StringBuilder(b.length * 2);
        for (Byte i : b) {
           // Masking with 0xff keeps negative bytes at two hex digits, so -1 gives "ff".
           hs.append(String.format("%02x", i & 0xff));
        }
        return hs.toString();
    }
}
