package com.lanveria.texaspoker.application.widget;

import android.view.LayoutInflater;
import android.view.View;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;

/**
 * One entry of the hall (an icon area that HallActivity puts into one of its entry slots). The
 * entry inflates its layout into content; a tap on it calls onClick.
 */
public abstract class HallWidget
{
	protected LanveriaActivity mActivity;
	protected View content;

	public HallWidget(LanveriaActivity activity, int layoutId)
	{
		this.mActivity = activity;
		this.content = LayoutInflater.from(activity).inflate(layoutId, null);
		this.content.setClickable(true);
		this.content.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				HallWidget.this.onClick();
			}
		});
	}

	public View getContentView()
	{
		return content;
	}

	/** What the entry does when tapped. */
	public abstract void onClick();
}
