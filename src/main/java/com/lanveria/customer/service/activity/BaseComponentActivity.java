/*
 * Builds a screen from a title bar, a row of tabs taken from the subclass's pager adapter and a
 * ViewPager under them. Tapping a tab or swiping selects a page, and the matching tab is marked
 * selected. Subclasses supply the adapter and can follow page changes through
 * setPageChangeListener. The activity also holds the MessageSender, the unread badge and a reload
 * flag that its pages read and set.
 */
package com.lanveria.customer.service.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.utils.MessageSender;

/**
 * A menu screen of the chat (complain, inform, comments): a title bar with back, a tab a page
 * (the form and its history), the unread replies' count and a reload flag for the history.
 */
public abstract class BaseComponentActivity extends FragmentActivity {

	protected ViewPager pager;
	private TextView unreadTip;
	private boolean needsReload;
	private MessageSender messageSender;
	/**
	 * Holds a single outside listener; setting another replaces it. It is called after the tabs
	 * have been marked.
	 */
	private ViewPager.OnPageChangeListener pageListener;

	protected abstract FragmentPagerAdapter createPagerAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lanveria_kefu_menu_tab);
		messageSender = new MessageSender(this);
		// A missing title extra shows as empty text.
		String title = getIntent().getStringExtra("m_menu_title_name");
		((TextView) findViewById(R.id.lanveria_kefu_top_title_name)).setText(title == null ? "" : title);
		findViewById(R.id.lanveria_kefu_top_title_back_btn).setOnClickListener(v -> finish());
		unreadTip = (TextView) findViewById(R.id.id_tip);
		pager = (ViewPager) findViewById(R.id.id_pager);
		FragmentPagerAdapter adapter = createPagerAdapter();
		pager.setAdapter(adapter);
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(this);
			tab.setText(adapter.getPageTitle(i));
			tab.setPadding(24, 12, 24, 12);
			final int page = i;
			tab.setOnClickListener(v -> selectPage(page));
			// Width 0 with weight 1 splits the row evenly: with two tabs, each takes half.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Exactly one tab is selected, the one whose index equals the new page.
				for (int i = 0; i < tabs.getChildCount(); i++) {
					tabs.getChildAt(i).setSelected(i == position);
				}
				if (pageListener != null) {
					pageListener.onPageSelected(position);
				}
			}
		});
		// The listener was added after the adapter, so nothing has marked page 0 yet.
		// getChildAt(0) requires the adapter to have at least one page.
		tabs.getChildAt(0).setSelected(true);
	}

	public void selectPage(int page) {
		// setCurrentItem reaches the pager listener above, which updates the tabs and then
		// forwards to pageListener.
		pager.setCurrentItem(page);
	}

	public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	/** The count of unread replies, shown on the history's tab; 0 hides it. */
	public void setUnreadCount(int count) {
		unreadTip.setText(String.valueOf(count));
		// Any count of 0 or less hides the badge.
		unreadTip.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	public boolean needsReload() {
		return needsReload;
	}

	/**
	 * SubmitCallback sets this to true after an accepted appeal; nothing in this class sets it
	 * back.
	 */
	public void setNeedsReload(boolean needsReload) {
		this.needsReload = needsReload;
	}

	public MessageSender getMessageSender() {
		return messageSender;
	}
}
