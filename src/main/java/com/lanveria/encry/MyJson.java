/*
 * Builds a JSON object string from a Map by hand. It recurses into nested MyJson and Map values
 * and writes int[], String[] and String[][] values as JSON arrays. byte[] values become empty
 * strings, and any other value is written as its quoted toString text. Keys and strings are
 * escaped by unicode, whose output depends on the platform type, and key order follows the map's
 * iteration order.
 */
package com.lanveria.encry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyJson {
	private Map content;
	/**
	 * Platform type is passed on to nested maps, and only the value 1 changes escaping; the
	 * no-argument constructor leaves it at 0.
	 */
	private int type;

	public MyJson() {
		content = new HashMap();
	}

	public MyJson(Map map, int platformType) {
		content = map;
		type = platformType;
	}

	private String unicode(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer();

		char chars[] = s.toCharArray();
		int chars_length = chars.length;
		for (int i = 0; i < chars_length; i++) {
			char c = chars[i];
			switch (c) {
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '/':
				sb.append("\\/");
				break;
			default:
				if ((c >= 0 && c <= 31) || type == 1) {
					String chs16 = Integer.toHexString(c);
					sb.append("\\u");
					for (int j = 0; j < 4 - chs16.length(); j++) {
						sb.append('0');
					}
					sb.append(chs16.toUpperCase());
				} else {
					sb.append(c);
				}
				break;
			}
		}
		return sb.toString();
	}

	/** Overwrites the trailing comma with the closing bracket; an empty array just closes. */
	private static void close(StringBuilder sb) {
		// Called after each array's elements: "[1,2," becomes "[1,2]", and an empty array "["
		// becomes "[]".
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.setCharAt(sb.length() - 1, ']');
		} else {
			sb.append(']');
		}
	}

	public void put(String key, Object value) {
		content.put(key, value);
	}

	/**
	 * 获取json型的字符串。
	 * 
	 * @return json型字符串
	 */
	@Override
	public String toString() {
		String jsonstr = "";
		if (!content.isEmpty()) {
			jsonstr += "{";
			Set keys = content.keySet();
			String inStr;
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				Object value = content.get(key);
				// toString is called before the type checks, so a null value throws
				// NullPointerException.
				inStr = value.toString();
				jsonstr += "\"" + unicode(key) + "\":";
				if (value instanceof MyJson) {
					jsonstr += inStr;
				} else if (value instanceof Map) {
					// Nested maps keep this object's platform type, so escaping is the same at
					// every depth.
					inStr = new MyJson((Map) value, type).toString();
					jsonstr += inStr;
				} else if (value instanceof byte[]) {
					jsonstr += "\"\"";
				} else if (value instanceof int[]) {
					int[] tmpArray = (int[]) value;
					StringBuilder sb = new StringBuilder("[");
					for (int tmpValue : tmpArray) {
						sb.append(tmpValue + ",");
					}
					close(sb);
					inStr = sb.toString();
					jsonstr += inStr;
				} else if (value instanceof String[]) {
					String[] tmpArray = (String[]) value;
					StringBuilder sb = new StringBuilder("[");
					for (String tmpValue : tmpArray) {
						sb.append("\"" + unicode(tmpValue) + "\",");
					}
					close(sb);
					inStr = sb.toString();
					jsonstr += inStr;
				} else if (value instanceof String[][]) {
					String[][] tmpArray = (String[][]) value;
					StringBuilder sb = new StringBuilder("[");
					for (String[] array : tmpArray) {
						sb.append("[");
						for (String tmpValue : array) {
							sb.append("\"" + unicode(tmpValue) + "\",");
						}
						close(sb);
						// Each inner array is closed and followed by a comma that the outer close
						// replaces, giving [["a"],["b"]].
						sb.append(",");
					}
					close(sb);
					inStr = sb.toString();
					jsonstr += inStr;
				} else {
					jsonstr += "\"" + unicode(inStr) + "\"";
				}
				jsonstr += ",";
			}

			// Drops the comma after the last entry; the non-empty check guarantees at least one
			// entry.
			jsonstr = jsonstr.substring(0, jsonstr.length() - 1);
			jsonstr += "}";
		} else {
			jsonstr += "{}";
		}
		return jsonstr;
	}
}
