package com.lanveria.texaspoker.application.db;

/**
 * Level texts of users: query(prefix, levelId) gives prefix followed by the level's label.
 */
public class UserInfoDb {
	private final LevelLookup lookup = new LevelLookup();

	public String query(String prefix, String levelId) {
		return (prefix == null ? "" : prefix) + lookup.findLevel(levelId);
	}
}
