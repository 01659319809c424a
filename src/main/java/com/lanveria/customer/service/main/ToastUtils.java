/*
 * Shows a Toast with the given text and duration on the given context in a single call.
 */
package com.lanveria.customer.service.main;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static int defaultValue = 0;
	
	public static void showToast(Context context, CharSequence message,
			int duration) {
		Toast.makeText(context, message, duration).show();
	}

}
