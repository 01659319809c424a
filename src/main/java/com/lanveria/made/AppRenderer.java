package com.lanveria.made;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;

/**
 * Drives the engine on the GL thread: it starts the engine when the surface is made, runs the
 * Java work queued for the Lua thread before each frame, and draws at most one frame each
 * animationInterval.
 */
public class AppRenderer implements GLSurfaceView.Renderer {

	/** Nanoseconds between frames (AppActivity.setAnimationInterval). */
	public static long animationInterval = (long) (1000000000.0 / 60);

	/** The thread the engine runs on; set when the surface is made. */
	public volatile Thread glThread;
	private long lastFrame;
	private final ConcurrentLinkedQueue<Runnable> luaEvents = new ConcurrentLinkedQueue<Runnable>();

	public static native void nativeInit(int width, int height);

	public static native void nativeRender();

	public static native void nativeOnPause();

	public static native void nativeOnResume();

	/** Runs the runnable on the Lua thread before the next frame. */
	public void queueLuaEvent(Runnable runnable) {
		luaEvents.add(runnable);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glThread = Thread.currentThread();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeInit(width, height);
		AppActivity.mActivity.OnSetEnv();
		AppActivity.mActivity.OnBeforeLuaLoad();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		for (Runnable r; (r = luaEvents.poll()) != null;) {
			r.run();
		}
		long now = System.nanoTime();
		if (now - lastFrame >= animationInterval) {
			lastFrame = now;
			nativeRender();
		}
	}
}
