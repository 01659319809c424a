package com.lanveria.made;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * The game's screen: a GL surface whose renderer thread is the thread that the Lua engine runs
 * on. Java reaches the engine only from there (AppActivity.checkThread). It holds the key focus:
 * keys go to the activity's onHandleKeyDown (KeyDispose hands them to Lua), and back and menu
 * stay with the game, whose Lua decides what they do.
 */
public class AppGLSurfaceView extends GLSurfaceView {

	public AppRenderer mRenderer;

	public AppGLSurfaceView(Context context) {
		this(context, null);
	}

	public AppGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEGLContextClientVersion(2);
		mRenderer = new AppRenderer();
		setRenderer(mRenderer);
		setFocusableInTouchMode(true);
	}

	/** Whether the calling thread is the renderer's, where the engine runs. */
	public boolean isGLThread() {
		return Thread.currentThread() == mRenderer.glThread;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = AppActivity.mActivity.onHandleKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return handled || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				AppRenderer.nativeOnPause();
			}
		});
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		queueEvent(new Runnable() {
			@Override
			public void run() {
				AppRenderer.nativeOnResume();
			}
		});
	}
}
