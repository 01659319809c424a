/*
 * Puts the round's win and balance into the message template. The content area then shows one text
 * line per non-empty result list, with the values joined by two spaces. A null result array leaves
 * the content empty.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

import java.util.List;

/**
 * The end of a Battle100 round: the chips won by the player's bets, the balance, and one line per
 * result list (the areas' outcomes).
 */
public class SettlementPopup extends GamePopup
{
	private final long chipinWin;
	private final long totalMoney;
	private final List[] results;

	public SettlementPopup(Activity activity, int type, long chipinWin, long totalMoney, List[] results)
	{
		super(activity, null);
		this.chipinWin = chipinWin;
		this.totalMoney = totalMoney;
		this.results = results;
		setTitle(activity.getString(R.string.settlement));
		// String.replace swaps every "#" for the win and every "%" for the balance, with no digit
		// grouping; "Won # / %" with 500 and 12000 gives "Won 500 / 12000".
		setMessage(activity.getString(R.string.settlement_msg).replace("#", String.valueOf(chipinWin)).replace("%", String.valueOf(totalMoney)));
		setButtons(activity.getString(R.string.ok), null);
	}

	@Override
	protected void onCreateContent(LinearLayout content)
	{
		if (results == null)
			return;
		for (int i = 0; i < results.length; i++)
		{
			// Null or empty lists produce no line, so the line count can be below results.length.
			if (results[i] == null || results[i].isEmpty())
				continue;
			TextView line = new TextView(getActivity());
			line.setTextColor(0xFFFFFFFF);
			StringBuilder text = new StringBuilder();
			for (Object value : results[i])
			{
				// The separator only goes between values: [A, B, C] gives "A  B  C".
				if (text.length() > 0)
					text.append("  ");
				text.append(value);
			}
			line.setText(text);
			content.addView(line);
		}
	}
}
