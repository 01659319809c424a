/*
 * Passes a date picked in the date-time picker dialog back to the inform fragment that registered
 * this listener.
 */
package com.lanveria.customer.service.inform;

import com.lanveria.customer.service.complain.DateTimePickerDialog;

import java.util.Date;

class DateSelectCallback implements DateTimePickerDialog.OnDateSelectedListener {
    final LanveriaKefuInformViewPagerFragment fragment;

    DateSelectCallback(LanveriaKefuInformViewPagerFragment informViewPagerFragment) {
        this.fragment = informViewPagerFragment;
    }

    @Override
    public void onDateSelected(Date date) {
        // Formats the date with the fragment's shared dateFormat before showing it, so the text
        // follows that pattern.
        this.fragment.timeItem.setEidtText(this.fragment.dateFormat.format(date));
    }
}
