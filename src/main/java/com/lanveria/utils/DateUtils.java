/*
 * Passes the device's default time-zone ID to AppActivity.dict_set_string, with group as both of
 * the first two arguments.
 */
package com.lanveria.utils;

import com.lanveria.made.AppActivity;

import java.util.TimeZone;

public class DateUtils{
	public void getCountry(String group, String data) {
		AppActivity.dict_set_string(group, group, TimeZone.getDefault().getID());
	}

}
