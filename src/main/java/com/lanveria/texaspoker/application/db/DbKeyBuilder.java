package com.lanveria.texaspoker.application.db;

/**
 * Per-player keys of stored values, e.g. the new player task level of a player.
 */
public class DbKeyBuilder {
	public static final String PREFIX = "newplayer_task_level_";

	public String buildKey(String playerId) {
		return PREFIX + (playerId == null ? "" : playerId);
	}
}
