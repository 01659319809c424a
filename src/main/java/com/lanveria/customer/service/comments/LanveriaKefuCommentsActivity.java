package com.lanveria.customer.service.comments;

import android.support.v4.app.FragmentPagerAdapter;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.adapter.LanveriaKefuTabIndectorAdapter;
import com.lanveria.customer.service.utils.KefuConstants;

/**
 * 吐槽历史回复，这个是以viewpager的方式展示的。
 *
 */
public class LanveriaKefuCommentsActivity extends BaseComponentActivity {

	/**
	 * Label order must follow page positions: the fragment builds the comment form at 0 and the
	 * reply list at 1.
	 */
	@Override
	protected FragmentPagerAdapter createPagerAdapter() {
		String commentLabel = getResources().getString(R.string.lanveria_kefu_comment_tips1);
		String replyLabel = getResources().getString(R.string.lanveria_kefu_comment_tips2);
		return new LanveriaKefuTabIndectorAdapter(getSupportFragmentManager(),new String[]{commentLabel,replyLabel}, KefuConstants.TYPE_COMMENTS);
	}
}
