/*
 * Carries an SNG table info response through plain getters and setters: blind rows, rank-to-prize
 * rows, chips, tips, table money, event, room title and ticket count.
 */
package com.lanveria.texaspoker.application.gson;

import java.util.List;

public class TablesGetOneSngInfoRsp {
	//upblind - 盲注和倍率
	private List<String[]> upblind;
	//排名和金币
	private String[][] rankPrize;
	private long chips; //筹码
	private int tips;
	private long tablemoney;
	private int event;
	private String title; //房间名
	private String ticket; //门票数
	
	public long getChips() {
		return chips;
	}
	public int getEvent() {
		return event;
	}
	/**
	 * Returns the stored array itself, so changes made by the caller appear in this object.
	 */
	public String[][] getRankPrize() {
		return rankPrize;
	}
	public long getTablemoney() {
		return tablemoney;
	}
	public String getTicket() {
		return ticket;
	}
	public int getTips() {
		return tips;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Returns the stored list itself rather than a copy, so adding or changing rows through it
	 * changes this response.
	 */
	public List<String[]> getUpblind() {
		return upblind;
	}
	
	public void setChips(long chips) {
		this.chips = chips;
	}
	public void setEvent(int event) {
		this.event = event;
	}
	public void setRankPrize(String[][] rankPrize) {
		this.rankPrize = rankPrize;
	}
	public void setTablemoney(long tablemoney) {
		this.tablemoney = tablemoney;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public void setTips(int tips) {
		this.tips = tips;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpblind(List<String[]> upblind) {
		this.upblind = upblind;
	}
	
	
	
}
