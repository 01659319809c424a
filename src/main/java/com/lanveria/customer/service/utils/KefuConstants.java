package com.lanveria.customer.service.utils;

/**
 * Which menu page a tab adapter serves.
 */
public class KefuConstants {
	public static final int COMPLAIN = 0;
	public static final int TYPE_INFORM = 1;
	public static final int TYPE_COMMENTS = 2;
}
