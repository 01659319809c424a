/*
 * Handles the close button and the six help tab labels for HelpTabActivity. Each of the five
 * content tabs clears both containers, marks its tab index, creates its ContentView on first use
 * and keeps it in an activity field, then shows it. Because a tab is built only once, the FAQ's
 * server load runs only the first time that tab opens. The tutorial label starts another activity
 * instead.
 */
package com.lanveria.texaspoker.application.module.help;

import android.content.Intent;
import android.view.View;

import com.lanveria.texaspoker.application.module.tutorial.TutorialActivity;
import com.lanveria.texaspoker.core.R;

/**
 * Close, and the six tab labels: each text tab is built on first use and shown in the scroll
 * area, the questions in the plain area; the last tab starts the tutorial.
 */
class HelpTabClickListener implements View.OnClickListener {
	private final HelpTabActivity activity;

	HelpTabClickListener(HelpTabActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close) {
			activity.finish();
		} else if (id == R.id.base_play) {
			// Containers are cleared before the new tab is shown, so only one tab's view is
			// attached at a time.
			activity.clearContainers();
			activity.selectTab(0);
			// The null check reuses the tab built on an earlier click, so its views and loaded
			// data survive switching tabs.
			if (activity.basicPlayTab == null) {
				activity.basicPlayTab = new BasicPlayTab(R.layout.basic_play);
			}
			activity.showInScroll(activity.basicPlayTab);
		} else if (id == R.id.table_tips) {
			activity.clearContainers();
			activity.selectTab(1);
			if (activity.tableTipsTab == null) {
				activity.tableTipsTab = new TableTipsTab(R.layout.help_text_tab);
			}
			activity.showInScroll(activity.tableTipsTab);
		} else if (id == R.id.card_compare) {
			activity.clearContainers();
			activity.selectTab(2);
			if (activity.cardCompareTab == null) {
				activity.cardCompareTab = new CardCompareTab(R.layout.help_text_tab);
			}
			activity.showInScroll(activity.cardCompareTab);
		} else if (id == R.id.fun_key_introduce) {
			activity.clearContainers();
			activity.selectTab(3);
			if (activity.funKeyTab == null) {
				activity.funKeyTab = new FunKeyTab(R.layout.help_text_tab);
			}
			activity.showInScroll(activity.funKeyTab);
		} else if (id == R.id.frequent_problems) {
			activity.clearContainers();
			activity.selectTab(4);
			if (activity.frequentProblemsTab == null) {
				activity.frequentProblemsTab = new FrequentProblemsTab(R.layout.help_faq_tab);
			}
			// The FAQ tab holds a ListView, which scrolls by itself, so it goes into the plain
			// container instead of the scroll area.
			activity.showInNoScroll(activity.frequentProblemsTab);
		} else if (id == R.id.user_teach) {
			// This branch neither clears the containers nor selects a tab, so the current tab
			// stays shown behind the tutorial.
			activity.startActivity(new Intent(activity, TutorialActivity.class));
		}
	}
}
