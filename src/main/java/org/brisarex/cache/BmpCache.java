/*
 * Static wrapper over the native "bmpcache" library, with bitmaps cached under string keys or file
 * paths. Each public method forwards to one native method. Only getBitmapByKey adds logic: it logs
 * slow lookups. The library loads once, when the class initializes. If loading fails, the error is
 * only logged, and later native calls throw UnsatisfiedLinkError.
 */
package org.brisarex.cache;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;

public class BmpCache {
    static{
        try{
            System.loadLibrary("bmpcache");
        }catch(Throwable e){
            // Catching Throwable lets the class still initialize when the library is missing.
            Log.e("BmpCache","load so error",e);
        }
    }

    //设置日志等级
    private static native void _setLogEnable(int logEnable);
    //获取位图
    private static native Bitmap _getByKey(String key);
    //设置位图
    private static native void _setByKey(String key,Bitmap bmp);
    //根据文件名设置位图
    private static native void _setByFilePath(String key,Bitmap bmp);
    //根据文件名获取位图
    private static native Bitmap _getByFilePath(String key,int maxWidth,int maxHeight);
    //全部清除
    private static native void _freeAll();
    //垃圾回收
    private static native void _gc();
    //内存占用信息报告
    private static native String _memReport();
    //显示图片
    private static native void _drawBitmap(Surface surface,Bitmap bmp);
    
    public static void setLogEnabled(int enable){
        _setLogEnable(enable);
    }

    public static Bitmap getBitmapByKey(String key) {
    	// Wall-clock milliseconds around the native lookup.
    	long ntimer1 = System.currentTimeMillis();
        Bitmap bmp = _getByKey(key);
        long cost = System.currentTimeMillis()-ntimer1;
        // Only lookups above 30 ms warn; e.g. 45 ms logs, exactly 30 does not.
        if(cost>30){
        	String msg = "bmpcache high cost:" + cost + "ms key=" +key + " return=" + bmp;
        	// Size is appended only for a non-null result, since a miss returns null.
        	if(bmp!=null){
        		msg += " bitmap="+bmp.getWidth()+"x"+bmp.getHeight()+".";
        	}
        	Log.w("jni",msg);
        }
        return bmp;
    }

    public static void setBitmapByKey(String key,Bitmap bmp) {
        _setByKey(key,bmp);
    }
    public static void setBitmapByFilePath(String key,Bitmap bmp) {
    	_setByFilePath(key,bmp);
    }
    public static Bitmap getBitmapByFilePath(String key,int maxWidth,int maxHeight) {
    	// Both limits pass to native code unchanged.
    	return _getByFilePath(key,maxWidth,maxHeight);
    }
    public static void freeAll(){
        _freeAll();
    }
    public static void gc(){
        _gc();
    }
    public static String getMemReport(){
    	return _memReport();
    }

    public static void drawBitmap(Surface surface,Bitmap bmp){
    	_drawBitmap(surface,bmp);
    }
}
