/*
 * One blind level, set only by the constructors; the JSON constructor delegates to the
 * four-argument one.
 */
package com.lanveria.texaspoker.application.data;

import org.json.JSONObject;

/**
 * One level of an MTT blind structure.
 */
public class MttBlindLevel {
	private long smallBlind;
	private long ante;
	private boolean rebuy;
	private boolean addon;

	public MttBlindLevel() {
	}

	public MttBlindLevel(long smallBlind, long ante, boolean rebuy, boolean addon) {
		this.smallBlind = smallBlind;
		this.ante = ante;
		this.rebuy = rebuy;
		this.addon = addon;
	}

	/** Reads {"sb", "ante", "rebuy", "addon"}. */
	public MttBlindLevel(JSONObject json) {
		// optLong and optInt yield 0 for absent keys, so a missing sb or ante reads 0, and rebuy
		// or addon are true only for the value 1.
		this(json.optLong("sb"), json.optLong("ante"), json.optInt("rebuy") == 1, json.optInt("addon") == 1);
	}

	public long getSmallBlind() { return smallBlind; }
	public long getAnte() { return ante; }
	public boolean isRebuy() { return rebuy; }
	public boolean isAddon() { return addon; }
}
