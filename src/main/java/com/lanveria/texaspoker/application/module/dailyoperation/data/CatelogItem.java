package com.lanveria.texaspoker.application.module.dailyoperation.data;

/** One tab of the daily operation list: its name, whether it shows a hint dot, and its state. */
public class CatelogItem {
	private String name = "";
	private boolean hint = false;
	/** 0 selected (seen), 1 not yet seen. */
	private int selectedState = 1;

	public CatelogItem() {
	}

	public String getName() {
		return name;
	}

	/** A tab shows its hint until it has been selected once. */
	public boolean hasHint() {
		return hint && selectedState != 0;
	}

	public void setSelectedState(int selectedState) {
		this.selectedState = selectedState;
	}
}
