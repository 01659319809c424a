package com.lanveria.texaspoker.application.animation.room;

import android.graphics.Canvas;

import com.lanveria.texaspoker.application.data.AnimationQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间动画管理: plays the room animations in the order they come, on the room surface's render
 * thread. New animations come through add() or through the shared AnimationQueue. While playing is
 * off (the room is in the background) nothing is drawn and nothing advances.
 */
public class RoomAnimationManager
{
	private static RoomAnimationManager instance;
	private final List<RoomAnimation> running = new ArrayList<RoomAnimation>();
	private boolean playing = true;

	private RoomAnimationManager()
	{
	}

	public static synchronized RoomAnimationManager getInstance()
	{
		if (instance == null)
		{
			instance = new RoomAnimationManager();
		}
		return instance;
	}

	public synchronized void setPlaying(boolean playing)
	{
		this.playing = playing;
	}

	/** Expression animations still running, other than the given one. */
	public synchronized int countExpressions(RoomAnimation except)
	{
		int n = 0;
		for (RoomAnimation a : running)
		{
			if (a != except && a instanceof ExpressionGifAnimation)
			{
				n++;
			}
		}
		return n;
	}

	/** Draws every running animation and drops those that ended. */
	public void draw(Canvas canvas)
	{
		List<RoomAnimation> frame;
		synchronized (this)
		{
			if (!playing)
			{
				return;
			}
			AnimationQueue queue = AnimationQueue.getInstance();
			while (!queue.isEmpty())
			{
				Object next = queue.poll();
				if (next instanceof RoomAnimation)
				{
					running.add((RoomAnimation) next);
				}
			}
			frame = new ArrayList<RoomAnimation>(running);
		}
		for (RoomAnimation animation : frame)
		{
			if (animation.draw(canvas))
			{
				synchronized (this)
				{
					running.remove(animation);
				}
			}
		}
	}

	/** Drops every animation, the queued ones included, and plays again. */
	public synchronized void reset()
	{
		running.clear();
		AnimationQueue.getInstance().clear();
		WinnerAnimation.isPlaying = false;
		playing = true;
	}
}
