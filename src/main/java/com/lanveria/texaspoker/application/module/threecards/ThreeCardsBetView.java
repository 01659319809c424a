/*
 * Shows one betting area: a label, the bet total, and an overlaid ThreeCardsBetAnimLayout for win
 * highlighting. mStatus drives refreshView: 0 is idle with the label shown, 1 is betting with the
 * amount shown, and 2 is a shown win. initLayout must run after setAreaId and before the other
 * methods, because it inflates the children and builds the overlay with areaId as its betType.
 */
package com.lanveria.texaspoker.application.module.threecards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.application.config.MoneyFormatter;
import com.lanveria.texaspoker.core.R;

public class ThreeCardsBetView extends RelativeLayout {

	private View betMoneyLayout;
	private TextView betMoneyText;
	private int areaId, mStatus = 0, layoutResId;
	private long totalBetMoney = 0;
	private ThreeCardsBetAnimLayout animLayout;
	private TextView betContentText;

	public ThreeCardsBetView(Context context) {
		super(context);
	}

	public ThreeCardsBetView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Sets the betting state without calling refreshView, so the amount views stay as they are.
	 */
	final void resetToBetting() {
		mStatus = 1;
		animLayout.resetAnimation();
		animLayout.setVisibility(View.GONE);
	}

	private void showWinPrize(int mode) {
		// HideBetRunnable is scheduled 2000 ms ahead before the overlay is shown.
		postDelayed(new HideBetRunnable(this), 2000);
		animLayout.setVisibility(View.VISIBLE);
		animLayout.setMode(mode);
	}

	public void addBetMoney(long amount) {
		// In idle the first amount replaces the total; while betting it adds (0, then 100, then 50
		// gives 150). In state 2 the amount is ignored.
		if (mStatus == 0) {
			mStatus = 1;
			totalBetMoney = amount;
			refreshView();
		} else if (mStatus == 1) {
			totalBetMoney += amount;
			refreshView();
		}
	}

	public int getAreaId() {
		return areaId;
	}

	public long getTotalBetMoney() {
		return totalBetMoney;
	}

	public void initLayout(int layoutResId) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutResId, this);

		this.layoutResId = layoutResId;
		betContentText = (TextView) findViewById(R.id.bet_content);

		betMoneyLayout = findViewById(R.id.bet_money_layout);
		betMoneyText = (TextView) findViewById(R.id.bet_money);
		// areaId is read here, so changing it later does not change the overlay's betType.
		animLayout = new ThreeCardsBetAnimLayout(getContext(), areaId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// Added after inflation, so the full-size overlay draws above the inflated children.
		addView(animLayout, params);
		animLayout.setVisibility(View.GONE);
		refreshView();
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;

	}

	public void setWinPrize(int mode) {
		// refreshView is not called here, so the text views are not updated by this call.
		mStatus = 2;
		showWinPrize(mode);
	}

	protected void refreshView() {
		if (mStatus == 0) {
			if (betContentText.getVisibility() == View.GONE)
				betContentText.setVisibility(View.VISIBLE);
			if (betMoneyLayout.getVisibility() == View.VISIBLE)
				betMoneyLayout.setVisibility(View.GONE);
		} else if (mStatus == 1) {
			// The threecards_bet10 layout keeps its label visible next to the amount.
			if (layoutResId != R.layout.threecards_bet10) {
				if (betContentText.getVisibility() == View.VISIBLE)
					betContentText.setVisibility(View.GONE);
			}
			if (betMoneyLayout.getVisibility() == View.GONE)
				betMoneyLayout.setVisibility(View.VISIBLE);
			betMoneyText.setText("" + MoneyFormatter.format(totalBetMoney));
		} else if (mStatus == 2) {
			if (betContentText.getVisibility() == View.GONE)
				betContentText.setVisibility(View.VISIBLE);
			if (betMoneyLayout.getVisibility() == View.VISIBLE)
				betMoneyLayout.setVisibility(View.GONE);
		}
	}

	public void resetBet() {
		mStatus = 0;
		totalBetMoney = 0;
		refreshView();
	}
}
