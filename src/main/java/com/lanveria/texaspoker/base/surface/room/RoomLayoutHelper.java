package com.lanveria.texaspoker.base.surface.room;

import com.lanveria.texaspoker.application.constants.room.RoomSizeConfig;
import com.lanveria.texaspoker.base.common.AppLog;

/**
 * Recomputes the room's size-dependent layout after the screen turned back to landscape.
 */
public class RoomLayoutHelper
{
	private static int layoutVersion = 0;

	public static void updateLayout()
	{
		RoomSizeConfig.getInstance().update();
		layoutVersion++;
		AppLog.i("RoomLayoutHelper", "layout updated " + layoutVersion);
	}
}
