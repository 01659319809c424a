package com.lanveria.texaspoker.application.module.match;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

import java.util.Locale;

/**
 * Counts down one MTT card: shows the time left (it stops 4 s before the start), switches the
 * card to its enter button once under 116 s, and reloads the list when it ends.
 */
class MatchCountDownTimer extends CountDownTimer {
	final NewMatchActivity activity;
	final View view;

	MatchCountDownTimer(NewMatchActivity activity, View view, long millisInFuture, long interval) {
		super(millisInFuture, interval);
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		MatchItem item = (MatchItem) view.getTag();
		long left = millisUntilFinished + activity.minCountDownMs;
		long seconds = left / 1000L;
		TextView text = (TextView) view.findViewById(R.id.count_down);
		if (text != null) {
			text.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600L, seconds / 60L % 60L, seconds % 60L));
		}
		if (item != null) {
			if (item.getStatus() == 1 && item.getDelaySeconds() > 0) {
				item.setDelaySeconds((int) seconds);
			} else {
				item.setSecondsLeft(seconds);
			}
			if (activity.isUnder116Seconds(left)) {
				activity.bindItemView(view, item);
			}
		}
	}

	@Override
	public void onFinish() {
		TextView text = (TextView) view.findViewById(R.id.count_down);
		if (text != null) {
			text.setText("00:00:00");
		}
		activity.refreshMatchesDelayed();
	}
}
