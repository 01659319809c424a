package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

import java.util.List;

/**
 * The other players of a Battle100 room. The room fills it with setList once the server sends the
 * list; each row is shown as one line.
 */
public class OthersPopup extends GamePopup
{
	private LinearLayout listLayout;

	public OthersPopup(Activity activity)
	{
		super(activity, null);
		setTitle(activity.getString(R.string.others));
		setButtons(activity.getString(R.string.close), null);
	}

	@Override
	protected void onCreateContent(LinearLayout content)
	{
		ScrollView scroll = new ScrollView(getActivity());
		listLayout = new LinearLayout(getActivity());
		listLayout.setId(R.id.popup_list);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(listLayout);
		content.addView(scroll, new LinearLayout.LayoutParams(-1, (int) (240 * getActivity().getResources().getDisplayMetrics().density)));
	}

	/** Shows the rows of a player list; a row's values are joined by spaces. */
	public void setList(int type, List<List<Object>> list)
	{
		getContentView();
		listLayout.removeAllViews();
		if (list == null)
			return;
		for (List<Object> row : list)
		{
			StringBuilder text = new StringBuilder();
			if (row != null)
				for (Object value : row)
				{
					if (text.length() > 0)
						text.append("  ");
					text.append(value);
				}
			TextView line = new TextView(getActivity());
			line.setTextColor(0xFFFFFFFF);
			line.setText(text);
			listLayout.addView(line);
		}
	}
}
