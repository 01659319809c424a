package com.lanveria.texaspoker.base.common;

/**
 * Result of an activity-centre request; the ResultCallback outcomes.
 */
public interface ExitConfirmListener extends ResultCallback {
}
