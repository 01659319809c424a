/*
 * Shows a five-star rating dialog whose layout, view ids and drawables are all looked up by name
 * through ResourceHelper. onCreate binds the five star buttons and the three action buttons to
 * this dialog as click listener and starts at five stars. Star clicks go through setRating, which
 * stores the value and repaints the stars. The cancel and no-submit buttons close the dialog, and
 * the Back key only shows a toast.
 */
package com.lanveria.customer.service.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanveria.customer.service.utils.ResourceHelper;

public class RateDialog extends BaseDialog implements View.OnClickListener {
	private String ticketId;
	private String ticketTitle;
	private Boolean submitFlag;

	/**
	 * Used for every ResourceHelper lookup and for the toast.
	 */
	private Context context;
	/**
	 * Current star count: 0 until onCreate runs, then 1 to 5.
	 */
	private int rating;
	private Button star1Button;
	private Button star2Button;
	private Button star3Button;
	private Button star4Button;
	private Button star5Button;
	private EditText commentEdit;

	/**
	 * The layout id is resolved by name here and handed to BaseDialog; rating stays 0 until
	 * onCreate sets it.
	 */
	public RateDialog(String ticketIdParam, String ticketTitleParam,
			Boolean flag, Context contextParam) {
		super(contextParam,
				ResourceHelper.getInstance(contextParam).getLayoutId(
						"lanveria_kefu_dialog_rate"));
		this.ticketId = ticketIdParam;
		this.ticketTitle = ticketTitleParam;
		this.submitFlag = flag;
		this.context = contextParam;
		this.rating = 0;
	}

	/**
	 * Stars 1 up to value get the selected drawable and the rest get the unselected one, e.g. 3
	 * lights stars 1 to 3 and clears 4 and 5. A value outside 1 to 5 only changes the field. The
	 * buttons are null until onCreate has run, so calling this earlier throws
	 * NullPointerException.
	 */
	private void setRating(int value) {
		this.rating = value;
		if (value == 1) {
			star1Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star2Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_unselected"));
			star3Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_unselected"));
			star4Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_unselected"));
			star5Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_unselected"));
		} else if (value == 2) {
			star1Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star2Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star3Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_unselected"));
			star4Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_unselected"));
			star5Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_unselected"));
		} else if (value == 3) {
			star1Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star2Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star3Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star4Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_unselected"));
			star5Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_unselected"));
		} else if (value == 4) {
			star1Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star2Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star3Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star4Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star5Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_unselected"));
		} else if (value == 5) {
			star1Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star2Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star3Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star4Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
			star5Button.setBackgroundResource(ResourceHelper.getInstance(
					context)
					.getDrawableId("appkefu_star_selected"));
		}
	}

	@Override
	public void onClick(View view) {
		// Ids are resolved by name on every click and compared in turn; an id matching none of the
		// branches is ignored.
		int id = view.getId();
		if (id == ResourceHelper.getInstance(context)
				.getId("appkefu_ratebtn_1")) {
			setRating(1);
		} else if (id == ResourceHelper.getInstance(context)
				.getId("appkefu_ratebtn_2")) {
			setRating(2);
		} else if (id == ResourceHelper.getInstance(context)
				.getId("appkefu_ratebtn_3")) {
			setRating(3);
		} else if (id == ResourceHelper.getInstance(context)
				.getId("appkefu_ratebtn_4")) {
			setRating(4);
		} else if (id == ResourceHelper.getInstance(context)
				.getId("appkefu_ratebtn_5")) {
			setRating(5);
		} else if (id == ResourceHelper.getInstance(context).getId(
				"appkefu_rate_comment_submit")) {
			// submitting has no action here
		} else if (id == ResourceHelper.getInstance(context).getId(
				"appkefu_rate_comment_nosub")) {
			// No-submit and cancel both just close the dialog.
			dismiss();
		} else if (id == ResourceHelper.getInstance(context).getId(
				"appkefu_rate_comment_cancel")) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The lookups below need the dialog's layout in place; if a name is missing from it,
		// findViewById returns null and the following setOnClickListener throws.
		super.onCreate(savedInstanceState);
		star1Button = ((Button) findViewById(ResourceHelper.getInstance(
				context).getId("appkefu_ratebtn_1")));
		star1Button.setOnClickListener(this);
		star2Button = ((Button) findViewById(ResourceHelper.getInstance(
				context).getId("appkefu_ratebtn_2")));
		star2Button.setOnClickListener(this);
		star3Button = ((Button) findViewById(ResourceHelper.getInstance(
				context).getId("appkefu_ratebtn_3")));
		star3Button.setOnClickListener(this);
		star4Button = ((Button) findViewById(ResourceHelper.getInstance(
				context).getId("appkefu_ratebtn_4")));
		star4Button.setOnClickListener(this);
		star5Button = ((Button) findViewById(ResourceHelper.getInstance(
				context).getId("appkefu_ratebtn_5")));
		star5Button.setOnClickListener(this);
		this.commentEdit = ((EditText) findViewById(ResourceHelper
				.getInstance(context)
				.getId("appkefu_rate_comment_textedit")));
			findViewById(
					ResourceHelper.getInstance(context).getId(
							"appkefu_rate_comment_submit"))
					.setOnClickListener(this);
			findViewById(
					ResourceHelper.getInstance(context).getId(
							"appkefu_rate_comment_nosub"))
					.setOnClickListener(this);
		findViewById(
				ResourceHelper.getInstance(context).getId(
						"appkefu_rate_comment_cancel")).setOnClickListener(
				this);
		// Runs only after all buttons are bound, so the dialog opens with five stars lit and
		// rating 5.
		setRating(5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pressing back shows a toast.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// getStringId returns a resource id, so the int overload of Toast.makeText loads the
			// text.
			Toast.makeText(
					context,
					ResourceHelper
							.getInstance(context)
							.getStringId("appkefu_rate_backkey_down"),
					Toast.LENGTH_LONG).show();
		}
		// super.onKeyDown is never called, and every key, Back included, is reported as unhandled.
		return false;
	}

}
