/*
 * Shows the FAQ list screen. onCreate wires the back button, creates a HelpfaqHandler, attaches an
 * empty FaqAdapter to the list view, then loadFaqItems appends twelve string resources to
 * faqItems. The adapter keeps its own list, so items in faqItems appear in the list view only once
 * they are placed in faqAdapter.list. showMessage shows a default toast only while isUiAvailable
 * returns true.
 */
package com.lanveria.entity.help;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * faq
 */
public class HelpfaqActivity extends LanveriaActivity{
	
	private HelpfaqClickListener clickListener;
	
	ImageButton backButton;
	FaqAdapter faqAdapter;
	private ListView faqList;
	
	public final int modeOne = 1;
	public final int modeTwo = 2;
	
	HelpfaqHandler handler;
	
	/**
	 * Created in onCreate before loadFaqItems adds to it; it is null before onCreate runs.
	 */
	private List faqItems = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_faq_layout);

		backButton = (ImageButton) findViewById(R.id.backButton_help_faq);
		clickListener = new HelpfaqClickListener(this);
		
		ButtonTouchEffect buttonTouchEffect = new ButtonTouchEffect();
		backButton.setOnClickListener(clickListener);
		backButton.setOnTouchListener(buttonTouchEffect);
		
		faqItems = new ArrayList();
		
		handler = new HelpfaqHandler(this);
		
		faqList = (ListView) findViewById(R.id.help_faq_listview_id);
		// A cache color hint of 0 is transparent, so the list background shows through while
		// scrolling.
		faqList.setCacheColorHint(0);
		faqList.setFocusable(false);
		faqList.setItemsCanFocus(false);
		faqAdapter = new FaqAdapter(this);
		faqList.setAdapter(faqAdapter);
		
		
		loadFaqItems();
		
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The order here is the item order, with help_faq_26 after help_faq_20; each call appends
	 * again, so a second call duplicates all twelve entries.
	 */
	public void loadFaqItems() {
		faqItems.add(getString(R.string.help_faq_14));
		faqItems.add(getString(R.string.help_faq_15));
		faqItems.add(getString(R.string.help_faq_16));
		faqItems.add(getString(R.string.help_faq_17));
		faqItems.add(getString(R.string.help_faq_18));
		faqItems.add(getString(R.string.help_faq_19));
		faqItems.add(getString(R.string.help_faq_20));	
		faqItems.add(getString(R.string.help_faq_26));
		faqItems.add(getString(R.string.help_faq_21));
		faqItems.add(getString(R.string.help_faq_22));
		faqItems.add(getString(R.string.help_faq_23));
		faqItems.add(getString(R.string.help_faq_24));
	}

	/**
	 * The toast is skipped whenever isUiAvailable returns false.
	 */
	public void showMessage(String string, int type) {
		if(isUiAvailable())
			LanveriaApp.getInstance().showInfoToastDefault(string);
	}


}
