/*
 * Keeps the picker's day wheel in step with its year and month wheels by rebuilding the day range
 * whenever either wheel stops scrolling.
 */
package com.lanveria.customer.service.complain;

import com.lanveria.customer.service.widget.wheel.OnWheelScrollListener;
import com.lanveria.customer.service.widget.wheel.WheelView;

class DayUpdateListener implements OnWheelScrollListener {
	final DateTimePickerDialog dialog;
	
	DayUpdateListener(DateTimePickerDialog dialog){
		this.dialog=dialog;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// 2004 is the first year offered by the year wheel
		int yearNum = dialog.yearWheel.getCurrentItem() + 2004;
		int monthNum = dialog.monthWheel.getCurrentItem() + 1;
		// Passing -1 makes updateDays count the days for this year and month; February 2024 gives
		// 29.
		dialog.updateDays(yearNum, monthNum, -1);
	}

}
