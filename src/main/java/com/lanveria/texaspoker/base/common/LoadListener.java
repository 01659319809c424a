package com.lanveria.texaspoker.base.common;

/**
 * Result of a list load (e.g. the points exchange list); the ResultCallback outcomes.
 */
public interface LoadListener extends ResultCallback {
}
