/*
 * A translucent SurfaceView that passes its surface lifecycle, size changes, pause and resume,
 * window focus and queued events to a CanvasRenderThread built around a FrameRenderer. Every
 * forwarding method and surface callback calls renderThread. setRenderer creates and starts that
 * thread, so it has to be called first.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CanvasSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * Static and mutable, so its value is shared by all instances.
	 */
	public static int frameDelay = 33;
	
	private SurfaceHolder surfaceHolder;
	
	private CanvasRenderThread renderThread;
	
	public CanvasSurfaceView(Context context) {
		super(context);
		init();
	}
	
	public CanvasSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		// A translucent format lets whatever is behind the surface show through transparent
		// pixels.
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
	}

	public void startRendering() {
		renderThread.startRendering();
	}
	
	public void stopRendering() {
		renderThread.stopRendering();
	}
	/**
	 * 返回游戏视图容器--- SurfaceView的Holder
	 * @return 游戏视图
	 */
	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Rendering stops when the view leaves its window.
		renderThread.stopRendering();
	}
	
	public void onPause() {
		renderThread.onPause();
	}
	
	public void onResume() {
		renderThread.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		renderThread.onWindowFocusChanged(hasFocus);
	}
	
	public void setEvent(Runnable r) {
		renderThread.setEvent(r);
	}
	
	public void setRenderer(FrameRenderer r) {
		// Each call builds and starts a new thread and replaces the reference, without stopping
		// the previous thread here.
		renderThread = new CanvasRenderThread (this, surfaceHolder, r);
		renderThread.start();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		renderThread.setSize(width, height);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		renderThread.onSurfaceCreated();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		renderThread.onSurfaceDestroyed();
	}
	
	boolean active = true;
	long frameStartTime = 0;
	int fps = 0;
	int frameCount = 0;
	int lastFps = 0;
	long lastFpsTime = 0;

}
