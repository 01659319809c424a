package com.lanveria.texaspoker.application.db;

/**
 * Level label of a level id: the stored level name, or the id itself when none is stored.
 */
public class LevelLookup {
	private final LevelDao dao = new LevelDao();

	public String findLevel(String levelId) {
		String name = dao.getLevelName(levelId);
		return name.length() > 0 ? name : (levelId == null ? "" : levelId);
	}
}
