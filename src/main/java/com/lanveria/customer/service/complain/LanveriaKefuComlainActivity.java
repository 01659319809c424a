/*
 * Hosts the complaint screens in a tabbed pager. It gives the base activity an adapter with a
 * complaint-form tab and a complaint-history tab, both tied to KefuConstants.COMPLAIN.
 */
package com.lanveria.customer.service.complain;

import android.support.v4.app.FragmentPagerAdapter;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.adapter.LanveriaKefuTabIndectorAdapter;
import com.lanveria.customer.service.utils.KefuConstants;

public class LanveriaKefuComlainActivity extends BaseComponentActivity {

	@Override
	protected FragmentPagerAdapter createPagerAdapter() {
		String complain = getResources().getString(R.string.lanveria_kefu_complain);
		String complainHistory = getResources().getString(R.string.lanveria_kefu_complain_history);
		// The titles are given in this order: the form first, then the history.
		LanveriaKefuTabIndectorAdapter mAdapter = new LanveriaKefuTabIndectorAdapter(getSupportFragmentManager(), new String[] {
				complain, complainHistory }, KefuConstants.COMPLAIN);
		return mAdapter;
	}

}
