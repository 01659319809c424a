/*
 * Writes the date picked in a DateTimePickerDialog into the complaint form's stolen-date field,
 * using the fragment's dateFormat.
 */
package com.lanveria.customer.service.complain;

import java.util.Date;

/**
 * The picked date goes into the form's stolenDate field.
 */
class StolenDateListener implements DateTimePickerDialog.OnDateSelectedListener {
	final LanveriaKefuComplainViewPagerFragment fragment;

	StolenDateListener(LanveriaKefuComplainViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSelected(Date date) {
		// Reads the fragment's field and formatter directly, so both must exist when the picker
		// answers.
		fragment.stolenDateItem.setEidtText(fragment.dateFormat.format(date));
	}
}
