package com.lanveria.texaspoker.base.encryption;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义Json对象
 */
public class MyJson {

	private Map<String, Object> content;
	private int type;

	public MyJson() {
		super();
		content = new HashMap<String, Object>();
	}

	/**
	 * The given map is kept by reference, so later changes to it show up in toString.
	 */
	public MyJson(Map content, int type) {
		super();
		this.content = content;
		this.type = type;
	}

	/**
	 * Null or empty input gives an empty string, so a null array element renders as "".
	 */
	private String unicode(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (char c : str.toCharArray()) {
			switch (c) {
			case '\"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '/':
				sb.append("\\/");
				break;
			case '\b':// 退格
				sb.append("\\b");
				break;
			case '\f':// 换页
				sb.append("\\f");
				break;
			case '\n':// 换行
				sb.append("\\n");
				break;
			case '\r':// 回车
				sb.append("\\r");
				break;
			case '\t':// 水平制表
				sb.append("\\t");
				break;
			default:
				if ((c >= 0 && c <= 31) || type == 1) {// 全转码
					String s = Integer.toHexString(c);
					sb.append("\\u");
					for (int j = 0; j < 4 - s.length(); j++) {
						sb.append('0');
					}
					sb.append(s.toUpperCase());
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/** Overwrites the trailing comma with the closing bracket; an empty array just closes. */
	private static void close(StringBuilder jsonStr) {
		if (jsonStr.charAt(jsonStr.length() - 1) == ',') {
			jsonStr.setCharAt(jsonStr.length() - 1, ']');
		} else {
			jsonStr.append(']');
		}
	}

	public void put(String key, Object param) {
		content.put(key, param);
	}

	@Override
	public String toString() {
		// Handled first because the final trim would otherwise cut off the opening brace and
		// return "}".
		if (content.isEmpty()) {
			return "{}";
		}
		String mm = "{";
		for (String key : content.keySet()) {
			Object param = content.get(key);
			String value = "";
			// A null value keeps value empty and falls to the last branch, producing "".
			if (param != null) {
				value = param.toString();
			}
			mm += ("\"" + unicode(key) + "\":");
			// A nested MyJson renders with its own type, while a plain map takes this object's
			// type.
			if (param instanceof MyJson) {
				mm += value;
			} else if (param instanceof Map) {
				mm += new MyJson((Map) param, type).toString();
			} else if (param instanceof byte[]) {
				mm += ("\"\"");
			} else if (param instanceof int[]) {
				StringBuilder jsonStr = new StringBuilder("[");
				for (int i : (int[]) param) {
					jsonStr.append(i + ",");
				}
				close(jsonStr);
				mm += jsonStr.toString();
			} else if (param instanceof long[]) {
				StringBuilder jsonStr = new StringBuilder("[");
				for (long i : (long[]) param) {
					jsonStr.append(i + ",");
				}
				close(jsonStr);
				mm += jsonStr.toString();
			} else if (param instanceof String[]) {
				StringBuilder jsonStr = new StringBuilder("[");
				for (String str : (String[]) param) {
					jsonStr.append(("\"" + unicode(str) + "\","));
				}
				close(jsonStr);
				mm += jsonStr.toString();
			} else if (param instanceof String[][]) {
				// Each inner array is closed and followed by a comma, then the outer close
				// replaces the last one: {{"a"},{}} gives [["a"],[]].
				StringBuilder jsonStr = new StringBuilder("[");
				for (String[] arr : (String[][]) param) {
					jsonStr.append("[");
					for (String str : arr) {
						jsonStr.append(("\"" + unicode(str) + "\","));
					}
					close(jsonStr);
					jsonStr.append(",");
				}
				close(jsonStr);
				mm += jsonStr.toString();
			} else {
				mm += ("\"" + unicode(value) + "\"");
			}
			mm += ",";
		}
		// Drops the comma after the last pair before closing the object.
		return mm.substring(0, mm.length() - 1) + "}";
	}
}
