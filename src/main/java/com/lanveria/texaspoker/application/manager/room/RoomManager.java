package com.lanveria.texaspoker.application.manager.room;

/**
 * 房间运行状态 shared by the room's views and animations.
 */
public class RoomManager
{
	/** True while an expression animation is queued or playing on the table. */
	public static volatile boolean hasExpressionAnimation = false;

	/** Clears the room's running state when a room is left. */
	public static void reset()
	{
		hasExpressionAnimation = false;
	}
}
