package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * The list of friends to invite to the current room; the room passes the adapter
 * (InviteInRoomAdapter), whose rows take itemHeight.
 */
public class InviteFriendsPopupWindow extends GamePopup
{
	/** Height of one friend row. */
	public static int itemHeight = ScreenScale.scale(60);
	private final BaseAdapter adapter;

	public InviteFriendsPopupWindow(Activity activity, BaseAdapter adapter)
	{
		super(activity, null);
		this.adapter = adapter;
		setTitle(activity.getString(R.string.invite_friends));
		setButtons(activity.getString(R.string.close), null);
	}

	@Override
	protected void onCreateContent(LinearLayout content)
	{
		ListView list = new ListView(getActivity());
		list.setId(R.id.popup_list);
		list.setAdapter(adapter);
		content.addView(list, new LinearLayout.LayoutParams(-1, itemHeight * 5));
	}

	@Override
	public void refresh()
	{
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
