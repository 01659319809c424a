package com.lanveria.customer.service.comments;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The progress dialog is dismissed on every path: success, non-zero code, bad JSON and network
 * error.
 */
class SubmitCallback extends StringCallback {

	final LanveriaKefuCommentsViewPagerFragment fragment;
	final ProgressDialog dialog;

	SubmitCallback(LanveriaKefuCommentsViewPagerFragment fragment,
			ProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onResponse(String response) {
		Log.d("", "submitUserAdvise onResponse:" + response);
		try {
			JSONObject json = new JSONObject(response);
			int code = json.optInt("code", -1);
			String desc = json.optString("desc", "");
			if (code == 0) {
				Log.d("MenuFragment", "submitUserAdvise success desc=" + desc);
				dialog.dismiss();
				// The reload flag is set before switching pages so that the reply page, which
				// checks it on selection, fetches the new comment.
				fragment.resetForm();
				((BaseComponentActivity) fragment.getActivity()).setNeedsReload(true);
				BaseComponentActivity activity = (BaseComponentActivity) fragment.getActivity();
				activity.selectPage(1);
			} else {
				dialog.dismiss();
				Toast.makeText(fragment.getActivity(), "留言提交失败！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception err) {
			dialog.dismiss();
			err.printStackTrace();
			Toast.makeText(fragment.getActivity(), "留言提交失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(Call connection, Exception err) {
		Log.d("MenuFragment", "submitUserAdvise onError:" + err);
		dialog.dismiss();
		// Every failed submit shows this toast.
		Toast.makeText(fragment.getActivity(), "留言提交失败！", Toast.LENGTH_SHORT)
				.show();
	}

}
