/*
 * Marks a complaint reply as read when the user taps its group row in the history list.
 */
package com.lanveria.customer.service.complain;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanveria.customer.service.model.ChildItem;
import com.lanveria.customer.service.utils.MessageSender;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final LanveriaKefuComplainViewPagerFragment fragment;

	GroupClickListener(LanveriaKefuComplainViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
		// Each group has one child holding the record id and reply, so child 0 identifies the
		// complaint passed to markAsRead.
		ChildItem child = (ChildItem) fragment.historyAdapter.getChild(groupPosition, 0);
		((LanveriaKefuComlainActivity) fragment.getActivity()).getMessageSender().markAsRead(
				MessageSender.MessageType.COMPLAIN, child.getId(), child.getReply());
		// Returning false lets the list carry out its normal expand or collapse.
		return false;
	}
}
