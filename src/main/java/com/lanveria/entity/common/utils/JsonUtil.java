/*
 * Builds JSON text by hand from a key-value map. Callers put entries, then toString walks the map
 * and recurses into nested maps and lists, handing the same type flag down to each nested
 * instance. Every key and every non-container value passes through unicode for escaping, and the
 * type flag decides whether printable characters stay literal. getToUnicode is a separate escaping
 * routine that toString does not call.
 */
package com.lanveria.entity.common.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtil {	
	/**
	 * The map given to a constructor is stored as is, so put writes straight into the caller's map
	 * and key order in the output follows that map's iteration order.
	 */
	private Map<String,Object> map;
	private int type;
	
	public JsonUtil() {
		map = new HashMap<String, Object>();
	}

	public JsonUtil(Map map) {
		this.map = map;
	}
	public JsonUtil(Map map,int type) {
		this.map = map;
		this.type = type;
	}
	
	public void put(String key,Object obj){
		map.put(key, obj);
	}
	
	public String toString() {
		if (map.isEmpty()) {
			return "{}";
		}
		
		// Built by string concatenation, one key/value pair plus a trailing comma per entry; the
		// comma after the last pair is dropped at the end.
		String str = "{";
		Set<String> set = map.keySet();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object valueObj = map.get(key);
			// Computed before the type branches because both the nested-JsonUtil branch and the
			// plain-value branch use this text.
			String value = valueObj.toString();
			str += "\"" + unicode(key) + "\"" + ":";
			if (valueObj instanceof JsonUtil) {
				str += value;
			}else if (valueObj instanceof Map) {
				// A nested Map is wrapped in a new JsonUtil that shares the same type, so the
				// escaping mode holds at every depth.
				str += new JsonUtil((Map) valueObj,type).toString();
			} else if (valueObj instanceof List) {
				str += "[";
				Iterator<?> ite = ((List) valueObj).iterator();
				while (ite.hasNext()) {
					Object values = ite.next();
					// Maps inside a list become objects, and anything else becomes a quoted
					// string, so a list of 1 and 2 comes out as ["1","2"].
					str += (values instanceof Map ? new JsonUtil((Map) values,type).toString()
							: "\"" + unicode(String.valueOf(values)) + "\"") + ",";
				}
				// 去掉末尾多余的","，空list时保留"["
				if (str.endsWith(",")) {
					// For list a, b the text ends ["a","b", so this strips the last comma; an
					// empty list has no comma and yields [].
					str = str.substring(0, str.length() - 1);
				}
				str += "]";
			}else if(valueObj instanceof byte[]){				
				// Byte arrays are never serialised; they always appear as an empty string value.
				str += "\"" +  "\"";							
			}else if (valueObj instanceof List) {
				str += "[";
				Iterator<Map<String, String>> ite = ((List) valueObj).iterator();
				while (ite.hasNext()) {
					Map<String, String> values = ite.next();
					str += new JsonUtil((Map) valueObj,type).toString() + ",";
				}
				str = str.substring(0, str.length()) + "]";
			} else {
				// All remaining values are quoted, so an Integer 5 is written as "5" and Boolean
				// true as "true".
				str += "\"" + unicode(value) + "\"";
			}
			str += ",";
		}
		// The early return for an empty map guarantees at least one trailing comma here, so
		// cutting one character always removes a comma.
		str = str.substring(0, str.length() - 1) + "}";

		return str;
	}
	
	public String unicode(String str) {
	    if (str == null || str.length() == 0) {
	        return "";
	    }

	    StringBuilder sb = new StringBuilder();
	    char c;
	    for (int i = 0; i < str.length(); i++) {
	        c = str.charAt(i);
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
	            	if ( (0x20 <= c && type != 1)  ) {
	                    sb.append(c);
	                }else{
	                	String s = Integer.toHexString(c);
	                	sb.append("\\u");
	                	for(int k = 0; k < 4 - s.length(); k++) {
	                		sb.append('0');
	                	}
	                	sb.append(s.toUpperCase());
	                } 
	        }
	    }
	    return sb.toString();
	}
	
	/**
	 * 返回编码后的字符串
	 */
	public String getToUnicode(String instr) {
        StringBuilder out = new StringBuilder();    
        for (int i=0; i<instr.length(); i++) {
            char c = instr.charAt(i);
            if(c > 0x80)
            {
            	out.append("\\u").append(String.format("%04x", (int) c)); 
            }
            else
            	out.append("\\").append(c);//输出  
        }  
        return out.toString(); 
    } 
			
}
