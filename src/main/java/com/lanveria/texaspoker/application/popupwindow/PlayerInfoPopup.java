package com.lanveria.texaspoker.application.popupwindow;

import android.widget.LinearLayout;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.config.MoneyFormatter;
import com.lanveria.texaspoker.application.data.MttRankEntry;
import com.lanveria.texaspoker.application.module.userinfo.PropUsedListener;
import com.lanveria.texaspoker.application.module.userinfo.UserInteractiveView;
import com.lanveria.texaspoker.application.module.userinfo.UserPropsView;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * The room's popup 2108 (RoomActivity.MSG_2108) of a player seated at the table: his name and
 * money, the interactive props to send him (UserInteractiveView) and the viewer's own props
 * (UserPropsView). Sending a prop closes it (UserInteractiveView.closeWindow), and so does using one.
 */
public class PlayerInfoPopup extends GamePopup implements PropUsedListener
{
	private final RoomActivity room;
	private final MttRankEntry player;

	public PlayerInfoPopup(RoomActivity room, MttRankEntry player)
	{
		super(room, null);
		this.room = room;
		this.player = player;
		setTitle(player.getName());
		setMessage(MoneyFormatter.format(player.getMoney()));
		setButtons(room.getString(R.string.close), null);
	}

	@Override
	protected void onCreateContent(LinearLayout content)
	{
		content.addView(new UserInteractiveView(room, player), new LinearLayout.LayoutParams(-1, ScreenScale.scale(60)));
		UserPropsView props = new UserPropsView(room, player);
		props.setOnPropUsedListener(this);
		content.addView(props, new LinearLayout.LayoutParams(-1, ScreenScale.scale(150)));
	}

	public void onPropUsed(int propId, int type, String propName)
	{
		close();
	}
}
