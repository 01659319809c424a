/*
 * Shows the module's dialogs, with the title and button text looked up by resource name through
 * ResourceUtil. showAlert must be called on the UI thread, while showProgress posts itself there.
 */
package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/** The module's alert and progress dialogs. */
public class DialogUtils {

	public static void showAlert(Activity activity, String message, DialogInterface.OnClickListener listener) {
		// Nothing is shown once the activity is finishing, since its window is going away.
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(ResourceUtil.getResourceId(activity, "linkpay_prompt", "string"))
				.setMessage(message)
				.setPositiveButton(ResourceUtil.getResourceId(activity, "linkpay_confirm_char", "string"), listener)
				.show();
	}

	/** Shows the progress dialog with the message; it may be called from any thread. */
	public static void showProgress(final String message, final ProgressDialog dialog, final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again on the UI thread, because the activity may start finishing between
				// the post and the run.
				if (!activity.isFinishing()) {
					dialog.setMessage(message);
					// The user cannot cancel the dialog; it stays up until a caller dismisses it,
					// as ConsumeRecordHandler does on message 2.
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		});
	}

	public static void showProgressDialog(String message, ProgressDialog dialog, Activity activity) {
		showProgress(message, dialog, activity);
	}
}
