package com.lanveria.texaspoker.base.surface.room;

/**
 * 翻牌手势引导: state of the gesture guide shown over the room (running or not, how far it got,
 * whether it was seen to the end). The guide popup reports to it; the room asks it before
 * showing the guide again.
 */
public class RoomGuideController
{
	private static volatile boolean guideRunning = false;
	private static volatile boolean guideFinished = false;
	private static volatile int step = 0;

	public static void setGuideRunning(boolean running)
	{
		guideRunning = running;
		if (running)
		{
			step = 0;
		}
	}

	public static boolean isGuideRunning()
	{
		return guideRunning;
	}

	public static void onForwardStep()
	{
		step++;
	}

	public static void onBackwardStep()
	{
		if (step > 0)
		{
			step--;
		}
	}

	public static int getStep()
	{
		return step;
	}

	public static void onGuideFinished()
	{
		guideRunning = false;
		guideFinished = true;
	}

	/** True once a guide ran to its end; the room then does not show it again. */
	public static boolean isGuideFinished()
	{
		return guideFinished;
	}
}
