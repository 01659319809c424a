/*
 * Keeps one process-wide map from any key to a soft reference, so the garbage collector may drop
 * cached values under memory pressure, plus a list of string markers. tryToGet is the main path:
 * it reads through get, treats recycled bitmaps and empty values as missing, and calls the
 * caller's getter to rebuild and store a value. Map and list access share the one lock array; the
 * markers only record names and never block a thread.
 */
package com.lanveria.entity.voice.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;

public class SoftRefer {
	private byte[] lock = new byte[0];
	private static SoftRefer sInstance;
	private LinkedList<String> sAsyncLoadLocker = new LinkedList<String>();
	private HashMap<Object, SoftReference<?>> mHashRefs  = new HashMap<Object, SoftReference<?>>();
	
	public static interface IBaseGetter<T>{
		public T fromExtSpace();
	}

	private SoftRefer(){
		
	}
	
	public static synchronized SoftRefer getInstance(){
		if (sInstance != null){
			return sInstance;
		}
		sInstance = new SoftRefer();
		return sInstance;
	}
	
	// Cached per class name; created through the constructor matching the argument types.
	public static <T> T getInstanceFromClass(final Class<T> clz,final Object ... args){
		// The key is the class name alone, so a later call with different arguments gets the
		// cached object while its reference survives.
		T obj =  tryToGet(clz.getName(),
				new IBaseGetter<T>() {
					
					@Override
					public T fromExtSpace() {
						T obj = null;
						try {
							Class<?>[] cs = new Class<?>[args.length];
							for (int i = 0; i < args.length; i++) {
								// Lookup uses the arguments' runtime classes, so an Integer
								// argument does not match an int parameter; a null argument throws
								// NullPointerException out of this method.
								cs[i] = args[i].getClass();
							}
							Constructor<T> con = clz.getDeclaredConstructor(cs);
							con.setAccessible(true);
							obj = con.newInstance(args);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
						// After a caught reflection failure null is returned, which tryToGet does
						// not cache, so the next call tries again.
						return obj;
					}
				});
		return obj;
	}
	
	// Returns the cached value, loading and caching it through the getter when missing or recycled.
	public static <T> T tryToGet(Object key, IBaseGetter<T> iget){
		T result = null;
		// A null key, empty string or empty collection yields null without calling the getter.
		if (!Utility.isNullOrEmpty(key)) {
			SoftRefer sInstance = getInstance();
			result = sInstance.<T>get(key);
			if (result instanceof Bitmap){
				if (Utility.isNullOrEmpty(result)) {
					result = null;
					sInstance.remove(key);
				}
			}
			// An empty String or Collection also counts as missing, so such values are rebuilt on
			// every call.
			if (iget != null&&Utility.isNullOrEmpty(result)) {
				sInstance.remove(key);
				result = iget.fromExtSpace();
				if (result != null) {
					sInstance.put(key, result);
				}
			}
		}
		return result;
	}
	
	public void clearLock(){
		synchronized (lock) {
			sAsyncLoadLocker.clear();
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Object key){
		if (Utility.isNullOrEmpty(key)){
			return null;
		}else{
			T result = null;
			synchronized (lock) {
				try {
					SoftReference<?> softRef = (SoftReference<?>) mHashRefs.get(key);
					if (softRef != null) {
						result = (T) softRef.get();
						// A cleared referent reads as null; the stale entry is dropped here.
						if (Utility.isNullOrEmpty(result)) {
							mHashRefs.remove(key);
							result = null;
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				
			}
			
			return result;
		}
	}
	
	public boolean isLocked(String url){
		synchronized (lock) {
			return sAsyncLoadLocker.contains(url);
		}
	}
	
	public void lock(String lk){
		synchronized (lock) {
			// Duplicates are kept and unlock removes one occurrence, so a name locked twice needs
			// two unlocks before isLocked returns false.
			sAsyncLoadLocker.add(lk);
		}
	}
	
	public <T> void put(Object key, T bmp){
		if (!Utility.isNullOrEmpty(key)) {
			synchronized (lock) {
				SoftReference<?> srid = new SoftReference<T>(bmp);
				mHashRefs.put(key, srid);
			}
		}
	}
	
	public void releaseReferences(){
		synchronized (lock) {
			mHashRefs.clear();
		}
	}
	
	public<T> void remove(Object key){
		if (!Utility.isNullOrEmpty(key)) {
			synchronized (lock) {
				mHashRefs.remove(key);
			}
		}
	}
	
	public void unlock(String lk){
		synchronized (lock) {
			sAsyncLoadLocker.remove(lk);
		}
	}
}
