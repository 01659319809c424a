/*
 * Lets any thread hand a callback to the main thread: a subclass instance is wrapped in an android
 * Message whose what is the instance's id, and the shared main-looper handler then calls onMsg(id,
 * obj) on that thread. Only ids in [100, 16777215) are delivered.
 */
package com.lanveria.entity.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息中转封装类
 * 
 * @Brief 封装消息抽象类，用于跨类消息传递。
 */
public abstract class Msg {
	@Deprecated
	public int id;
	public Object obj;
	
	/**
	 * 消息id应该不小于MSG_APP_LEAST，小于MSG_APP_END；未指定id时使用MSG_APP_BEGIN。
	 */
	@Deprecated
	public static final int MSG_APP_BEGIN = 0xC8; //200
	@Deprecated
	public static final int MSG_APP_LEAST = 0x64; //100
	@Deprecated
	public static final int MSG_APP_END = 0xFFFFFF; //16777215

	/**
	 * @param id
	 *            消息id，不在 [100, 16777215) 范围内时不设置id和参数
	 * @param obj
	 *            消息附带参数
	 */
	@Deprecated
	public Msg(int id, Object obj) {
		// Outside that range nothing is assigned, so id stays 0 and obj stays null, and posting
		// this instance then delivers nothing.
		if(id >= MSG_APP_LEAST && id < MSG_APP_END) {
			this.id = id;
			this.obj = obj;
		}
	}
	
	public Msg(Object obj) {
		if(obj == null) {
			this.obj = obj;
			this.id = MSG_APP_BEGIN;
			return;
		}
		// An Integer argument serves as both id and parameter: new Msg(150) arrives as onMsg(150,
		// 150), while new Msg(5) gets id 5 and the handler skips it.
		if(obj instanceof Integer)
		{
			this.id = (Integer) obj;
			this.obj = obj;
		}else {
			this.obj = obj;
			this.id = MSG_APP_BEGIN;
		}
	}

	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what >= MSG_APP_LEAST && msg.what < MSG_APP_END)
			{
				Msg _msg = (Msg) msg.obj;
				_msg.onMsg(msg.what, _msg.obj);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 消息响应操作
	 * 
	 * @param msgID
	 *            消息ID
	 * @param param
	 *            消息携带参数，由构造方法传入。
	 */
	public abstract void onMsg(int msgID, Object param);

	/**
	 * 发送消息到主线程处理
	 */
	public void post() {
		handler.sendMessage(handler.obtainMessage(id, this));
	}

	/**
	 * 延时发送消息
	 * 
	 * @param millis
	 *            延时时间
	 */
	public void post(long millis) {
		// millis is counted from now, and the message goes to the same main-thread handler as
		// post().
		handler.sendMessageDelayed(handler.obtainMessage(id, this), millis);
	}
}
