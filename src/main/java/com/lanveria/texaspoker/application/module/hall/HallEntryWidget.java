package com.lanveria.texaspoker.application.module.hall;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.widget.HallWidget;
import com.lanveria.texaspoker.core.R;

/**
 * A hall entry button (icon, label, red "new" dot). A tap (HallWidget calls onClick) runs a
 * hall menu action (HallActivity.handleMenuAction) or opens a screen.
 */
public class HallEntryWidget extends HallWidget {
	public final int entryId;
	final int menuAction;
	final Class<?> target;
	/** The boolean extra that target is opened with (NewMatchActivity's "SNG" or "MTT"), or null. */
	final String extra;
	ImageView icon;
	TextView label;
	View redDot;

	public HallEntryWidget(LanveriaActivity activity, int entryId, int iconRes, String text, int menuAction, Class<?> target) {
		this(activity, entryId, iconRes, text, menuAction, target, null);
	}

	public HallEntryWidget(LanveriaActivity activity, int entryId, int iconRes, String text, int menuAction, Class<?> target, String extra) {
		super(activity, R.layout.hall_entry_widget);
		this.entryId = entryId;
		this.menuAction = menuAction;
		this.target = target;
		this.extra = extra;
		icon = (ImageView) content.findViewById(R.id.hall_entry_icon);
		label = (TextView) content.findViewById(R.id.hall_entry_text);
		redDot = content.findViewById(R.id.hall_entry_dot);
		icon.setImageResource(iconRes);
		label.setText(text);
		redDot.setVisibility(View.GONE);
	}

	public void setRedDot(boolean show) {
		redDot.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Something new arrived for this entry: its red dot shows until it is opened. */
	public void refresh() {
		setRedDot(true);
	}

	@Override
	public void onClick() {
		setRedDot(false);
		if (menuAction > 0 && mActivity instanceof HallActivity) {
			((HallActivity) mActivity).handleMenuAction(menuAction);
		} else if (target != null) {
			Intent intent = new Intent(mActivity, target);
			if (extra != null) {
				intent.putExtra(extra, true);
			}
			mActivity.startActivity(intent);
		}
	}
}
