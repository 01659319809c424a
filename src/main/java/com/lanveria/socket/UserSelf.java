/*
 * Holds the local player's seat as static state, shared by the packet handlers. It can be set
 * directly or read from a JSON string.
 */
package com.lanveria.socket;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSelf {
	
	/**
	 * 座位ID
	 */
	private static int seatID;
	
	public static int getSeatID() {
		return seatID;
	}

	public static void setSeatID(int seatID) {
		UserSelf.seatID = seatID;
	}

	/**
	 * 从JSON数据中读取座位ID
	 */
	public static void setSeatID(String groupObj_field, String data) {
		JSONObject jdata;
		try {
			jdata = new JSONObject(data);
			// A missing "seatID" key gives 0, meaning no seat. A JSON parse failure is printed and
			// keeps the previous seat.
			seatID = jdata.optInt("seatID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
