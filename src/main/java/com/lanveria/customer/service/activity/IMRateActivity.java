/*
 * Shows three rows of five hearts, one row per rating, each starting at 5. Tapping the nth heart
 * of a row sets that row to n, lights hearts 1 to n and shows the number. Submit packs the three
 * values into a RatingInfo, shows a progress dialog and hands both to ImUploadHelper.
 * onRatingSubmitted then closes the screen, returning end_type.
 */
package com.lanveria.customer.service.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.model.RatingInfo;
import com.lanveria.customer.service.utils.ImUploadHelper;

/**
 * The rating after a chat: five hearts each for the agent's speed, attitude and the player's
 * feeling; submit posts them and the chat logs out with its end type.
 */
public class IMRateActivity extends Activity {

	/**
	 * The current value of each row, in the order of rows: speed, attitude, feeling. Each value is
	 * from 1 to 5.
	 */
	private final int[] ratings = {5, 5, 5};
	private final int[] rows = {R.id.lanveria_kefu_rate_speed_heart, R.id.lanveria_kefu_rate_attitude_heart,
			R.id.lanveria_kefu_rate_feel_heart};
	private final int[] shows = {R.id.lanveria_kefu_rate_speed_show, R.id.lanveria_kefu_rate_attitude_show,
			R.id.lanveria_kefu_rate_feel_show};
	/**
	 * Heart ids are looked up inside each row's view group, so the same five ids repeat across all
	 * three rows.
	 */
	private final int[] hearts = {R.id.lanveria_kefu_rate_heart1, R.id.lanveria_kefu_rate_heart2,
			R.id.lanveria_kefu_rate_heart3, R.id.lanveria_kefu_rate_heart4, R.id.lanveria_kefu_rate_heart5};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lanveria_kefu_activity_kfrate);
		for (int row = 0; row < rows.length; row++) {
			ViewGroup heartRow = (ViewGroup) findViewById(rows[row]);
			for (int heart = 0; heart < hearts.length; heart++) {
				// Effectively final copies for the lambda, since row and heart change as the loop
				// goes on.
				final int r = row;
				final int value = heart + 1;
				heartRow.findViewById(hearts[heart]).setOnClickListener(v -> rate(r, value));
			}
			// Draws the starting value of 5 for this row.
			rate(row, ratings[row]);
		}
		findViewById(R.id.lanveria_kefu_rate_submit).setOnClickListener(v -> submit());
	}

	private void rate(int row, int value) {
		ratings[row] = value;
		ViewGroup heartRow = (ViewGroup) findViewById(rows[row]);
		for (int heart = 0; heart < hearts.length; heart++) {
			// The heart index is 0-based and the value 1-based: a value of 3 lights hearts 0, 1
			// and 2 and leaves 3 and 4 off.
			heartRow.findViewById(hearts[heart]).setSelected(heart < value);
		}
		((TextView) findViewById(shows[row])).setText(String.valueOf(value));
	}

	private void submit() {
		RatingInfo info = new RatingInfo();
		info.setRespondRating(ratings[0]);
		info.setAttitudeRating(ratings[1]);
		info.setExperienceRating(ratings[2]);
		ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.lanveria_kefu_rate_title));
		// The callback receives the dialog and whatever chat activity BaseActivity.instance holds
		// at this moment.
		new ImUploadHelper(this).submitUserRating(info, new IMRateSubmitCallback(this, dialog, BaseActivity.instance));
	}

	/** Back to the chat, which logs out with the end type it gave. */
	void onRatingSubmitted(BaseActivity chat) {
		// Echoes the end_type the chat passed in, or 1 when none was given.
		setResult(RESULT_OK, new Intent().putExtra("end_type", getIntent().getIntExtra("end_type", 1)));
		finish();
	}
}
