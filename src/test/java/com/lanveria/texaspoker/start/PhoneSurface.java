package com.lanveria.texaspoker.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanveria.texaspoker.application.module.tutorial.TutorialView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The phone's surface for the tutorial's lesson (TutorialView), which runs in its draw thread:
 * the surface is created when the view is attached to the window and destroyed when it leaves,
 * and each frame is drawn on a picture of the view's size. Robolectric's own surface gives no
 * canvas and creates nothing; other surface views (the splash's video, the room's and Battle100's
 * canvases) keep it.
 */
@Implements(SurfaceView.class)
public class PhoneSurface extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private final List<SurfaceHolder.Callback> callbacks = new CopyOnWriteArrayList<SurfaceHolder.Callback>();

	private final SurfaceHolder holder = new SurfaceHolder() {
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Canvas lockCanvas() {
			return new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas canvas) {
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, view.getWidth(), view.getHeight());
		}

		public Surface getSurface() {
			return null;
		}
	};

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return view instanceof TutorialView ? holder : super.getHolder();
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		for (SurfaceHolder.Callback callback : callbacks) {
			callback.surfaceCreated(holder);
		}
	}

	@Implementation
	protected void onDetachedFromWindow() {
		for (SurfaceHolder.Callback callback : callbacks) {
			callback.surfaceDestroyed(holder);
		}
		reflector(SurfaceViewReflector.class, view).onDetachedFromWindow();
	}

	@ForType(SurfaceView.class)
	interface SurfaceViewReflector {
		@Direct
		void onDetachedFromWindow();
	}
}
