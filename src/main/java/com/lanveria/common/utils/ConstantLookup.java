package com.lanveria.common.utils;

import java.lang.reflect.Field;

/**
 * Reads a public static constant of a class by its name, as PHPCMDConstants.init picks the
 * server group named after the login method (SINA_URL, SINA_SID, ...). A class without a field of
 * that name gives null (or 0).
 */
public class ConstantLookup {

	public static String getStaticString(Class<?> clazz, String name) {
		Object value = getStatic(clazz, name);
		return value instanceof String ? (String) value : null;
	}

	public static int getStaticInt(Class<?> clazz, String name) {
		Object value = getStatic(clazz, name);
		return value instanceof Integer ? (Integer) value : 0;
	}

	private static Object getStatic(Class<?> clazz, String name) {
		try {
			Field field = clazz.getField(name);
			return field.get(null);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}
}
