package com.lanveria.texaspoker.application.utils;

import com.lanveria.texaspoker.application.data.PlayerData;

import java.net.URLEncoder;

/**
 * Builds the address of an activity (H5) page: the page url with the player's session values
 * (mid, mtkey, sid, langtype) and, for a sub page, the activity id.
 */
public class ResultPollTask {

	private static String enc(Object value) {
		try {
			return URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static String buildUrl(String url, boolean isSub, String actId) {
		if (url == null || url.length() == 0)
			return "";
		PlayerData player = PlayerData.getInstance();
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.indexOf('?') >= 0 ? '&' : '?');
		sb.append("mid=").append(player.getMid());
		sb.append("&mtkey=").append(enc(player.getMtkey()));
		sb.append("&sid=").append(enc(player.getValue("sid")));
		sb.append("&langtype=").append(enc(player.getValue("langtype")));
		if (isSub && actId != null && actId.length() > 0)
			sb.append("&actid=").append(enc(actId));
		return sb.toString();
	}
}
