package com.lanveria.texaspoker.base.common;

/**
 * Result of a ranking request; the ResultCallback outcomes.
 */
public interface OnRankLoadedListener extends ResultCallback {
}
