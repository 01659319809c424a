/*
 * Asks whether to leave the payment. Exit stores the given code in PaymentActivity.resultCode and
 * sends STEP_5, which returns that code to the caller and finishes. Cancel only closes the dialog.
 */
package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ProductDescriptionLayout {

	/** Asks whether to leave the payment; leaving returns resultCode to the caller. */
	public static void showFogDialog(final Activity activity, final int resultCode) {
		new AlertDialog.Builder(activity)
				.setTitle(ResourceUtil.getResourceId(activity, "linkpay_prompt", "string"))
				.setMessage(ResourceUtil.getResourceId(activity, "linkpay_sms_exit_getresult_dialog_message", "string"))
				.setPositiveButton(ResourceUtil.getResourceId(activity, "linkpay_exit", "string"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stored before STEP_5 is sent, because the handler reads this static
						// field when it builds the result intent. The activity must be a
						// PaymentActivity, or the cast on the next line throws.
						PaymentActivity.resultCode = resultCode;
						((PaymentActivity) activity).uiHandler.sendEmptyMessage(PaymentActivity.STEP_5);
					}
				})
				.setNegativeButton(ResourceUtil.getResourceId(activity, "linkpay_cancel", "string"), null)
				.show();
	}
}
