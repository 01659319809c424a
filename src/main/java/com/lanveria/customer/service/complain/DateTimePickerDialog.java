/*
 * Shows a wheel picker anchored to the bottom of the screen for year, month, day, hour and minute,
 * and gives the chosen moment to a listener as a Date when OK is pressed. onCreate inflates the
 * layout. configureWindow then finds the wheels and the button, and initWheels fills the wheels
 * with adapters set to the current time. A DayUpdateListener on the year and month wheels calls
 * updateDays after scrolling, so the day wheel matches the chosen month. That listener reads the
 * year and month wheels, which is why they are package-visible.
 */
package com.lanveria.customer.service.complain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.widget.wheel.NumericWheelAdapter;
import com.lanveria.customer.service.widget.wheel.OnWheelScrollListener;
import com.lanveria.customer.service.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog extends AlertDialog implements View.OnClickListener {

	public DateTimePickerDialog(Activity activity, OnDateSelectedListener l) {
		super(activity, R.style.lanveria_kefu_dialog);
		callback = l;
		this.activity = activity;
	}

	private Activity activity;
	/**
	 * Lowest year on the year wheel: the item index plus this value gives the year.
	 * DayUpdateListener repeats the same number.
	 */
	private final int minYear = 2004;
	private NumericWheelAdapter yearAdapter, monthAdapter, dayAdapter, hourAdapter, minuteAdapter;
	private OnDateSelectedListener callback;

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);
	}

	/**
	 * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12 and 30 for the other months. For month 2 it
	 * returns 29 when the year is divisible by four and 28 otherwise, so (2024, 2) gives 29 and
	 * (2023, 2) gives 28. The month is 1-based.
	 */
	private int daysInMonth(int year, int month) {

		boolean leap = false;
		switch (year % 4) {
		case 0:
			leap = true;
			break;
		default:
			leap = false;
			break;

		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;

		case 2:

			return leap ? 29 : 28;
		default:
			return 30;
		}
	}

	WheelView yearWheel, monthWheel;
	private WheelView dayWheel, minuteWheel, secondWheel;
	private OnWheelScrollListener wheelListener;

	private void initWheels() {

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to match the 1-based month used by
		// daysInMonth.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// Years run from minYear up to the current year, inclusive.
		yearAdapter = new NumericWheelAdapter(getContext(), minYear, year);
		yearAdapter.setLabel("年");
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCyclic(true);

		monthAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%02d");
		monthAdapter.setLabel("月");
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCyclic(true);

		// Builds the day adapter for the current month before the day item is set below, so index
		// day - 1 exists.
		updateDays(year, month, -1);
		dayWheel.setCyclic(true);

		hourAdapter = new NumericWheelAdapter(getContext(), 0, 23, "%02d");
		hourAdapter.setLabel("时");
		// minuteWheel shows hours 0 to 23 and secondWheel shows minutes 0 to 59, and selectedDate
		// reads them in those roles.
		minuteWheel.setViewAdapter(hourAdapter);
		minuteWheel.setCyclic(true);

		minuteAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%02d");
		minuteAdapter.setLabel("分");
		secondWheel.setViewAdapter(minuteAdapter);
		secondWheel.setCyclic(true);

		yearWheel.setVisibleItems(7);
		monthWheel.setVisibleItems(7);
		dayWheel.setVisibleItems(7);
		minuteWheel.setVisibleItems(7);
		secondWheel.setVisibleItems(7);

		// Wheel items are zero-based indices. For year 2024 the year item is 20, and month and day
		// are each shifted down by one.
		yearWheel.setCurrentItem(year - minYear);
		monthWheel.setCurrentItem(month - 1);
		dayWheel.setCurrentItem(day - 1);
		minuteWheel.setCurrentItem(hour);
		secondWheel.setCurrentItem(minute);

		// Only the year and month change how many days exist, so only those two wheels get the
		// listener.
		wheelListener = new DayUpdateListener(this);
		yearWheel.addScrollingListener(wheelListener);
		monthWheel.addScrollingListener(wheelListener);

	}

	/**
	 * A maxDay of -1 means the count comes from daysInMonth; any other value is used as the last
	 * day directly. Each call replaces the day adapter with a new one.
	 */
	final void updateDays(int year, int month, int maxDay) {
		if (maxDay == -1) {
			int daysCount = daysInMonth(year, month);
			dayAdapter = new NumericWheelAdapter(getContext(), 1, daysCount, "%02d");
		} else {
			dayAdapter = new NumericWheelAdapter(getContext(), 1, maxDay, "%02d");
		}
		dayAdapter.setLabel("日");
		dayWheel.setViewAdapter(dayAdapter);
	}

	private void configureWindow() {
		// Stretches the dialog across the full width at the bottom of the screen, with its own
		// enter and exit animation.
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.gravity = Gravity.BOTTOM;
		attributes.windowAnimations = R.style.lanveria_kefu_timer_picker;
		attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(attributes);
		setCanceledOnTouchOutside(true);

		// These lookups need the content view set in onCreate, and they must run before
		// initWheels, which uses the wheels.
		yearWheel = (WheelView) findViewById(R.id.year);
		monthWheel = (WheelView) findViewById(R.id.month);
		dayWheel = (WheelView) findViewById(R.id.day);
		minuteWheel = (WheelView) findViewById(R.id.min);
		secondWheel = (WheelView) findViewById(R.id.sec);

		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private Date selectedDate() {
		// The deprecated Date constructor takes the year minus 1900 and a zero-based month. Year
		// item 20 and month item 2 give 124 and 2, which is March 2024, and the day is the day
		// item plus one.
		return new Date(yearWheel.getCurrentItem() + minYear - 1900, monthWheel.getCurrentItem(),
				dayWheel.getCurrentItem() + 1, minuteWheel.getCurrentItem(), secondWheel.getCurrentItem());
	}

	private Button okButton;

	@Override
	public void onClick(View v) {
		// Pressing OK notifies the listener, if one was given, and then closes the dialog.
		if (v.getId() == R.id.btn_ok) {
			if (null != callback)
				callback.onDateSelected(selectedDate());
			dismiss();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lanveria_kefu_dialog_timer_picker);

		configureWindow();
		initWheels();
	}

	@Override
	public void show() {
		// Hides the activity's soft keyboard before showing. If that throws, for example because
		// getCurrentFocus returns null when no view has focus, the exception is only printed and
		// the dialog is still shown.
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.show();
	}
}
