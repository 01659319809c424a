package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;
import android.widget.AdapterView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.core.R;

/**
 * An expression of ExpressionPopupWindow: the vip tabs may only be used by players whose state
 * allows them (tab 1 with state 1 or 3, tab 2 with state 2 or 3); an allowed expression is sent
 * to the table as its code "[#code]" (tab * 100 + position + 1) and the popup closes.
 */
public class GridItemClickListener2 implements AdapterView.OnItemClickListener {
	final ExpressionPopupWindow window;

	public GridItemClickListener2(ExpressionPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int tab = ExpressionPopupWindow.selectedTab;
		boolean allowed;
		switch (tab) {
		case 1:
			allowed = window.state == 1 || window.state == 3;
			break;
		case 2:
			allowed = window.state == 2 || window.state == 3;
			break;
		default:
			allowed = true;
			break;
		}
		if (!allowed) {
			LanveriaApp.getApplication().showToastTop(LanveriaApp.getApplication().getString(R.string.vip_expression));
			return;
		}
		if (UserInfo.getInstance().getMnick() != null) {
			((RoomActivity) window.getActivity()).getChatHelper().sendChat("[#" + (tab * 100 + position + 1) + "]", "");
		}
		window.close();
	}
}
