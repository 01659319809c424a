package com.lanveria.customer.service.inform;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanveria.customer.service.model.ChildItem;
import com.lanveria.customer.service.utils.MessageSender;

class InformGroupClickListener implements ExpandableListView.OnGroupClickListener{
	final LanveriaKefuInformViewPagerFragment fragment;

	InformGroupClickListener(LanveriaKefuInformViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Reads child 0 because each group holds exactly one child. Returning false lets the list
		// still expand or collapse.
		ChildItem child =(ChildItem) fragment.informAdapter.getChild(groupPosition, 0);
		((LanveriaKefuInformActivity)fragment.getActivity()).getMessageSender().markAsRead(MessageSender.MessageType.INFORM, child.getId(), child.getReply());
		return false;
	}
}
