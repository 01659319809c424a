package com.lanveria.texaspoker.application.module.roombankrupt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The bankruptcy dialogs. show with tips is a waiting dialog showing the tips; show with empty
 * tips is the reward list, which the listener fills through setRewards once it is on screen.
 */
public class BankruptDialogHelper {
	private static final List<BankruptDialogHelper> showing = new ArrayList<BankruptDialogHelper>();
	final LanveriaActivity activity;
	private Dialog dialog;
	private ListView listView;

	public BankruptDialogHelper(LanveriaActivity activity) {
		this.activity = activity;
	}

	public void show(String tips, DialogInterface.OnShowListener listener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dismiss();
		dialog = new Dialog(activity);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);
		if (tips != null && tips.length() > 0) {
			content.addView(new ProgressBar(activity));
			TextView text = new TextView(activity);
			text.setText(tips);
			content.addView(text);
			listView = null;
		} else {
			listView = new ListView(activity);
			content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(content);
		dialog.setOnShowListener(listener);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				synchronized (showing) {
					showing.remove(BankruptDialogHelper.this);
				}
			}
		});
		synchronized (showing) {
			showing.add(this);
		}
		dialog.show();
	}

	/** Fills the reward list (only for the list dialog). */
	public void setRewards(List<RewardData> rewards) {
		if (listView == null) {
			return;
		}
		listView.setAdapter(new BankruptRewardAdapter(activity, rewards));
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the window had already gone with its activity
			}
		}
	}

	/** Closes every bankruptcy dialog on screen (the cancel row). */
	static void dismissAll() {
		List<BankruptDialogHelper> list;
		synchronized (showing) {
			list = new ArrayList<BankruptDialogHelper>(showing);
		}
		for (BankruptDialogHelper helper : list) {
			helper.dismiss();
		}
	}
}
