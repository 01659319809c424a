package com.lanveria.texaspoker.base.upload;

/**
 * Labelled count reports ("label=1"), queued with StatReporter.
 */
public class StatUploader {

	public static void upload(int id, boolean now, String value) {
		StatReporter.report(id, now, value);
	}

	/** A count report with no label (version B's screens). */
	public static void report(int id, boolean now) {
		upload(id, now, "");
	}
}
