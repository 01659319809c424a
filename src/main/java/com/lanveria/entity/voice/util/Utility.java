/*
 * Static helpers for assertions, lenient array reads, near-zero float tests, null-or-empty checks
 * and conditional in-place reversal of int and long arrays.
 */
package com.lanveria.entity.voice.util;

import android.graphics.Bitmap;

import java.util.Collection;

public class Utility {
	public static void assertTrue(boolean condition){
		if (!condition){
			throw new AssertionError();
		}
	}
	
	public static void assertTrue(boolean condition,String message,Object ... args){
		if (!condition){
			// The message is formatted only when arguments are given, so a message containing % is
			// used literally without them.
			throw new AssertionError(args.length != 0?String.format(message, args):message);
		}
	}
	
	public static int getInt(int[] values,int index,int defaultValue){
		int value = defaultValue;
		try {
			value = values[index];
		} catch (Exception e) {
		}
		return value;
	}
	
	public static int getInt(String[] values,int index,int defaultValue){
		// Any exception (index out of range, null array, non-numeric text) leaves the default;
		// getInt(new String[]{"7","x"}, 1, 0) returns 0.
		int value = defaultValue;
		try {
			value = Integer.parseInt(values[index]);
		} catch (Exception e) {
		}
		return value;
	}
	public static boolean isAlmostZero(float d){
		// NaN is not below zero and fails the comparison, so it returns false; -0.000005f becomes
		// 0.000005f and returns true.
		float z = d < 0?-d:d;
		return z < 0.00001f;
	}
	public static boolean isNullOrEmpty(Bitmap bmp){
		return bmp == null || bmp.isRecycled();
	}
	@SuppressWarnings("unchecked")
	public static <T> boolean isNullOrEmpty(T obj){
		// Dispatches on the runtime type; any other object, arrays included, is empty only when
		// null.
		if (obj instanceof Bitmap){
			return isNullOrEmpty((Bitmap)obj);
		}else if (obj instanceof String){
			return isNullOrEmpty(((String)obj));
		}else if (obj instanceof Collection<?>) {
			return isNullOrEmpty(((Collection<?>) obj));
		} 
		return obj == null;
	}
	public static boolean isNullOrEmpty(String str){
		return str == null || str.length() == 0;
	}
	
	public static <T> boolean isNullOrEmpty(Collection<T> collection){
		return collection == null || collection.size() == 0;
	}
	
	public static <T> boolean isNullOrEmpty(T[] array){
		return array == null || array.length == 0;
	}
	
	// Reverses the array unless its first element is greater than its second.
	public static void swapifNeed(int[] ff){
		// An int[] is not a T[], so this uses the generic check and only null returns early;
		// lengths 0 and 1 pass on, but the loop does nothing.
		if (isNullOrEmpty(ff)) {
			return;
		}
		if (ff.length > 1) {
			if (ff[0] <= ff[1]) {
		
			}else{
				return;
			}
		}
		
		// Each element swaps with its mirror and the middle of an odd length stays put; equal
		// first elements also reverse, and only the first pair is tested, so {1,5,2} becomes
		// {2,5,1}.
		for (int i = 0; i < ff.length/2; i++) {
			int tmp = ff[i]; 
			ff[i] = ff[ff.length - 1 - i];
			ff[ff.length - 1 - i] = tmp;
		}
	}
	
	// Reverses the array unless its first element is greater than its second.
	public static void swapifNeed(long[] ff){
		// As in the int version, only null returns early here.
		if (isNullOrEmpty(ff)) {
			return;
		}
		if (ff.length > 1) {
			if (ff[0] <= ff[1]) {
		
			}else{
				return;
			}
		}
		
		for (int i = 0; i < ff.length/2; i++) {
			long tmp = ff[i]; 
			ff[i] = ff[ff.length - 1 - i];
			ff[ff.length - 1 - i] = tmp;
		}
	}
}
