package com.lanveria.texaspoker.base.upload;

/**
 * Which steps of the newcomer funnel have been reported in this run, so each is reported once.
 */
public class StatFlags {
	public static boolean stepOneReported = false;
	public static boolean stepTwoReported = false;
	public static boolean stepThreeReported = false;
	public static boolean stepFourReported = false;
	public static boolean stepFiveReported = false;
	public static boolean stepSixReported = false;
}
