/*
 * Handles the server's reply to an appeal: the progress dialog closes in every case. When the JSON
 * has code 0, the form is reset, the host is flagged to reload and page 1 is selected. Any other
 * code, a body that cannot be parsed or a network error shows the network-error toast instead.
 */
package com.lanveria.customer.service.complain;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * The appeal's answer: accepted (code 0), the form is cleared and the history shows, reloaded.
 */
class SubmitCallback extends StringCallback {

	final LanveriaKefuComplainViewPagerFragment fragment;
	final ProgressDialog dialog;

	SubmitCallback(LanveriaKefuComplainViewPagerFragment fragment, ProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onResponse(String response) {
		dialog.dismiss();
		Log.d("MenuFragment", "submitUserAppeal onResponse:" + response);
		try {
			// A missing code reads as -1, so only an explicit 0 counts as accepted. A fragment
			// without an activity skips all UI work.
			if (new JSONObject(response).optInt("code", -1) == 0 && fragment.getActivity() != null) {
				fragment.resetForm();
				// The host must be a BaseComponentActivity, or the cast throws and the catch below
				// shows the toast.
				BaseComponentActivity activity = (BaseComponentActivity) fragment.getActivity();
				activity.setNeedsReload(true);
				activity.selectPage(1);
			} else if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), R.string.lanveria_kefu_network_exception_tip, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The check is repeated here because this path is reached from the JSON parse failing
			// as well.
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), R.string.lanveria_kefu_network_exception_tip, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		dialog.dismiss();
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.lanveria_kefu_network_exception_tip, Toast.LENGTH_SHORT).show();
		}
	}
}
