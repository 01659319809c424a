/*
 * Runs the drawing loop of a CanvasRootView on its own thread. Callers on other threads change
 * flags under one lock and wake the loop. The loop waits until it must exit, has queued events, or
 * is ready to draw. It then takes the events and the surface created/changed flags, runs them
 * outside the lock, passes a new size to the view and renderer, checks readiness again and draws
 * one frame. drawFrame shares drawLock, renderRequested, frameListener, contentPane and mFlags
 * with the view.
 */
package com.lanveria.texaspoker.base.surface;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.lanveria.texaspoker.base.common.AppLog;

import java.util.ArrayList;

/**
 * 渲染线程 of a CanvasRootView. It draws a frame every CanvasRootView.frameDelayMs while the
 * surface exists, drawing is started, the activity is not paused and the window has focus (or a
 * render was requested). Queued events run on this thread before the next frame.
 */
public class RenderThread extends Thread
{
	private static final String TAG = "RenderThread";
	private final CanvasRootView view;
	private final SurfaceHolder holder;
	private final Renderer renderer;
	/**
	 * Guards every flag below and the event list; each setter calls notifyAll so the wait in run
	 * checks its condition again.
	 */
	private final Object lock = new Object();
	private final ArrayList<Runnable> events = new ArrayList<Runnable>();

	private boolean exit = false;
	private boolean hasSurface = false;
	private boolean surfaceCreatedPending = false;
	private boolean sizeChanged = false;
	private boolean drawing = true;
	private boolean paused = false;
	private boolean hasFocus = true;
	private int width = 0;
	private int height = 0;

	public RenderThread(CanvasRootView view, SurfaceHolder holder, Renderer renderer)
	{
		super(TAG);
		this.view = view;
		this.holder = holder;
		this.renderer = renderer;
	}

	public void startDrawing()
	{
		synchronized (lock)
		{
			drawing = true;
			lock.notifyAll();
		}
	}

	/** Stops the loop for good; the thread ends. */
	public void stopDrawing()
	{
		synchronized (lock)
		{
			drawing = false;
			exit = true;
			lock.notifyAll();
		}
	}

	public void onPause()
	{
		synchronized (lock)
		{
			paused = true;
		}
	}

	public void onResume()
	{
		synchronized (lock)
		{
			paused = false;
			// renderRequested lets readyToDraw pass without window focus, so one frame is drawn
			// after resuming even while unfocused.
			view.renderRequested = true;
			lock.notifyAll();
		}
	}

	public void onWindowFocusChanged(boolean focus)
	{
		synchronized (lock)
		{
			hasFocus = focus;
			lock.notifyAll();
		}
	}

	/** Runs r on the render thread before the next frame. */
	public void setEvent(Runnable r)
	{
		if (r == null)
		{
			return;
		}
		synchronized (lock)
		{
			events.add(r);
			lock.notifyAll();
		}
	}

	public void onSurfaceCreated()
	{
		synchronized (lock)
		{
			hasSurface = true;
			surfaceCreatedPending = true;
			lock.notifyAll();
		}
	}

	public void onSurfaceChanged(int w, int h)
	{
		synchronized (lock)
		{
			width = w;
			height = h;
			sizeChanged = true;
			view.renderRequested = true;
			lock.notifyAll();
		}
	}

	public void onSurfaceDestroyed()
	{
		synchronized (lock)
		{
			hasSurface = false;
			lock.notifyAll();
		}
		// The holder must not be drawn on once surfaceDestroyed returns; taking the draw lock waits
		// for a frame in progress.
		synchronized (view.drawLock)
		{
		}
	}

	private boolean readyToDraw()
	{
		// width and height stay 0 until onSurfaceChanged, so nothing is drawn between surface
		// creation and its first size.
		return hasSurface && drawing && !paused && (hasFocus || view.renderRequested) && width > 0 && height > 0;
	}

	@Override
	public void run()
	{
		try
		{
			while (true)
			{
				ArrayList<Runnable> pending = null;
				boolean created;
				boolean changed;
				int w;
				int h;
				synchronized (lock)
				{
					while (!exit && events.isEmpty() && !readyToDraw())
					{
						lock.wait();
					}
					// exit is checked before the events are taken, so events still queued at stop
					// never run.
					if (exit)
					{
						break;
					}
					if (!events.isEmpty())
					{
						// The events are copied and cleared under the lock but run outside it, so
						// other threads calling setEvent are not blocked while they execute.
						pending = new ArrayList<Runnable>(events);
						events.clear();
					}
					created = surfaceCreatedPending;
					surfaceCreatedPending = false;
					changed = sizeChanged;
					sizeChanged = false;
					w = width;
					h = height;
				}
				if (pending != null)
				{
					for (Runnable r : pending)
					{
						r.run();
					}
				}
				if (created && renderer != null)
				{
					renderer.onSurfaceCreated();
				}
				if (changed)
				{
					view.viewWidth = w;
					view.viewHeight = h;
					if (renderer != null)
					{
						renderer.onSurfaceChanged(w, h);
					}
				}
				// Events and callbacks ran without the lock and may have changed state (for
				// example the surface was destroyed), so readiness is checked again; continue
				// returns to the wait.
				synchronized (lock)
				{
					if (!readyToDraw())
					{
						continue;
					}
				}
				drawFrame();
			}
		}
		catch (InterruptedException e)
		{
			AppLog.i(TAG, "interrupted");
		}
	}

	private void drawFrame()
	{
		long start = SystemClock.uptimeMillis();
		FrameListener listener = view.frameListener;
		// A skipped frame still waits out the frame delay, so the loop does not spin.
		if (listener != null && !listener.onFrameStart(start))
		{
			sleepRest(start);
			return;
		}
		// When the bit with value 2 in view.mFlags is set, the pane is laid out on this thread
		// before drawing.
		if ((view.mFlags & 2) != 0)
		{
			view.layoutContentPane();
		}
		// Cleared before drawing, so a render request that arrives during this frame sets it again
		// and is not lost.
		view.renderRequested = false;
		// Holding drawLock from lockCanvas through the post is what makes onSurfaceDestroyed wait
		// for a frame in progress.
		synchronized (view.drawLock)
		{
			Canvas canvas = null;
			try
			{
				canvas = holder.lockCanvas();
				if (canvas != null)
				{
					canvas.drawColor(0, PorterDuff.Mode.CLEAR);
					if (renderer != null)
					{
						renderer.onDrawFrame(canvas);
					}
					if (view.contentPane != null)
					{
						view.contentPane.draw(canvas);
					}
				}
			}
			catch (Exception e)
			{
				AppLog.i(TAG, "draw error " + e);
			}
			finally
			{
				if (canvas != null)
				{
					try
					{
						holder.unlockCanvasAndPost(canvas);
					}
					catch (Exception e)
					{
						AppLog.i(TAG, "post error " + e);
					}
				}
			}
		}
		long end = SystemClock.uptimeMillis();
		if (listener != null)
		{
			listener.onFrameEnd(end, end - start);
		}
		sleepRest(start);
	}

	private void sleepRest(long start)
	{
		// With frameDelayMs 33, a frame started 10 ms ago sleeps 23 ms; one that took 40 ms gets a
		// negative rest and the next frame starts at once.
		long rest = CanvasRootView.frameDelayMs - (SystemClock.uptimeMillis() - start);
		if (rest > 0)
		{
			try
			{
				Thread.sleep(rest);
			}
			catch (InterruptedException e)
			{
				// woken early: draw the next frame now
			}
		}
	}
}
