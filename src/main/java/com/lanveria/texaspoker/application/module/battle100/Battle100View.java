/*
 * Draws the battle scene on a transparent surface kept above the window, using a background loop.
 * start configures the surface and launches one thread. That thread repeatedly advances the scene
 * manager and, while the view is visible, clears the canvas, draws the scene and posts the frame.
 * setSceneManager must be called before start, because every pass reads the manager. Detaching
 * from the window clears the thread field and interrupts the thread, which ends the loop.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanveria.texaspoker.application.gson.Battle100Data;

/**
 * 百人场的SurfaceView,用来绘制游戏
 */
public class Battle100View extends SurfaceView implements Runnable {
	private Battle100Data battle100Data;
	private BattleSceneManager sceneManager;

	public Battle100View(Context context) {
		super(context);
	}

	public Battle100View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Battle100View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Also serves as the loop's run flag: the drawing thread keeps going only while this field is
	 * non-null.
	 */
	private Thread drawThread = null;

	private void setupSurface() {
		// A transparent format plus top Z-order lets content behind the surface show through the
		// areas the scene leaves clear.
		this.getHolder().setFormat(PixelFormat.TRANSPARENT);
		this.setZOrderOnTop(true);
		this.setFocusable(false);
		this.setClickable(false);
		this.setVisibility(VISIBLE);
	}

	public boolean handleTouch(View v, MotionEvent event) {
		// Always returns false, so this view never consumes the touch events passed to it.
		return false;
	}

	public BattleSceneManager getSceneManager() {
		return this.sceneManager;
	}

	@Override
	public void run() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		long before = 0;
		long fps = 0;
		SurfaceHolder holder = null;
        long sleepTime = 0;
		while (drawThread != null) {
			before = System.currentTimeMillis();

            // The update runs on every pass, even while the view is hidden, so scene state keeps
            // advancing when nothing is drawn.
            sceneManager.update(getContext());
			// ///////////////////绘图//////////////////////////
			if (getVisibility() == VISIBLE) {
				if (null == holder)
					holder = this.getHolder();
				Canvas canvas = null;
				try {
                    holder.setFormat(PixelFormat.TRANSLUCENT);
					canvas = holder.lockCanvas();
					if (canvas != null) {
						canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
						// CLEAR mode wipes the previous frame's pixels; without it, old frames
						// would remain under the transparent areas.
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						sceneManager.draw(canvas, paint, false);
					}
				} catch (Exception e) {

					// Errors are logged and the loop goes on, so one failed frame does not stop
					// drawing.
					Log.e("SDF", "draw", e);
				} finally {
					// Unlocking in finally posts the canvas even after a draw error, which the
					// next lockCanvas needs.
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);

					}
				}
			}
			long after = System.currentTimeMillis();
			long timeUsed = after - before;
			// Any computed value below 20 is raised to 20. For example, a 5 ms pass gives 15,
			// which becomes 20, so each pass sleeps at least 20 ms after its work.
			sleepTime = 20 - timeUsed;
			if (sleepTime < 20)
				sleepTime = 20;

			if (after - fps > 500) {
				// Computed at most about every 500 ms. For example, 5 ms of work plus 20 ms of
				// sleep gives 1000/25 = 40.
				int realfps = (int) (1000f / (timeUsed + sleepTime));
				fps = after;
			}
			try {
				// An interrupt sent while drawing leaves the interrupt flag set, so this sleep
				// throws at once and the loop still ends.
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// 被中断时结束绘制
				break;
			}
		}
		
	}

	public void setBattle100Data(Battle100Data battle100Data) {
		this.battle100Data = battle100Data;

	}

	public void setSceneManager(BattleSceneManager sceneManager) {
		this.sceneManager = sceneManager;
	}
	
	

	public void start() {
		setupSurface();

		this.getSceneManager();
		// The guard keeps repeated start calls from launching a second drawing thread.
		if (drawThread == null) {
			drawThread = new Thread(this);
			drawThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Setting the field to null fails the loop's check, and the interrupt wakes the thread
		// from its sleep, so it exits promptly.
		Thread thread = drawThread;
		drawThread = null;
		if (thread != null) {
			thread.interrupt();
		}
		super.onDetachedFromWindow();
	}
}
