package com.lanveria.texaspoker.application.module.club;

import org.json.JSONArray;

/**
 * Keeps the club rooms last found by ClubHelper; cleared on logout.
 */
public class ClubManager {
	private static ClubManager instance;
	private JSONArray rooms = new JSONArray();
	private String lastSearch = "";

	public static synchronized ClubManager getInstance() {
		if (instance == null)
			instance = new ClubManager();
		return instance;
	}

	/** The rooms of the last search (tid first), empty when none was found. */
	public synchronized JSONArray getRooms() {
		return rooms;
	}

	synchronized void setRooms(String search, JSONArray rooms) {
		this.lastSearch = search;
		this.rooms = rooms == null ? new JSONArray() : rooms;
	}

	public synchronized void clear() {
		rooms = new JSONArray();
		lastSearch = "";
	}
}
