/*
 * Keeps one chair's occupant (uid, nick, coins, icon) and that player's bet totals on the four
 * areas, and mirrors them on four views, any of which may be null. setUser stores the data and
 * loads the head at once, but name and coins reach the screen only on refresh, so callers chain
 * setUser(...).refresh(). A uid of 0 means an empty chair: refresh then draws the blank chair, as
 * clear does, which also zeroes the bet totals.
 */
package com.lanveria.texaspoker.application.module.battle100;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

/**
 * One of the six player chairs (2 to 7) around the Battle100 table: background, head, name and
 * coins, with the player's bets on the four areas.
 */
public class PlayerSeat {
	private int uid;
	private final ImageView background;
	private final ImageView head;
	private final TextView nameView;
	private final TextView coinView;
	private String nick = "";
	private long coin;
	private String iconUrl = "";
	/**
	 * Indexed by area 0 to 3; getChipIns returns this array itself, so callers add to it in place.
	 */
	private final long[] chipIns = new long[4];

	public PlayerSeat(int uid, int chair, ImageView background, ImageView head, TextView nameView, TextView coinView) {
		this.uid = uid;
		this.background = background;
		this.head = head;
		this.nameView = nameView;
		this.coinView = coinView;
	}

	/** Shows the chair empty. */
	public void initViews() {
		if (head != null) {
			head.setImageResource(R.drawable.men_head);
		}
		if (nameView != null) {
			nameView.setText("");
		}
		if (coinView != null) {
			coinView.setText("");
		}
		if (background != null) {
			// A disabled background marks an empty chair; refresh enables it once a uid is set.
			background.setEnabled(false);
		}
	}

	public int getUid() {
		return uid;
	}

	public long[] getChipIns() {
		return chipIns;
	}

	/** The view chips fly from and to for this chair. */
	public View getSeatName() {
		// Falls back to the head when there is no name view, and is null when both are missing.
		return nameView != null ? nameView : head;
	}

	public PlayerSeat setCoin(long coin) {
		this.coin = coin;
		return this;
	}

	/**
	 * The four bet totals are left as they are, so a new occupant keeps the old totals until
	 * clear; vip is not stored.
	 */
	public PlayerSeat setUser(int uid, String nick, long coin, String iconUrl, String vip) {
		this.uid = uid;
		this.nick = nick == null ? "" : nick;
		this.coin = coin;
		this.iconUrl = iconUrl == null ? "" : iconUrl;
		if (head != null) {
			head.setImageResource(R.drawable.men_head);
			// The head goes back to the default before a remote load, so the previous player's
			// picture does not linger.
			if (this.iconUrl.length() > 0) {
				ImageLoader.load(this.iconUrl, head, R.drawable.men_head, true);
			}
		}
		return this;
	}

	/** Empties the chair. */
	public void clear() {
		uid = 0;
		nick = "";
		coin = 0L;
		iconUrl = "";
		for (int i = 0; i < chipIns.length; i++) {
			chipIns[i] = 0L;
		}
		initViews();
	}

	public void refresh() {
		if (uid == 0) {
			initViews();
			return;
		}
		if (background != null) {
			background.setEnabled(true);
		}
		if (nameView != null) {
			nameView.setText(nick);
		}
		if (coinView != null) {
			coinView.setText(AmountFormatter.format(coin));
		}
	}
}
