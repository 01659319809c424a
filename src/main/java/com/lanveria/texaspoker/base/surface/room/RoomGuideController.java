package com.lanveria.texaspoker.base.surface.room;

/**
 * 翻牌手势引导: state of the gesture guide shown over the room (running or not, how far it got,
 * whether it was seen to the end), as the guide popup reports it.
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

	public static void onGuideFinished()
	{
		guideRunning = false;
		guideFinished = true;
	}
}
