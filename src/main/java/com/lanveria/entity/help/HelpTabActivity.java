/*
 * Hosts a five-tab help screen: every tab view is built up front, each tab has a normal label and
 * a selected label, and content goes into either a main container or a side container. Showing a
 * tab view makes the placeholder visible and hides the side container; showing a panel does the
 * reverse. The show methods only add views, so clearContent must run before another view is shown,
 * or children pile up and re-adding a view that still has a parent throws IllegalStateException.
 */
package com.lanveria.entity.help;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.BaseView;
import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.ButtonTouchEffect;

/**
 * 帮助主页
 */

public class HelpTabActivity extends LanveriaActivity {

	ImageView backIcon;
	/**
	 * Index i in both arrays is the same tab; only the normal label takes clicks, while the
	 * selected label replaces it when that tab is current.
	 */
	private TextView[] tabTexts = new TextView[5];
	private TextView[] tabSelectedTexts = new TextView[5];
	HelpListTabView tabOne;
	HelpWebTabView tabTwo;
	HelpNoticeTabView tabThree;
	HelpContactTabView tabFour;
	HelpSettingsTabView tabFive;
	private ViewGroup contentContainer;
	private ViewGroup sideContainer;
	private View placeholderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_tab);

		initTabs();
		setListener();
	}

	private void initTabs() {
		backIcon = (ImageView) findViewById(R.id.backButton);
		tabTexts[0] = (TextView) findViewById(R.id.help_tab_1_tv);
		tabTexts[1] = (TextView) findViewById(R.id.help_tab_2_tv);
		tabTexts[2] = (TextView) findViewById(R.id.help_tab_3_tv);
		tabTexts[3] = (TextView) findViewById(R.id.help_tab_4_tv);
		tabTexts[4] = (TextView) findViewById(R.id.help_tab_5_tv);
		tabSelectedTexts[0] = (TextView) findViewById(R.id.help_tab_1_tv_click);
		tabSelectedTexts[1] = (TextView) findViewById(R.id.help_tab_2_tv_click);
		tabSelectedTexts[2] = (TextView) findViewById(R.id.help_tab_3_tv_click);
		tabSelectedTexts[3] = (TextView) findViewById(R.id.help_tab_4_tv_click);
		tabSelectedTexts[4] = (TextView) findViewById(R.id.help_tab_5_tv_click);
		contentContainer = (ViewGroup) findViewById(R.id.contentHolder);
		sideContainer = (ViewGroup) findViewById(R.id.sideHolder);
		placeholderView = findViewById(R.id.helpMainContainerHolder);
		// All five views are built once here; tabs one, three and four share the help_faq layout
		// but each has its own instance.
		tabOne = new HelpListTabView(this, R.layout.help_faq);
		tabTwo = new HelpWebTabView(this, R.layout.help_web);
		tabThree = new HelpNoticeTabView(this, R.layout.help_faq);
		tabFour = new HelpContactTabView(this, R.layout.help_faq);
		tabFive = new HelpSettingsTabView(this, R.layout.help_setting);
		// The screen opens with tab 0 selected and tabOne in the main container.
		selectTab(0);
		showTabContent(tabOne);
	}

	/**
	 * Shows the selected label at index and the normal label everywhere else; an index outside 0
	 * to 4 leaves every tab looking unselected.
	 */
	final void selectTab(int index) {
		for (int i = 0; i < tabTexts.length; i++) {
			if (i == index) {
				tabSelectedTexts[i].setVisibility(View.VISIBLE);
				tabTexts[i].setVisibility(View.INVISIBLE);
			} else {
				tabSelectedTexts[i].setVisibility(View.INVISIBLE);
				tabTexts[i].setVisibility(View.VISIBLE);
			}
		}
	}

	final void showPanelContent(BaseView panel) {
		sideContainer.setVisibility(View.VISIBLE);
		placeholderView.setVisibility(View.GONE);
		sideContainer.addView(panel.getContentView());
	}

	final void showTabContent(BaseView panel) {
		placeholderView.setVisibility(View.VISIBLE);
		sideContainer.setVisibility(View.GONE);
		contentContainer.addView(panel.getContentView());
	}

	/**
	 * Empties both containers so the views they held can be added again by either show method.
	 */
	final void clearContent() {
		if (contentContainer.getChildCount() > 0) {
			contentContainer.removeAllViews();
		}
		if (sideContainer.getChildCount() > 0) {
			sideContainer.removeAllViews();
		}
	}

	private void setListener() {
		HelpTabClickListener clickListener = new HelpTabClickListener(this);
		backIcon.setOnClickListener(clickListener);
		// The back icon uses the shared ButtonTouchEffect instance instead of a new one.
		backIcon.setOnTouchListener(ButtonTouchEffect.getInstance());
		// Selected labels get no listener and an INVISIBLE normal label receives no taps, so
		// tapping the current tab does nothing here.
		for (int i = 0; i < tabTexts.length; i++) {
			tabTexts[i].setOnClickListener(clickListener);
		}
	}
}
