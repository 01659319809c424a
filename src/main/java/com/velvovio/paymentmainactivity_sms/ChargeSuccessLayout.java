/*
 * Builds a payment-success screen in code inside this LinearLayout.
 * PaymentActivity.horizontalLayout picks the layout: when true, a centred column with a success
 * mark, a thank-you text and a back button; otherwise the same three views below a row of four
 * step cells. Every drawable and string is found by name through ResourceUtil.getResourceId, so
 * those names must exist in the app's resources. Both branches assign thanksText and backButton,
 * and the code after the branch relies on that to attach BackClickListener and set the thank-you
 * message.
 */
package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChargeSuccessLayout extends LinearLayout{				
	/**
	 * The step fields are set only when horizontalLayout is false; in the other layout they stay
	 * null.
	 */
	private LinearLayout stepsLayout;
	private ImageView step1Icon;
	private TextView step1Text;
	private ImageView step2Icon;
	private TextView step2Text;
	private ImageView step3Icon;
	private TextView step3Text;
	private ImageView step4Icon;
	private TextView step4Text;
	private TextView thanksText;
	private Button backButton;
	
	/**
	 * Used as the Context for each created view and for the resource lookups.
	 */
	Activity activity;

	public ChargeSuccessLayout(Activity context) {
		super(context);
		this.activity = context;						
		// Read once here; changing the flag later does not rebuild this layout.
		if(PaymentActivity.horizontalLayout){
			LinearLayout layout = new LinearLayout(activity);
			// Fills the parent in both directions, and Gravity.CENTER centres the children both
			// ways.
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);			
			layout.setLayoutParams(lParams);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			
			ImageView mark = new ImageView(activity);
			lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Sizes in this class mostly go through DisplayUtil.dip2px with this activity; the 10
			// here is the gap above the mark.
			lParams.setMargins(0, DisplayUtil.dip2px(activity, 10), 0, 0);
			mark.setLayoutParams(lParams);			
			mark.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_chenggong", "drawable"));
			layout.addView(mark);
			
			thanksText = new TextView(activity);
			// Full width, so the padding of 10 on left, top and right frames the text while the
			// bottom gets none.
			lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);									
			thanksText.setLayoutParams(lParams);			
			thanksText.setPadding(DisplayUtil.dip2px(activity, 10), DisplayUtil.dip2px(activity, 10), DisplayUtil.dip2px(activity, 10), 0);					
			thanksText.setTextColor(Color.parseColor("#666666"));
			thanksText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			layout.addView(thanksText);
			
			backButton = new Button(this.activity);		
			// Fixed button size of 200 by 50 through dip2px rather than wrap-content, so the back
			// text must fit this box.
			lParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(activity, 200),DisplayUtil.dip2px(activity, 50));
			lParams.setMargins(0, DisplayUtil.dip2px(activity, 10), 0, 0);
			backButton.setLayoutParams(lParams);
			backButton.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_paymentbutton_selector", "drawable"));
			backButton.setGravity(Gravity.CENTER);
			// getResourceId returns an int, so this calls the setText overload that loads a string
			// resource.
			backButton.setText(ResourceUtil.getResourceId(activity, "linkpay_back_game", "string"));
			backButton.setTextColor(Color.WHITE);
			backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);			
			layout.addView(backButton);
		
			addView(layout);
			
		}else{
		LinearLayout layout = new LinearLayout(activity);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		// Unlike most sizes here, these margins are raw pixel values, not passed through dip2px.
		lParams.setMargins(15, 20, 15, 0);
		layout.setLayoutParams(lParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Children are centred across the width and stack from the top.
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		stepsLayout = new LinearLayout(this.activity);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW,10001);
		stepsLayout.setId(10025);
		stepsLayout.setLayoutParams(rParams);
		
		RelativeLayout rlayoutTmp = new RelativeLayout(this.activity);
		// Width 0 with weight 1 for all four cells splits the row into equal quarters, so a 400-px
		// row gives each cell 100 px.
		lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		// Only the first cell has this bottom margin of 10; the other three cells set no margins.
		lParams.setMargins(0, 0, 0, DisplayUtil.dip2px(activity, 10));
		rlayoutTmp.setLayoutParams(lParams);
		step1Icon = new ImageView(this.activity);
		step1Icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);	
		// These ids (10016, 10018, 10020, 10022) are what the BELOW rules of the labels refer to,
		// so changing one means changing its rule too.
		step1Icon.setId(10016);
		step1Icon.setPadding(0, DisplayUtil.dip2px(activity, 6), DisplayUtil.dip2px(activity, 3), DisplayUtil.dip2px(activity, 8));
		// -2 is WRAP_CONTENT for the width. The height is PaymentActivity.screenUnit cast to int,
		// so a value of 47.8 gives 47 px.
		step1Icon.setLayoutParams(new LinearLayout.LayoutParams(-2, (int) PaymentActivity.screenUnit));
		// The first cell uses the left-end background, the middle two the main one and the last
		// the right-end one.
		step1Icon.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "linkpay_step_left", "drawable"));
		step1Icon.setImageResource(ResourceUtil.getResourceId(this.activity, "linkpay_over", "drawable"));
		step1Text = new TextView(this.activity);
		rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// BELOW places the label under its own icon, and CENTER_HORIZONTAL centres it in the cell.
		rParams.addRule(RelativeLayout.BELOW, 10016);
		rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		step1Text.setLayoutParams(rParams);
		step1Text.setText(ResourceUtil.getResourceId(this.activity, "linkpay_step_1_text", "string"));
		step1Text.setGravity(Gravity.CENTER_HORIZONTAL);
		// The plain setTextSize overload takes sp, so 12 here uses the same unit as the explicit
		// COMPLEX_UNIT_SP sizes.
		step1Text.setTextSize(12);
		step1Text.setTextColor(Color.parseColor("#646464"));								
		
		rlayoutTmp.addView(step1Icon);
		rlayoutTmp.addView(step1Text);
		
		RelativeLayout rlayoutTmp2 = new RelativeLayout(this.activity);
		lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);			
		rlayoutTmp2.setLayoutParams(lParams);
	    step2Icon = new ImageView(this.activity);
	    step2Icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    step2Icon.setId(10018);
	    step2Icon.setPadding(0, DisplayUtil.dip2px(this.activity, 6), DisplayUtil.dip2px(this.activity, 3), DisplayUtil.dip2px(this.activity, 8));
	    step2Icon.setLayoutParams(new LinearLayout.LayoutParams(-2, (int) PaymentActivity.screenUnit));
	    step2Icon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_step_main", "drawable"));
	    step2Icon.setImageResource(ResourceUtil.getResourceId(activity, "linkpay_over", "drawable"));
	    step2Text = new TextView(activity);
	    rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    rParams.addRule(RelativeLayout.BELOW, 10018);
	    rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    step2Text.setLayoutParams(rParams);
	    step2Text.setText(ResourceUtil.getResourceId(activity, "linkpay_step_2_text", "string"));
	    step2Text.setGravity(Gravity.CENTER_HORIZONTAL);
	    step2Text.setTextSize(12);
	    step2Text.setTextColor(Color.parseColor("#646464"));
	    rlayoutTmp2.addView(step2Icon);
		rlayoutTmp2.addView(step2Text);
		
		
		RelativeLayout rlayoutTmp3 = new RelativeLayout(this.activity);
		lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);			
		rlayoutTmp3.setLayoutParams(lParams);
	    step3Icon = new ImageView(this.activity);
	    step3Icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    step3Icon.setId(10020);
	    step3Icon.setPadding(0, DisplayUtil.dip2px(this.activity, 6), DisplayUtil.dip2px(this.activity, 3), DisplayUtil.dip2px(this.activity, 8));
	    step3Icon.setLayoutParams(new LinearLayout.LayoutParams(-2, (int) PaymentActivity.screenUnit));
	    step3Icon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_step_main", "drawable"));
	    step3Icon.setImageResource(ResourceUtil.getResourceId(activity, "linkpay_over", "drawable"));
	    step3Text = new TextView(activity);
	    rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    rParams.addRule(RelativeLayout.BELOW, 10020);
	    rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    step3Text.setLayoutParams(rParams);
	    step3Text.setText(ResourceUtil.getResourceId(activity, "linkpay_step_3_text", "string"));
	    step3Text.setGravity(Gravity.CENTER_HORIZONTAL);
	    step3Text.setTextSize(12);
	    step3Text.setTextColor(Color.parseColor("#646464"));
	    rlayoutTmp3.addView(step3Icon);
		rlayoutTmp3.addView(step3Text);
		
		RelativeLayout rlayoutTmp4 = new RelativeLayout(this.activity);
		lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);			
		rlayoutTmp4.setLayoutParams(lParams);
	    step4Icon = new ImageView(this.activity);
	    step4Icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    step4Icon.setId(10022);
	    step4Icon.setPadding(0, DisplayUtil.dip2px(this.activity, 6), DisplayUtil.dip2px(this.activity, 3), DisplayUtil.dip2px(this.activity, 8));
	    step4Icon.setLayoutParams(new LinearLayout.LayoutParams(-2, (int) PaymentActivity.screenUnit));
	    step4Icon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_step_right", "drawable"));
	    // The last step is set apart from the first three by its own image and by red text instead
	    // of #646464.
	    step4Icon.setImageResource(ResourceUtil.getResourceId(activity, "linkpay_four_b", "drawable"));
	    step4Text = new TextView(activity);
	    rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    rParams.addRule(RelativeLayout.BELOW, 10022);
	    rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    step4Text.setLayoutParams(rParams);
	    step4Text.setText(ResourceUtil.getResourceId(activity, "linkpay_step_4_text", "string"));
	    step4Text.setTextSize(12);
	    step4Text.setTextColor(Color.RED);
	    rlayoutTmp4.addView(step4Icon);
		rlayoutTmp4.addView(step4Text);
		
		// The add order fixes the left-to-right order of the steps.
		stepsLayout.addView(rlayoutTmp);
		stepsLayout.addView(rlayoutTmp2);
		stepsLayout.addView(rlayoutTmp3);
		stepsLayout.addView(rlayoutTmp4);
	    layout.addView(stepsLayout);	  
	    
	    // From here on the views match the horizontal branch and sit under the step row.
	    ImageView mark = new ImageView(activity);
		lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(0, DisplayUtil.dip2px(activity, 10), 0, 0);
		mark.setLayoutParams(lParams);			
		mark.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_chenggong", "drawable"));
		layout.addView(mark);
	    
		thanksText = new TextView(activity);
		lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);									
		thanksText.setLayoutParams(lParams);			
		thanksText.setPadding(DisplayUtil.dip2px(activity, 10), DisplayUtil.dip2px(activity, 10), DisplayUtil.dip2px(activity, 10), 0);					
		thanksText.setTextColor(Color.parseColor("#666666"));
		thanksText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		layout.addView(thanksText);
		
		backButton = new Button(this.activity);		
		lParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(activity, 200),DisplayUtil.dip2px(activity, 50));
		lParams.setMargins(0, DisplayUtil.dip2px(activity, 10), 0, 0);
		backButton.setLayoutParams(lParams);
		backButton.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_paymentbutton_selector", "drawable"));
		backButton.setGravity(Gravity.CENTER);
		backButton.setText(ResourceUtil.getResourceId(activity, "linkpay_back_game", "string"));
		backButton.setTextColor(Color.WHITE);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);			
		layout.addView(backButton);
		
		addView(layout);
		
		}
		
	    // Runs for both layouts; backButton is non-null because each branch creates it. The
	    // listener is given this layout.
	    backButton.setOnClickListener(new BackClickListener(this));			
		// Set after the branch so a single line fills thanksText in both layouts.
		this.thanksText.setText(this.getResources().getString(ResourceUtil.getResourceId(activity, "linkpay_sms_pay_success_thanks", "string")));						
	}
	
	

}
