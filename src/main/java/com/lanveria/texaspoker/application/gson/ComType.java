/*
 * Two communication types, qq and sina, each returning its own name from getValue.
 */
package com.lanveria.texaspoker.application.gson;

public enum ComType {
	qq("qq"),sina("sina");
	
	private final String value;
	private ComType(String s) {value = s;}
	public String getValue(){
		return value;
	}
}
