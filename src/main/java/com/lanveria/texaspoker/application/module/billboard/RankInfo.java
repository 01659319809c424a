package com.lanveria.texaspoker.application.module.billboard;

import java.util.ArrayList;
import java.util.List;

/**
 * One board (friends or national) as TopboardActivity shows it: the player's own place, the
 * flipping news lines (shown duration seconds each), the player's own row, the top list and,
 * for friends, the others.
 */
public class RankInfo {
	public RankEntry myInfo = new RankEntry();
	public int duration;
	public List<String> flipItems = new ArrayList<String>();
	public WinnerInfo selfEntry;
	public List<WinnerInfo> topList;
	public List<WinnerInfo> extraList;
}
