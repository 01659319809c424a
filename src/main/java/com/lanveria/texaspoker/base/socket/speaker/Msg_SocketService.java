/*
 * Android service that opens the socket connection for the current player when it is created and
 * closes it when destroyed. It keeps LanveriaApp.isMsgServiceRunning in step with its lifecycle,
 * and onBind returns null, so clients can start it but not bind to it.
 */
package com.lanveria.texaspoker.base.socket.speaker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.common.AppLog;

//消息接收服务，用于在后台接收服务器发送的消息
public class Msg_SocketService extends Service {
	private final String TAG = "Service---->";
	
	@Override
	public IBinder onBind(Intent intent) {
		AppLog.i(TAG, "onBind");
		return null;
	}

	//初始化Service组件时被调用
	@Override
	public void onCreate() {
		AppLog.i(TAG, "onCreate");
		// Connects only for a positive user id; otherwise the service runs without a connection.
		if (PlayerData.getInstance().getUserId()>0){
			SocketManager.getInstance().connect(PlayerData.getInstance().getUserId(), (short) 0);
		}
		super.onCreate();
	}

	//销毁Service时被调用，做清理工作
	@Override
	public void onDestroy() {
		AppLog.i(TAG, "onDestroy");
		LanveriaApp.isMsgServiceRunning = false;
		SocketManager.getInstance().close();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		AppLog.i(TAG, "onStart");
		super.onStart(intent, startId);
		// A null intent, as on a system restart with no pending intent, stops the service right
		// away.
		if (intent == null) {
			stopSelf();
		}
	}

	//标记Service正在运行
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.i(TAG, "onStartCommand");
		// The flag is set before super.onStartCommand, whose default calls onStart; so a null
		// intent can set the flag and then stop the service.
		LanveriaApp.isMsgServiceRunning = true;
		return super.onStartCommand(intent, flags, startId);
	}

}
