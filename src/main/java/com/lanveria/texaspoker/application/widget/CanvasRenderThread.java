/*
 * Draws frames for a CanvasSurfaceView on its own thread; the view's surface callbacks and
 * lifecycle calls set flags under this object's lock and wake the loop, which copies them, then
 * draws and counts frames into the view's fps fields.
 */
package com.lanveria.texaspoker.application.widget;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * Render thread of a CanvasSurfaceView. While the surface exists, rendering is on, the view is
 * not paused and its window has focus, it runs queued events and draws one frame with the
 * FrameRenderer every CanvasSurfaceView.frameDelay ms; otherwise it waits.
 */
public class CanvasRenderThread extends Thread {
	private final CanvasSurfaceView view;
	private final SurfaceHolder holder;
	private final FrameRenderer renderer;
	private final ArrayList<Runnable> events = new ArrayList<Runnable>();
	private boolean hasSurface = false;
	private boolean rendering = true;
	private boolean paused = false;
	private boolean hasFocus = true;
	private boolean done = false;
	private boolean sizeChanged = false;
	private boolean surfaceCreated = false;
	private int width;
	private int height;

	public CanvasRenderThread(CanvasSurfaceView view, SurfaceHolder holder, FrameRenderer renderer) {
		super("CanvasRenderThread");
		this.view = view;
		this.holder = holder;
		this.renderer = renderer;
	}

	@Override
	public void run() {
		while (true) {
			Runnable event = null;
			boolean created;
			boolean changed;
			int w;
			int h;
			synchronized (this) {
				// Queued events wake the loop even while paused, unfocused or without a surface;
				// only done ends it.
				while (!done && !(hasSurface && rendering && !paused && hasFocus) && events.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						// An interrupt ends the thread, here and while sleeping.
						return;
					}
				}
				if (done) {
					return;
				}
				if (!events.isEmpty()) {
					event = events.remove(0);
				}
				// The created and size flags are cleared only on a drawing pass, so a change that
				// arrives while events run still reaches the renderer before the next frame.
				created = surfaceCreated;
				changed = sizeChanged;
				if (event == null) {
					surfaceCreated = false;
					sizeChanged = false;
				}
				w = width;
				h = height;
			}
			if (event != null) {
				// continue skips drawing and the sleep, so queued events run back to back.
				event.run();
				continue;
			}
			long start = System.currentTimeMillis();
			if (renderer != null) {
				if (created) {
					renderer.onSurfaceCreated();
				}
				if (changed) {
					renderer.onSizeChanged(w, h);
				}
				Canvas canvas = null;
				try {
					// lockCanvas can give null when the surface is gone; the frame is then skipped
					// but still counted.
					canvas = holder.lockCanvas();
					if (canvas != null) {
						renderer.onDrawFrame(canvas);
					}
				} finally {
					// Posting in finally keeps the surface from staying locked if onDrawFrame
					// throws.
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
			view.frameCount++;
			// Once 1000 ms have passed since lastFpsTime, the frames counted so far become
			// lastFps.
			if (start - view.lastFpsTime >= 1000L) {
				view.lastFps = view.frameCount;
				view.frameCount = 0;
				view.lastFpsTime = start;
			}
			// With frameDelay 50 and a 20 ms frame the thread sleeps 30 ms; a 60 ms frame gives no
			// sleep.
			long wait = CanvasSurfaceView.frameDelay - (System.currentTimeMillis() - start);
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public synchronized void startRendering() {
		rendering = true;
		notifyAll();
	}

	/** Stops drawing and ends the thread. */
	public synchronized void stopRendering() {
		rendering = false;
		// done is never reset, so startRendering cannot restart a stopped thread.
		done = true;
		notifyAll();
	}

	public synchronized void onPause() {
		paused = true;
		notifyAll();
	}

	public synchronized void onResume() {
		paused = false;
		notifyAll();
	}

	public synchronized void onWindowFocusChanged(boolean focus) {
		hasFocus = focus;
		notifyAll();
	}

	/** Runs r on the render thread before the next frame. */
	public synchronized void setEvent(Runnable r) {
		events.add(r);
		notifyAll();
	}

	public synchronized void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		sizeChanged = true;
		notifyAll();
	}

	public synchronized void onSurfaceCreated() {
		hasSurface = true;
		// Makes the next drawing pass call renderer.onSurfaceCreated once.
		surfaceCreated = true;
		notifyAll();
	}

	public synchronized void onSurfaceDestroyed() {
		hasSurface = false;
		notifyAll();
	}
}
