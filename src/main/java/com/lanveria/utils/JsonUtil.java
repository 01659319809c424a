package com.lanveria.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将一个map自动组织成json字符串
 * 
 */
public class JsonUtil {

	@SuppressWarnings("rawtypes")
	private Map map;
	/**
	 * 1 makes unicode escape all non-special characters; any other value escapes only control
	 * characters.
	 */
	private int type = 0;

	public JsonUtil() {
		map = new HashMap();
	}

	@SuppressWarnings("rawtypes")
	public JsonUtil(Map map) {
		this.map = map;
	}

	@SuppressWarnings("rawtypes")
	public JsonUtil(Map map, int type) {
		this.map = map;
		this.type = type;
	}

	public String getToUnicode(String data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			if (c <= 128) {
				sb.append("\\").append(c);
			} else {
				sb.append("\\u").append(String.format("%04x", (int) c));
			}
		}
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	public void put(String key, Object value) {
		map.put(key, value);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public String toString() {

		// An empty map gives "{}".
		if (map.isEmpty()) {
			return "{}";
		} else {
			String str = "{";
			for (Object obj : map.keySet()) {
				Object value = map.get(obj);
				// Values must be non-null, since toString() runs before the type checks; keys must
				// be Strings because of the cast below.
				String svalue = value.toString();
				str += "\"" + unicode((String) obj) + "\":";
				if (value instanceof JsonUtil) {
					str += svalue;
				} else if (value instanceof Map) {
					// type is passed down so that nested objects escape the same way.
					str += new JsonUtil((Map) value,type).toString();
				} else if(value instanceof List){
					// Map elements are written as nested objects, any other element as a quoted string.
					str += "[";
					for(Object item : (List) value){
						str+=(item instanceof Map ? new JsonUtil((Map) item,type).toString()
								: "\"" + unicode(String.valueOf(item)) + "\"")+",";
					}
					// Drops the trailing comma unless the list is empty, so ["x","y"] stays valid
					// and an empty list gives [].
					str = (((List) value).isEmpty() ? str : str.substring(0, str.length()-1))+"]";
				} else if (value instanceof byte[]) {
					str += "\"" + "" + "\"";
				} else if (value instanceof List) {
					str += "[";

					List<Map> list = (List<Map>)value;

					for(int i = 0,len = list.size();i < len;i++){
						str += new JsonUtil((Map)value,type).toString()+",";
					}

					str = str.substring(0, str.length()) + "]";
				} else {
					str += "\"" + unicode(svalue) + "\"";
				}
				str += ",";
			}
			// Each entry ends with a comma; the last one is cut off when the closing brace is
			// added.
			str = str.substring(0, str.length() - 1) + "}";
			return str;
		}
	}

	public String unicode(String s) {
		// A null or empty string becomes "", which makes a null key write "":.
		if (s==null || s.length()==0) 
			return "";

		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c){
				case '\"':
					sb.append("\\\"");
					break;
				case '\\':
					sb.append("\\\\");
					break;
				case '/':
					sb.append("\\/");
					break;
				case '\b':
					sb.append("\\b");
					break;
				case '\f':
					sb.append("\\f");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				case '\t':
					sb.append("\\t");
					break;
				default:
					//处理不能出现在Json字符串中的字符
					if ( c <= 0x1F || type == 1) {
						String t = Integer.toHexString(c);
						sb.append("\\u");
						for (int i = 0; i < 4 - t.length(); i++) {
							sb.append('0');
						}
						sb.append(t.toUpperCase());
					} else {
						sb.append(c);
					}
					break;
			}
		}
		return sb.toString(); 
	}

}
