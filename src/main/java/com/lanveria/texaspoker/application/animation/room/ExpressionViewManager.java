package com.lanveria.texaspoker.application.animation.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanveria.texaspoker.application.popupwindow.ChatPopupWindow;
import com.lanveria.texaspoker.base.config.ScreenScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Tabs of the downloaded expression packs in the chat popup. packsByKey holds each pack by key;
 * viewsByKey holds, by the same key, the list [tab view, icon view] that attachTo adds to the tab
 * strip.
 */
public class ExpressionViewManager
{
	public final Map<String, ExpressionPack> packsByKey = new HashMap<String, ExpressionPack>();
	public final Map<String, ArrayList<View>> viewsByKey = new HashMap<String, ArrayList<View>>();

	public ExpressionViewManager(ChatPopupWindow window)
	{
		packsByKey.putAll(ExpressionPackManager.getInstance().getPacks());
	}

	/** Adds a tab (with the pack's idle image) for every pack to the strip. */
	public void attachTo(LinearLayout strip)
	{
		if (strip == null)
		{
			return;
		}
		int size = ScreenScale.scaleX(48);
		for (Map.Entry<String, ExpressionPack> entry : packsByKey.entrySet())
		{
			if (viewsByKey.containsKey(entry.getKey()))
			{
				continue;
			}
			LinearLayout tab = new LinearLayout(strip.getContext());
			tab.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			tab.setTag(entry.getKey());
			ImageView icon = new ImageView(strip.getContext());
			icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			if (entry.getValue().getIdleDrawable() != null)
			{
				icon.setBackgroundDrawable(entry.getValue().getIdleDrawable());
			}
			tab.addView(icon);
			strip.addView(tab);
			ArrayList<View> views = new ArrayList<View>();
			views.add(tab);
			views.add(icon);
			viewsByKey.put(entry.getKey(), views);
		}
	}
}
