package com.lanveria.customer.service.comments;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanveria.customer.service.model.ChildItem;
import com.lanveria.customer.service.utils.MessageSender;

class InformGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final LanveriaKefuCommentsViewPagerFragment fragment;

	InformGroupClickListener(LanveriaKefuCommentsViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Each group has exactly one child, so child 0 holds the id and reply to mark as read.
		ChildItem childItem = (ChildItem) fragment.commentAdapter.getChild(groupPosition, 0);
		((LanveriaKefuCommentsActivity) fragment.getActivity()).getMessageSender().markAsRead(MessageSender.MessageType.COMMENT, childItem.getId(),
				childItem.getReply());
		// Returning false leaves the list to expand or collapse the group as usual.
		return false;
	}
}
