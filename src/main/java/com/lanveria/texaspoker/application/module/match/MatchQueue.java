package com.lanveria.texaspoker.application.module.match;

import android.app.Activity;

import com.lanveria.texaspoker.LanveriaApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Matches the player signed up for and has not entered yet. pendingMatches keeps the items,
 * any keeps their keys (matchId + startTime); both are cleared on logout.
 */
public class MatchQueue {
	public static final List<MatchItem> pendingMatches = Collections.synchronizedList(new ArrayList<MatchItem>());
	public static final Set<String> any = Collections.synchronizedSet(new HashSet<String>());

	public static void addSigned(MatchItem item) {
		if (item == null) {
			return;
		}
		if (any.add(item.getKey())) {
			pendingMatches.add(item);
		}
	}

	public static void markEntered(MatchItem item) {
		if (item == null) {
			return;
		}
		remove(item.getKey());
	}

	public static void remove(String key) {
		any.remove(key);
		synchronized (pendingMatches) {
			for (int i = pendingMatches.size() - 1; i >= 0; i--) {
				if (pendingMatches.get(i).getKey().equals(key)) {
					pendingMatches.remove(i);
				}
			}
		}
	}

	/** Shows the server's "match starts soon" notice for time seconds (at least 3). */
	public void show(Activity activity, int time, String info) {
		if (info == null || "".equals(info) || activity == null || activity.isFinishing()) {
			return;
		}
		int ms = (time > 3 ? time : 3) * 1000;
		LanveriaApp.getApplication().showToastTopDuration(info, ms);
	}
}
