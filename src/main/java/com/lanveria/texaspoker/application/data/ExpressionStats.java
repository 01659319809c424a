package com.lanveria.texaspoker.application.data;

/**
 * How often each expression (1-based face id) was played in this session.
 */
public class ExpressionStats {

	private static ExpressionStats instance;

	public static synchronized ExpressionStats getInstance() {
		if (instance == null)
			instance = new ExpressionStats();
		return instance;
	}

	public static final int EXPRESSION_COUNT = 60;

	public int[] useCounts = new int[EXPRESSION_COUNT];
}
