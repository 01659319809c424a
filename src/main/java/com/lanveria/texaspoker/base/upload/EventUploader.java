package com.lanveria.texaspoker.base.upload;

/**
 * Labelled count reports ("label=1"), queued with StatReporter.
 */
public class EventUploader {

	public static void upload(int id, boolean now, String value) {
		StatReporter.report(id, now, value);
	}
}
