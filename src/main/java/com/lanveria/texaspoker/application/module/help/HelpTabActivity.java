/*
 * Hosts the help screen's tabs: six tab labels, each paired with a selected-state label, and two
 * containers, one inside a scrolling layout and one not. onCreate sets the layout, and initUI
 * looks up the views and shows the basic-play tab selected in the scrolling container. setListener
 * then routes the close button and every tab label to one HelpTabClickListener. Switching tabs
 * uses selectTab for the labels, clearContainers to empty both containers, and showInScroll or
 * showInNoScroll to place the new view.
 */
package com.lanveria.texaspoker.application.module.help;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.widget.ContentView;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.core.R;

public class HelpTabActivity extends LanveriaActivity
{
	private ImageView closeButton;
	/**
	 * Index i in both arrays names the same tab, in the order assigned in initUI; both need six
	 * filled entries for selectTab's loop.
	 */
	private TextView[] tabLabels = new TextView[6];
	private TextView[] selectedTabLabels = new TextView[6];
	private ViewGroup container;
	private ViewGroup noScrollContainer;
	
	BasicPlayTab basicPlayTab;
	CardCompareTab cardCompareTab;
	FrequentProblemsTab frequentProblemsTab;
	FunKeyTab funKeyTab;
	TableTipsTab tableTipsTab;
	
	/**
	 * Only toggles visibility and appends, so the previous tab's view stays unless clearContainers
	 * ran first; the hidden no-scroll container is not emptied.
	 */
	final void showInScroll(ContentView contentView)
    {
    	scrollLayout.setVisibility(View.VISIBLE);
    	noScrollContainer.setVisibility(View.GONE);
    	container.addView(contentView.getContentView());
    	
    }
    
    final void showInNoScroll(ContentView contentView)
    {
    	noScrollContainer.setVisibility(View.VISIBLE);
    	scrollLayout.setVisibility(View.GONE);
    	noScrollContainer.addView(contentView.getContentView());
    	
    }
    
    /**
     * 设置选项卡字体的变化
     */
    final void selectTab(int selectedIndex){
    	// Labels swap as INVISIBLE rather than GONE, so the tab row keeps its layout; an index
    	// outside 0 to 5 leaves every plain label showing.
    	for(int i=0;i<tabLabels.length;i++){
    		if( i == selectedIndex ){
    			selectedTabLabels[i].setVisibility(View.VISIBLE);
    			tabLabels[i].setVisibility(View.INVISIBLE);
    		}else{
    			selectedTabLabels[i].setVisibility(View.INVISIBLE);
    			tabLabels[i].setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    /**
     * 初始化控件
     */
    private View scrollLayout;
	private void initUI()
	{
		closeButton = (ImageView)findViewById(R.id.close);
		
		tabLabels[0] = (TextView)findViewById(R.id.base_play);
		tabLabels[1] = (TextView)findViewById(R.id.table_tips);
		tabLabels[2] = (TextView)findViewById(R.id.card_compare);
		tabLabels[3] = (TextView)findViewById(R.id.fun_key_introduce);
		tabLabels[4] = (TextView)findViewById(R.id.frequent_problems);
		tabLabels[5] = (TextView)findViewById(R.id.user_teach);
		
		selectedTabLabels[0] = (TextView)findViewById(R.id.base_play_sel);
		selectedTabLabels[1] = (TextView)findViewById(R.id.table_tips_sel);
		selectedTabLabels[2] = (TextView)findViewById(R.id.card_compare_sel);
		selectedTabLabels[3] = (TextView)findViewById(R.id.fun_key_introduce_sel);
		selectedTabLabels[4] = (TextView)findViewById(R.id.frequent_problems_sel);
		selectedTabLabels[5] = (TextView)findViewById(R.id.user_teach_sel);
		
		container = (ViewGroup)findViewById(R.id.vg_container);
		noScrollContainer = (ViewGroup)findViewById(R.id.vg_container_noScroll);
		scrollLayout = findViewById(R.id.scroll_layout);
		
		
		basicPlayTab = new BasicPlayTab(R.layout.basic_play);
		
		selectTab(0);
		showInScroll(basicPlayTab);
    }
	
	/**
	 * Empties both containers, because either one may hold the current tab depending on which show
	 * method placed it.
	 */
	final void clearContainers(){
		if(container.getChildCount() > 0){
			container.removeAllViews();
		}
		
		if(noScrollContainer.getChildCount() > 0){
			noScrollContainer.removeAllViews();
		}
	}
    
	private void setListener()
	{
		HelpTabClickListener clickListener = new HelpTabClickListener(this);
		closeButton.setOnClickListener(clickListener);
		TouchFeedback touchFeedback = TouchFeedback.getInstance();
		closeButton.setOnTouchListener(touchFeedback);
		
		// Tabs get only the click listener; touch feedback is attached to the close button alone.
		for(int i=0;i<tabLabels.length;i++){
			tabLabels[i].setOnClickListener(clickListener);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_tab);
		initUI();
		setListener();
	}
}
