package com.lanveria.texaspoker.base.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 房间画布: the room's CanvasRootView. It draws its layers in the order they were added, on its
 * render thread. reset() starts a new hand on every layer; clearAll() empties the table.
 */
public class RoomSurface extends CanvasRootView
{
	/** One drawn part of the room (seats, cards, chips, animations). */
	public interface Layer extends Renderer
	{
		/** New hand: drop what belongs to the last hand; keepSeated keeps the seated players. */
		void reset(boolean keepSeated);

		/** Empty table. */
		void clear();
	}

	private final CopyOnWriteArrayList<Renderer> layers = new CopyOnWriteArrayList<Renderer>();
	private int width;
	private int height;

	private final Renderer roomRenderer = new Renderer()
	{
		public void onSurfaceCreated()
		{
			for (Renderer layer : layers)
			{
				layer.onSurfaceCreated();
			}
		}

		public void onSurfaceChanged(int w, int h)
		{
			width = w;
			height = h;
			for (Renderer layer : layers)
			{
				layer.onSurfaceChanged(w, h);
			}
		}

		public void onDrawFrame(Canvas canvas)
		{
			for (Renderer layer : layers)
			{
				layer.onDrawFrame(canvas);
			}
		}
	};

	public RoomSurface(Context context)
	{
		super(context);
		init();
	}

	public RoomSurface(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * The surface is composited above the room's views; it is cleared to transparent every frame,
	 * so only what the layers draw covers them. Touches still reach the views.
	 */
	private void init()
	{
		setZOrderOnTop(true);
		setRenderer(roomRenderer);
	}

	public void addLayer(Renderer layer)
	{
		if (layer != null && !layers.contains(layer))
		{
			layers.add(layer);
			if (width > 0 && height > 0)
			{
				final Renderer added = layer;
				setEvent(new Runnable()
				{
					public void run()
					{
						added.onSurfaceChanged(width, height);
					}
				});
			}
			requestRender();
		}
	}

	/** Starts a new hand on every layer. */
	public void reset(boolean keepSeated)
	{
		for (Renderer layer : layers)
		{
			if (layer instanceof Layer)
			{
				((Layer) layer).reset(keepSeated);
			}
		}
		requestRender();
	}

	/** Empties every layer; the layers themselves stay. */
	public void clearAll()
	{
		for (Renderer layer : layers)
		{
			if (layer instanceof Layer)
			{
				((Layer) layer).clear();
			}
		}
		requestRender();
	}
}
