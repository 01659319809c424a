package com.lanveria.texaspoker.base.common;

/**
 * Called by MoneyView once its coin animation has played out.
 */
public interface DrawFinishListener {
	void onDrawFinish();
}
