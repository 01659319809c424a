package com.lanveria.customer.service.comments;

import android.view.View;

import com.lanveria.customer.service.R;

class SubmitClickListener implements View.OnClickListener {

	final LanveriaKefuCommentsViewPagerFragment fragment;

	SubmitClickListener(LanveriaKefuCommentsViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Only the submit button's id triggers a submit.
		if (v.getId() == R.id.lanveria_kefu_id_comment_submit) {
			fragment.submitComment();
		}
	}
}
