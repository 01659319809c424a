package com.lanveria.texaspoker.application.module.tutorial.entity;

import android.graphics.Bitmap;

/**
 * 新手教学中的一个座位上的玩家: name, avatar, chips, two hand cards (0 for none, -1 for face down)
 * and the chips bet in the current round.
 */
public class TutorialPlayer
{
	private String username = "";
	private Bitmap avatar;
	private int seatBackground;
	private int chips;
	private int firstCard;
	private int secondCard;
	private int seat;
	private int bet;
	private boolean folded;

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username == null ? "" : username;
	}

	public Bitmap getAvatar()
	{
		return avatar;
	}

	public void setAvatar(Bitmap avatar)
	{
		this.avatar = avatar;
	}

	public int getSeatBackground()
	{
		return seatBackground;
	}

	public void setSeatBackground(int seatBackground)
	{
		this.seatBackground = seatBackground;
	}

	public int getChips()
	{
		return chips;
	}

	public void setChips(int chips)
	{
		this.chips = chips;
	}

	public int getFirstCard()
	{
		return firstCard;
	}

	public void setFirstCard(int firstCard)
	{
		this.firstCard = firstCard;
	}

	public int getSecondCard()
	{
		return secondCard;
	}

	public void setSecondCard(int secondCard)
	{
		this.secondCard = secondCard;
	}

	public int getSeat()
	{
		return seat;
	}

	public void setSeat(int seat)
	{
		this.seat = seat;
	}

	public int getBet()
	{
		return bet;
	}

	public void setBet(int bet)
	{
		this.bet = bet;
	}

	public boolean isFolded()
	{
		return folded;
	}

	public void setFolded(boolean folded)
	{
		this.folded = folded;
	}

	/** Moves amount (at most all remaining chips) from the stack into the bet; returns the amount moved. */
	public int bet(int amount)
	{
		int moved = Math.min(amount, chips);
		chips -= moved;
		bet += moved;
		return moved;
	}
}
