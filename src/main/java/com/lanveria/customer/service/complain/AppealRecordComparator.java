/*
 * Sorts appeal records with the highest id first.
 */
package com.lanveria.customer.service.complain;

import com.lanveria.customer.service.model.AppealRecord;

import java.util.Comparator;

/**
 * Newest appeal first, by id.
 */
class AppealRecordComparator implements Comparator<AppealRecord> {
	final HistoryCallback callback;

	AppealRecordComparator(HistoryCallback callback) {
		this.callback = callback;
	}

	@Override
	public int compare(AppealRecord o1, AppealRecord o2) {
		// The arguments are swapped for descending order: ids 3 and 7 sort as 7, then 3.
		return Integer.compare(o2.getId(), o1.getId());
	}
}
