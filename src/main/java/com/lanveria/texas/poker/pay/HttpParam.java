/*
 * Builds HTTP query strings of the form "?k1=v1&k2=v2" from name/value pairs. The static methods
 * take a HashMap; an instance instead collects pairs through appendParam and renders them with
 * toHttpSuffix, or with toHttpJoinedUrl, which puts the stored apiLink in front.
 */
package com.lanveria.texas.poker.pay;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class HttpParam {
	private String apiLink = null;
	/**
	 * Names go in lParams and values in rParams, paired by position; appendParam adds to both, so
	 * the two lists stay the same length.
	 */
	private LinkedList<String> lParams = null;
	private LinkedList<String> rParams = null;
	public HttpParam() {
		lParams = new LinkedList<String>();
		rParams = new LinkedList<String>();
	}
	public HttpParam(String apiLink) {
		this();
		this.apiLink = apiLink;
	}
	public static String getHttpJoinedUrl(String apiLink,HashMap<String, String> items){
		return apiLink+toHttpSuffix(items);
	}
	/**
	 * Pairs come out in the HashMap's iteration order, not insertion order. An empty map returns
	 * just "?".
	 */
	public static String toHttpSuffix(HashMap<String, String> items){
		Iterator<String> it = items.keySet().iterator();
		String t = "?";
		StringBuilder sb = new StringBuilder(t);
		if (it.hasNext()) {
			String key = it.next();
			sb.append(key).append("=")
			.append(items.get(key));
		}
		while(it.hasNext()){
			String key = it.next();
			sb.append("&").append(key).append("=").append(items.get(key));
		}
		return sb.toString();
	}
	public void appendParam(String lParam,String rParam){
		lParams.add(lParam);
		rParams.add(rParam);
	}
	public String toHttpJoinedUrl(){
		return apiLink+toHttpSuffix();
	}

	/**
	 * For example, appendParam("a","1") then appendParam("b","2") gives "?a=1&b=2". The first pair
	 * is written without a leading "&".
	 */
	public String toHttpSuffix(){
		Iterator<String> lIt = lParams.iterator();
		Iterator<String> rIt = rParams.iterator();
		String t = "?";
		StringBuilder sb = new StringBuilder(t);
		if(lIt.hasNext()&&rIt.hasNext()){
			String lStr = lIt.next();
			String rStr = rIt.next();
			sb.append(lStr).append("=").append(rStr);
		}
		while(lIt.hasNext()&&rIt.hasNext()){
			String lStr = lIt.next();
			String rStr = rIt.next();
			sb.append("&").append(lStr).append("=").append(rStr);
		}
		return sb.toString();
	}
}
