package com.lanveria.texaspoker.base.common;

/**
 * Result of a load (data, image or code submission); the ResultCallback outcomes.
 */
public interface LoadCallback extends ResultCallback {
}
