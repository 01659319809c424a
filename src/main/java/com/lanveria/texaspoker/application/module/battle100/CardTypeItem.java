package com.lanveria.texaspoker.application.module.battle100;

/** One hand type of the odds table: its picture, its name and its odds ("1:7"). */
public class CardTypeItem {
	public final int imageRes;
	public final int nameRes;
	public final String odds;

	public CardTypeItem(int imageRes, int nameRes, String odds) {
		this.imageRes = imageRes;
		this.nameRes = nameRes;
		this.odds = odds;
	}
}
