package com.lanveria.customer.service.comments;

import java.util.Comparator;

import com.lanveria.customer.service.model.CommentItem;

/**
 * 按id倒序排列
 */
class CommentIdComparator implements Comparator<CommentItem> {

	final CommentHistoryCallback owner;

	CommentIdComparator(CommentHistoryCallback owner) {
		this.owner = owner;
	}

	/**
	 * Reversed comparison gives descending ids: 3, 7, 5 sort to 7, 5, 3.
	 */
	public int compareItems(CommentItem object1, CommentItem object2) {
		Integer s1 = object1.getFeedbackId();
		Integer s2 = object2.getFeedbackId();
		return s2.compareTo(s1);
	}

	@Override
	public int compare(CommentItem object1, CommentItem object2) {
		return compareItems(object1, object2);
	}

}
