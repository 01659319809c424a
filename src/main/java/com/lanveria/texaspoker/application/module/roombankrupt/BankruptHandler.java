/*
 * Listens for the reward-list dialog to appear. onShow then calls "Bankrupt.show" on a worker
 * thread, turns the reply into rows and posts them to this handler, which fills the dialog or
 * closes it with a network-error toast. setDialogHelper must be called before a reply arrives, or
 * the result is dropped.
 */
package com.lanveria.texaspoker.application.module.roombankrupt;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.core.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Once the bankruptcy dialog is on screen, loads the rewards offered ("Bankrupt.show") and puts
 * them into the dialog; with none, or no reply, the dialog closes.
 */
public class BankruptHandler extends Handler implements DialogInterface.OnShowListener {
	static final String METHOD = "Bankrupt.show";
	static final int MSG_LOADED = 1;
	static final int MSG_FAILED = 2;
	final LanveriaActivity activity;
	private BankruptDialogHelper dialogHelper;

	public BankruptHandler(LanveriaActivity activity) {
		// Bound to the main looper so handleMessage runs on the UI thread, where the dialog views
		// may be touched.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public void setDialogHelper(BankruptDialogHelper dialogHelper) {
		this.dialogHelper = dialogHelper;
	}

	public void onShow(DialogInterface dialog) {
		new Thread("bankrupt-show") {
			@Override
			public void run() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				PhpResponse response = new PhpResponse();
				PhpRequest request = new PhpRequest();
				request.setMode(0);
				request.execute(response, METHOD, params, 15000);
				List<RewardData> rewards = new ArrayList<RewardData>();
				// The list may come as "ret" itself or as "ret.list"; entries that are not objects
				// are skipped.
				if (response.code == 0 && response.json != null) {
					JSONArray list = response.json.optJSONArray("ret");
					if (list == null && response.json.optJSONObject("ret") != null) {
						list = response.json.optJSONObject("ret").optJSONArray("list");
					}
					if (list != null) {
						for (int i = 0; i < list.length(); i++) {
							JSONObject o = list.optJSONObject(i);
							if (o != null) {
								rewards.add(new RewardData(o));
							}
						}
					}
				}
				// An error code, missing JSON or no usable rows all give an empty list and close
				// the dialog. Otherwise a cancel row is appended last, so two rewards show three
				// rows.
				if (rewards.isEmpty()) {
					sendEmptyMessage(MSG_FAILED);
				} else {
					RewardData cancel = new RewardData();
					cancel.type = BankruptRewardAdapter.TYPE_CANCEL;
					cancel.buttonText = activity.getString(R.string.cancel);
					rewards.add(cancel);
					obtainMessage(MSG_LOADED, rewards).sendToTarget();
				}
			}
		}.start();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// With no helper set, or once the activity is finishing, the message is ignored.
		if (dialogHelper == null || activity.isFinishing()) {
			return;
		}
		if (msg.what == MSG_LOADED) {
			dialogHelper.setRewards((List<RewardData>) msg.obj);
		} else {
			dialogHelper.dismiss();
			LanveriaApp.getApplication().showToast(activity.getString(R.string.net_error));
		}
	}
}
