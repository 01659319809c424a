package com.lanveria.customer.service.inform;

import com.lanveria.customer.service.model.InformItem;

import java.util.Comparator;

class InformIdComparator implements Comparator{
	final InformHistoryCallback callback;

	InformIdComparator(InformHistoryCallback callback) {
		this.callback = callback;
	}

	/**
	 * Descending order: for ids 3 and 7, the item with id 7 comes first.
	 */
	public int compareById(InformItem item1, InformItem item2) {
		Integer i = item1.getReportId();
		Integer j = item2.getReportId();
		return j.compareTo(i);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareById((InformItem)o1, (InformItem)o2);
	}
}
