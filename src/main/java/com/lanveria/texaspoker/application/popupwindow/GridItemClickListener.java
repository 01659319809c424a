package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;
import android.widget.AdapterView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.animation.room.ExpressionPack;
import com.lanveria.texaspoker.application.animation.room.ExpressionPackManager;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.core.R;

/**
 * An expression of ChatPopupWindow's pager: when the player may use it (tab 1 with state 1 or 3,
 * tab 2 with state 2 or 3, a downloaded pack with state 3 or a free pack), its code is sent to the
 * table ("[#code]" with code tab * 100 + index + 1, or "[#pack:index]" for a pack) and the chat
 * closes.
 */
public class GridItemClickListener implements AdapterView.OnItemClickListener {
	final ChatPopupWindow window;

	public GridItemClickListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int pageSize = LanveriaApp.getApplication().isPortrait() ? 10 : 18;
		int index = window.pageIndex * pageSize + position;
		String code;
		boolean allowed;
		switch (window.currentTab) {
		case 0:
			allowed = true;
			code = String.valueOf(index + 1);
			break;
		case 1:
			allowed = window.state == 1 || window.state == 3;
			code = String.valueOf(100 + index + 1);
			break;
		case 2:
			allowed = window.state == 2 || window.state == 3;
			code = String.valueOf(200 + index + 1);
			break;
		default:
			String key = window.currentPackageOverride != "" ? window.currentPackageOverride : ChatPopupWindow.currentPackageKey;
			ExpressionPack pack = ExpressionPackManager.getInstance().findPack(key);
			allowed = pack != null && (window.state == 3 || pack.getPayType() == 1);
			code = key + ":" + (index + 1);
			break;
		}
		if (!allowed) {
			LanveriaApp.getApplication().showToastTop(LanveriaApp.getApplication().getString(R.string.vip_expression));
			return;
		}
		if (UserInfo.getInstance().getMnick() != null) {
			((RoomActivity) window.getActivity()).getChatHelper().sendChat("[#" + code + "]", "");
		}
		window.close();
	}
}
