/*
 * Writes the date picked in a DateTimePickerDialog into the complaint form's last-login field,
 * using the fragment's dateFormat.
 */
package com.lanveria.customer.service.complain;

import java.util.Date;

/**
 * The picked date goes into the form's lastLoginDate field.
 */
class LastLoginDateListener implements DateTimePickerDialog.OnDateSelectedListener {
	final LanveriaKefuComplainViewPagerFragment fragment;

	LastLoginDateListener(LanveriaKefuComplainViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSelected(Date date) {
		// Reads the fragment's field and formatter directly, so both must exist when the picker
		// answers.
		fragment.lastLoginDateItem.setEidtText(fragment.dateFormat.format(date));
	}
}
