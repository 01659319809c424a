/*
 * Dispatches Lua requests to Java methods by reflection. callEvent reads a class name and a method
 * name from the LuaCallEvent dict, reads the call's settings from a dict named after them, and
 * then runs the call at once or posts it to AppActivity's handler. The target method takes two
 * Strings, the group key and the parameter. This matches methods such as setMttAlarmNotify(key,
 * value), which reply through CallLuaManager.callLuaEvent under that key.
 */
package com.lanveria.entity.luaManager;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lanveria.made.AppActivity;
import com.lanveria.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LuaCallManager {

	private static LuaCallManager luaCallManager;
	public static final String kLuaCallEvent = "LuaCallEvent";
	public static final String kLuaCallObject = "LuaCallObject";
	public static final String kLuaCallMethod = "LuaCallMethod";
	public static final String kLuaCallParam = "LuaCallParam"; //lua调用native的方法时的参数
	public static final String kLuaCallResponse = "LuaCallResponse"; //分组的组号
	public static final String kLuaCallSync = "LuaCallSync"; //是否同步调用，１表示同步

	public static final String TAG = "LuaCallManager";

	public static final int HANDLER_LUA_EVENT = 999;

	public static LuaCallManager getManager() {
		if (luaCallManager == null) {
			luaCallManager = new LuaCallManager();
		}
		return luaCallManager;
	}

	/**
	 * lua 调用 java 方法
	 */
	public void callEvent() {
		String classObject = AppActivity.dict_get_string(kLuaCallEvent, kLuaCallObject); //获取要调用的class对象
		String classMethod = AppActivity.dict_get_string(kLuaCallEvent, kLuaCallMethod);
		if (classObject != null && classMethod != null) {
			// This builds the per-call dict name by turning dots into underscores: object
			// com.x.Foo with method bar gives com_x_Foo_bar. Lua must write the param, the sync
			// flag and the group key under that same name.
			String prefix = classObject.replace(".", "_") + "_" + classMethod;
			String paramString = AppActivity.dict_get_string(prefix, kLuaCallParam); //获取组所保存的参数
			// The sync flag is 0 when absent, so only an explicit 1 runs the call immediately on
			// the thread that called callEvent.
			int sync = AppActivity.dict_get_int(prefix, kLuaCallSync, 0); //获取是否同步调用标志
			String groupKey = AppActivity.dict_get_string(prefix, kLuaCallResponse); //获取分组key
			if (sync == 1) { //同步调用,则在lua线程中执行
				runByLuaThread(classObject, classMethod, groupKey, paramString);
			} else { //异步调用，则交给handler处理
				// On the async path, the handler receives code 999 and a bundle with keys object,
				// method, param and groupKey, and performs the call later.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("object", classObject);
				bundle.putString("method", classMethod);
				bundle.putString("param", paramString);
				bundle.putString("groupKey", groupKey);
				msg.what = HANDLER_LUA_EVENT;
				msg.setData(bundle);
				AppActivity.getHandler().sendMessage(msg);
			}
		} else {
			Log.e(TAG, "Expection: object or method is null!");
		}
	}

	/**
	 * 通过反射机制指定的java类，在lua线程中执行指定的方法
	 * @param objectName
	 * @param methodName
	 * @param groupKey
	 * @param param
	 */
	public void runByLuaThread(String objectName, String methodName, String groupKey, String param) {
		runReflectObject(objectName, methodName, groupKey, param);
	}

	/**
	 * 在java主线程中执行指定java类的指定方法
	 * @param objectName
	 * @param methodName
	 * @param groupKey
	 * @param param
	 */
	public void runByUIThread(String objectName, String methodName, String groupKey, String param) {
		runReflectObject(objectName, methodName, groupKey, param);
	}

	/**
	 * 通过java反射机制调用指定对象的方法
	 * @param objectName java类
	 * @param methodName 指定java类的某个方法
	 * @param groupKey 分组key
	 * @param param 数据对象
	 */
	private void runReflectObject(String objectName, String methodName, String groupKey, String param) {
		try {
			LogUtil.d(TAG, "objName = " + objectName + " ;methodName = " + methodName + " ;groupKey = " + groupKey + ";param = " + param);
			//通过反射方式调用指定对象的方法
			Class<?> clazz = Class.forName(objectName);
			Field[] field = clazz.getDeclaredFields();
			// A fresh instance is made through the no-argument constructor on every call, so
			// instance fields don't carry over between calls.
			Object object = clazz.newInstance();
			// getMethod finds only public methods with exactly (String, String), including
			// inherited ones. groupKey is passed first.
			Method method = clazz.getMethod(methodName, new Class[] { String.class, String.class });
			method.invoke(object, groupKey, param);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
