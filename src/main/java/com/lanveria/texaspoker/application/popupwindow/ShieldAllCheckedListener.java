package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

/**
 * "Hide all chat": stores the choice; hiding all chat also hides the lookers' chat, so that box
 * is checked and disabled while this one is checked.
 */
public class ShieldAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final RoomChatPopupWindow window;
	final View rootView;

	public ShieldAllCheckedListener(RoomChatPopupWindow window, View rootView) {
		this.window = window;
		this.rootView = rootView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ImageLoader.shieldAllChat = isChecked;
		ImageLoader.allChatBlocked = isChecked;
		CheckBox looker = (CheckBox) rootView.findViewById(R.id.cb_shield_looker);
		if (looker != null) {
			if (isChecked) {
				looker.setChecked(true);
			}
			looker.setEnabled(!isChecked);
		}
	}
}
