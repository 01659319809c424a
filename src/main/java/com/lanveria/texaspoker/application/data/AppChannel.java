package com.lanveria.texaspoker.application.data;

import com.lanveria.texaspoker.application.config.EmojiConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Channel (platform) keys and the cross-screen state of the session: the login account, the current
 * and last match, quick chat messages and the BSOP hall icon.
 */
public class AppChannel {

	private static AppChannel instance;

	public static synchronized AppChannel getInstance() {
		if (instance == null)
			instance = new AppChannel();
		return instance;
	}

	/** Application id and key sent with Members.Create. */
	public static String appid = "YOUR_APP_ID";
	public static String appkey = "YOUR_APP_KEY";
	/** Tencent QQ open-platform app id. */
	public static String mAppid = "YOUR_QQ_APP_ID";

	// 登录
	public String account = "";
	public String token = "";
	public boolean autoLogin = true;
	private LoginUser currentUser;
	private LoginUser lastUser;

	// 房间
	public boolean isEnterRequested;
	public boolean needLoadRoomList;
	public int pageIndex;
	public boolean rejoining;
	private int roomTab;

	// 聊天
	public String pendingAtNickname = "";
	public String pendingChatText = "";
	private final List<String> quickMessages = new ArrayList<String>();

	// 大厅 BSOP 图标
	public String bsopIconUrl = "";
	public int bsopIconFrames = 1;
	public String bsopTipsUrl = "";
	public int bsopTipsFrames = 1;

	// 比赛
	private DownloadState currentMatch;
	private DownloadState lastRoom;
	private String matchName = "";
	private int[] rankRepute = new int[0];
	private String[] rankRewards = new String[0];
	private int[] athleticsPoints = new int[0];

	public void setCurrentUser(LoginUser user) {
		this.currentUser = user;
	}

	public void setLastUser(LoginUser user) {
		this.lastUser = user;
	}

	public void setTid(int tid) {
		PlayerData.getInstance().setTid(tid);
	}

	public void setRoomTab(int tab) {
		this.roomTab = tab;
	}

	/** Quick chat messages: those the server sent, else the game's built-in ones. */
	public List<String> getQuickMessages() {
		if (quickMessages.isEmpty()) {
			try {
				quickMessages.addAll(Arrays.asList(EmojiConfig.getFastSendTexts()));
			} catch (Exception e) {
				// resources not ready
			}
		}
		return quickMessages;
	}

	public DownloadState getCurrentMatch() {
		return currentMatch;
	}

	public boolean hasActiveMatch() {
		return currentMatch != null;
	}

	public DownloadState getLastRoom() {
		return lastRoom;
	}

	public String getMatchName() {
		return matchName;
	}

	public int[] getRankRepute() {
		return rankRepute;
	}

	public String[] getRankRewards() {
		return rankRewards;
	}

	/** Athletics points for a 1-based rank, 0 outside the table. */
	public int getAthleticsPoints(int rank) {
		if (rank < 1 || rank > athleticsPoints.length)
			return 0;
		return athleticsPoints[rank - 1];
	}
}
