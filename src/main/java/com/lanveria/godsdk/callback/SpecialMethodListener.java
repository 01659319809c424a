/*
 * Outcome of a special method call, with its status and a result map.
 */
package com.lanveria.godsdk.callback;

import java.util.Map;

public interface SpecialMethodListener {

	void onCallSuccess(CallbackStatus status, Map<String, ?> result);

	void onCallFailed(CallbackStatus status, Map<String, ?> result);
}
