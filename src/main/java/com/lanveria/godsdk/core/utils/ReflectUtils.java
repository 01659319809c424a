/*
 * Loads classes by name and builds objects or calls methods on them through reflection. A null
 * types or args array stands for an empty one. invokeMethod unwraps InvocationTargetException, so
 * callers catch the called method's own exception rather than the reflection wrapper.
 */
package com.lanveria.godsdk.core.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** GodSDK reaches its plugins by class and method name; a plugin's own exception is thrown on. */
public class ReflectUtils {

	public static Class<?> getClass(String className) throws ClassNotFoundException {
		return Class.forName(className);
	}

	public static Object constructObject(Class<?> cls, Class<?>[] types, Object[] args) throws Exception {
		// getDeclaredConstructor also finds non-public constructors, and setAccessible lets them
		// be called. getMethod below finds only public methods, inherited ones included.
		Constructor<?> c = cls.getDeclaredConstructor(types == null ? new Class<?>[0] : types);
		c.setAccessible(true);
		return c.newInstance(args == null ? new Object[0] : args);
	}

	public static Method getMethod(String className, String methodName, Class<?>[] types) throws Exception {
		return getClass(className).getMethod(methodName, types == null ? new Class<?>[0] : types);
	}

	public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object target, Object[] args) throws Exception {
		return invokeMethod(getClass(className), methodName, types, target, args);
	}

	public static Object invokeMethod(Class<?> cls, String methodName, Class<?>[] types, Object target, Object[] args) throws Exception {
		Method m = cls.getMethod(methodName, types == null ? new Class<?>[0] : types);
		try {
			return m.invoke(target, args == null ? new Object[0] : args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// A cause that is an Error rather than an Exception can't be thrown as Exception here,
			// so the wrapper is rethrown instead.
			throw cause instanceof Exception ? (Exception) cause : e;
		}
	}
}
