/*
 * Delivers Java results and events to Lua. Each public method queues work on the Lua thread, which
 * writes the event key and its result into AppActivity dicts and then calls a Lua function by
 * name. callLuaEvent answers Lua requests through event_call, and nativeCallLuaEvent raises
 * Java-started events through native_call_event.
 */
package com.lanveria.entity.luaManager;

import com.lanveria.activity.GameActivity;
import com.lanveria.made.AppActivity;
import com.lanveria.utils.LogUtil;

public class CallLuaManager {

	public static final String kCallEvent = "LuaEventCall"; // 调用事件的key值
	public static final String kCallResult = "CallResult"; // 调用结果的key值
	/*
	 * kNativeCallEvent java层通知lua层一些事件，java层每次调用都设置　
	 * AppActivity.dict_set_string("NativeCallLua", "NativeCallLua", key); key
	 * 即具体的事件
	 */
	public static final String kNativeCallEvent = "NativeCallLua";

	public static final String kCallMethod = "event_call";
	public static final String kNativeCallMethod = "native_call_event";

	// 返回结果key值后缀
	public static final String kResultPostfix = "_result";

	/**
	 * 在lua线程中将java层的结果返回给lua层
	 * 
	 * @param key
	 *            事件标记
	 * @param value
	 *            事件的结果值
	 */
	public static void callLuaEvent(String key, String value) {
		final String tmpKey = key;
		final String tmpValue = value;
		// The arguments are copied into finals so the anonymous Runnable can capture them. The
		// dict writes and call_lua run later on the Lua thread, not on the caller's thread.
		GameActivity.mGameActivity.runOnLuaThread(new Runnable() {

			@Override
			public void run() {
				luaCallEvent(tmpKey, tmpValue);
			}
		});
	}

	/**
	 * 将结果写入dict并调用lua层的event_call
	 * 
	 * @param key
	 * @param value
	 */
	private static void luaCallEvent(String key, String value) {
		LogUtil.d(key, "获取数据成功： " + key + ":" + value);
		// The dicts are filled before call_lua, so Lua finds them when event_call runs. For
		// example, key "a" with value "x" gives dict "a" holding CallResult 0 and "a_result" =
		// "x".
		AppActivity.dict_set_string(kCallEvent, kCallEvent, key);
		if (value != null) {
			AppActivity.dict_set_int(key, kCallResult, 0);
			AppActivity.dict_set_string(key, key + kResultPostfix, value);
		} else {
			// A null value signals failure with CallResult 1 and writes no result string.
			AppActivity.dict_set_int(key, kCallResult, 1);
		}
		AppActivity.call_lua(kCallMethod);
	}

	private static void nativeCallEvent(String key, String value) {
		LogUtil.d(key, "获取数据成功： " + key + ":" + value);
		AppActivity.dict_set_string(kNativeCallEvent, kNativeCallEvent, key); //将事件设置到dict
		if (value != null) {
			AppActivity.dict_set_int(key, kCallResult, 0); //返回 0 表示成功
			AppActivity.dict_set_string(key, key + kResultPostfix, value); //返回java层结果到lua层的dict去
		} else {
			AppActivity.dict_set_int(key, kCallResult, 1);
		}
		AppActivity.call_lua(kNativeCallMethod); //调用lua层
	}

	public static void nativeCallLuaEvent(String key, String value) {
		final String tmpKey = key;
		final String tmpValue = value;
		GameActivity.mGameActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				nativeCallEvent(tmpKey, tmpValue);
			}
		});
	}
}
