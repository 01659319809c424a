/*
 * Builds one TextView per map entry in onCreateContent. Entries are read from the LinkedHashMap in
 * insertion order, so the lines appear as the caller added them. A null or empty title falls back
 * to the world_cup_result string, and a null map leaves the content empty.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The results of a guessing activity: the title and one "key: value" line per entry, in order.
 */
public class WordCupResultPopup extends GamePopup
{
	private final LinkedHashMap resultMap;

	public WordCupResultPopup(Activity activity, LinkedHashMap resultMap, String title, OnPopupClickListener listener)
	{
		super(activity, listener);
		this.resultMap = resultMap;
		setTitle(title == null || title.length() == 0 ? activity.getString(R.string.world_cup_result) : title);
		setButtons(activity.getString(R.string.ok), null);
	}

	@Override
	protected void onCreateContent(LinearLayout content)
	{
		if (resultMap == null)
			return;
		Iterator it = resultMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			TextView line = new TextView(getActivity());
			// Opaque white, given as an ARGB int.
			line.setTextColor(0xFFFFFFFF);
			// Concatenation turns a null key or value into "null". For example, the entry ("Round
			// 1", 3) shows "Round 1: 3".
			line.setText(entry.getKey() + ": " + entry.getValue());
			content.addView(line);
		}
	}
}
