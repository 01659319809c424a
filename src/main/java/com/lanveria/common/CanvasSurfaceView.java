/*
 * A SurfaceView that hands all drawing to a separate render thread. startRendering creates and
 * starts that thread with a callback. After that, the view forwards pause, resume, focus, detach
 * and surface events to the thread. init registers the view as its own holder callback, which is
 * how surface create, change and destroy events reach the thread. startRendering must be called
 * before any of these forwards or surface events, because renderThread is null until then.
 */
package com.lanveria.common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CanvasSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{

	private SurfaceHolder surfaceHolder;
	private CanvasRenderThread renderThread;	

	public static int FRAME_DELAY_MS = 33;
	boolean running = true;

	long lastDrawTime = 0;
	int frameCount = 0, droppedFrames = 0;
	int fpsCounter = 0;
	long lastFpsTime = 0;

	public CanvasSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public CanvasSurfaceView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		// TRANSLUCENT lets content behind the surface show through wherever the thread draws
		// transparent pixels.
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
	}

	public void startRendering(RenderCallback callback)
	{
		renderThread = new CanvasRenderThread(this, surfaceHolder, callback);
		renderThread.start();
	}

	public void pauseThread()
	{
		renderThread.pause();
	}

	public void stopThread()
	{
		renderThread.terminate();
	}

	public void runOnRenderThread(Runnable runnable)
	{
		renderThread.runOnRenderThread(runnable);
	}

	public SurfaceHolder getSurfaceHolder()
	{
		return surfaceHolder;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Detaching from the window terminates the thread, so it stops working against a view that
		// is gone.
		renderThread.terminate();
	}

	public void onPause()
	{
		renderThread.onPause();
	}

	public void onResume()
	{
		renderThread.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean focused)
	{
		super.onWindowFocusChanged(focused);
		renderThread.onWindowFocusChanged(focused);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// The size goes to the thread on every change, including the first change that follows
		// creation.
		renderThread.setSize(width, height);
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		renderThread.onSurfaceCreated();
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		renderThread.onSurfaceDestroyed();
	}
}
