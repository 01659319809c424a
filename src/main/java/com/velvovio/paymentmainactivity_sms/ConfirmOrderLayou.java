/*
 * Builds the order confirmation screen of an SMS payment flow entirely in code. It is a scrollable
 * column with an optional four-step bar, then rows for account, product, game, provider and
 * amount, then a service-number row and a next-step button. The constructor creates each view and
 * nests it into detailLayout, then the scroll view, then the root. Only after that does it attach
 * the click listener and fill the rows from the order Bundle. Layout choices read the static
 * PaymentActivity.horizontalLayout and screenUnit, so these must be set before construction; the
 * service-number row stays empty until showServicePhone copies PaymentActivity.smsContent into it.
 */
package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ConfirmOrderLayou extends LinearLayout{
	Activity activity;
	/**
	 * Read only in the constructor, for the keys customer, softgood, gamename, company and money;
	 * a null Bundle fails at the first getString call.
	 */
	private Bundle orderInfo;	//订单信息
	
	private LinearLayout rootLayout;
	private ScrollView scrollView;
	private LinearLayout detailLayout;
	/**
	 * In landscape the step bar is never built, so stepLayout and all eight step icon and text
	 * fields stay null; code that touches them must check PaymentActivity.horizontalLayout first.
	 */
	private LinearLayout stepLayout;
	private ImageView step1Icon;
	private TextView step1Text;
	private ImageView step2Icon;
	private TextView step2Text;
	private ImageView step3Icon;
	private TextView step3Text;
	private ImageView step4Icon;
	private TextView step4Text;
	
	private TextView customerView;
	private TextView softgoodView;
	private TextView gameNameView;
	private TextView companyView;
	private TextView moneyView;
	
	private TextView servicePhoneView;
	private Button nextButton;
	
	/**
	 * Starts false and is set true only by showServicePhone; nothing in this class sets it back to
	 * false.
	 */
	boolean smsPending = false;
	
	/**
	 * The Activity serves both as the context for every child view and as the source of the
	 * resources that ResourceHelper looks up by name and type.
	 */
	public ConfirmOrderLayou(Activity activity,Bundle orderInfo){
		super(activity);
		this.activity = activity;
		this.orderInfo = orderInfo;
		
		rootLayout = new LinearLayout(this.activity);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Only the landscape layout gets a 10dp inner padding on all four sides; in portrait the
		// root has no padding and the spacing comes from the step bar's margins.
		if(PaymentActivity.horizontalLayout){
			rootLayout.setPadding(DensityHelper.dipToPx(this.activity,10),DensityHelper.dipToPx(this.activity,10),DensityHelper.dipToPx(this.activity,10),DensityHelper.dipToPx(this.activity,10));
		}
		rootLayout.setLayoutParams(layoutParams);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		scrollView = new ScrollView(this.activity);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayoutParams.addRule(RelativeLayout.ABOVE, 10032);
		relativeLayoutParams.addRule(RelativeLayout.BELOW, 10001);
		scrollView.setLayoutParams(relativeLayoutParams);
		
		detailLayout = new LinearLayout(this.activity);
		// The height wraps the content, so the ScrollView scrolls once the rows and the button
		// together are taller than the space available.
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		detailLayout.setLayoutParams(frameLayoutParams);
		detailLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		
		//竖屏时显示步骤栏
		if(!PaymentActivity.horizontalLayout){
			stepLayout = new LinearLayout(this.activity);
			RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutParams1.addRule(RelativeLayout.BELOW,10001);
			stepLayout.setId(10025);
			// The top and bottom margins are converted from dp, but the right margin of 10 is
			// passed as raw pixels, so it stays the same physical pixel count on every screen
			// density.
			relativeLayoutParams1.setMargins(0, DensityHelper.dipToPx(this.activity,8), 10, DensityHelper.dipToPx(this.activity,10));
			stepLayout.setLayoutParams(relativeLayoutParams1);
			
			//第一步
			RelativeLayout stepLayout1 = new RelativeLayout(this.activity);
			// A width of 0 with weight 1 gives each of the four step cells an equal quarter of the
			// bar's width; all four cells use this pattern, and only the first one also adds a
			// 10dp bottom margin.
			LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			linearLayoutParams1.setMargins(0, 0, 0, DensityHelper.dipToPx(this.activity,10));
			stepLayout1.setLayoutParams(linearLayoutParams1);
			step1Icon = new ImageView(this.activity);
			step1Icon.setScaleType(ScaleType.CENTER_INSIDE);
			// The id must be set because step1Text's BELOW rule refers to 10016. Each step pairs
			// its icon id (10016, 10018, 10020, 10022) with its text this way, so changing an id
			// means changing the matching BELOW rule too.
			step1Icon.setId(10016);
			step1Icon.setPadding(0, DensityHelper.dipToPx(this.activity,6), DensityHelper.dipToPx(this.activity,3), DensityHelper.dipToPx(this.activity,8));
			// The icon height is PaymentActivity.screenUnit truncated to an int, so for example
			// 37.8 becomes 37 px; the width wraps the drawable.
			LinearLayout.LayoutParams linearLayoutParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) PaymentActivity.screenUnit);
			step1Icon.setLayoutParams(linearLayoutParams11);
			// Only the first and the last cells use distinct backgrounds (linkpay_step_left and
			// linkpay_step_right), while the middle two share linkpay_step_main, so reordering the
			// steps means swapping these resources as well.
			step1Icon.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_step_left", "drawable"));
			step1Icon.setImageResource(ResourceHelper.getResourceId(this.activity, "linkpay_one_b", "drawable"));
			
			step1Text = new TextView(this.activity);
			RelativeLayout.LayoutParams relativeLayoutParams11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutParams11.addRule(RelativeLayout.BELOW,10016);
			relativeLayoutParams11.addRule(RelativeLayout.CENTER_HORIZONTAL);
			step1Text.setLayoutParams(relativeLayoutParams11);
			step1Text.setText(ResourceHelper.getResourceId(this.activity, "linkpay_step_1_text", "string"));
			step1Text.setGravity(Gravity.CENTER_HORIZONTAL);
			step1Text.setTextSize(12);
			// Step 1's label is red while steps 2 to 4 use gray #646464, which marks step 1 as the
			// highlighted step.
			step1Text.setTextColor(Color.RED);
			
			stepLayout1.addView(step1Icon);
			stepLayout1.addView(step1Text);
			
			//第二步
			RelativeLayout stepLayout2 = new RelativeLayout(this.activity);
			LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			stepLayout2.setLayoutParams(linearLayoutParams2);
			step2Icon = new ImageView(this.activity);
			step2Icon.setScaleType(ScaleType.CENTER_INSIDE);
			step2Icon.setId(10018);
			step2Icon.setPadding(0, DensityHelper.dipToPx(this.activity,6), DensityHelper.dipToPx(this.activity,3), DensityHelper.dipToPx(this.activity,8));
			LinearLayout.LayoutParams linearLayoutParams21 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) PaymentActivity.screenUnit);
			step2Icon.setLayoutParams(linearLayoutParams21);
			step2Icon.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_step_main", "drawable"));
			step2Icon.setImageResource(ResourceHelper.getResourceId(this.activity, "linkpay_two", "drawable"));
			
			step2Text = new TextView(this.activity);
			RelativeLayout.LayoutParams relativeLayoutParams21 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutParams21.addRule(RelativeLayout.BELOW,10018);
			relativeLayoutParams21.addRule(RelativeLayout.CENTER_HORIZONTAL);
			step2Text.setLayoutParams(relativeLayoutParams21);
			step2Text.setText(ResourceHelper.getResourceId(this.activity, "linkpay_step_2_text", "string"));
			step2Text.setGravity(Gravity.CENTER_HORIZONTAL);
			step2Text.setTextSize(12);
			step2Text.setTextColor(Color.parseColor("#646464"));
			
			stepLayout2.addView(step2Icon);
			stepLayout2.addView(step2Text);
			
			//第三步
			RelativeLayout stepLayout3 = new RelativeLayout(this.activity);
			LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			stepLayout3.setLayoutParams(linearLayoutParams3);
			step3Icon = new ImageView(this.activity);
			step3Icon.setScaleType(ScaleType.CENTER_INSIDE);
			step3Icon.setId(10020);
			step3Icon.setPadding(0, DensityHelper.dipToPx(this.activity,6), DensityHelper.dipToPx(this.activity,3), DensityHelper.dipToPx(this.activity,8));
			LinearLayout.LayoutParams linearLayoutParams31 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) PaymentActivity.screenUnit);
			step3Icon.setLayoutParams(linearLayoutParams31);
			step3Icon.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_step_main", "drawable"));
			step3Icon.setImageResource(ResourceHelper.getResourceId(this.activity, "linkpay_three", "drawable"));
			
			step3Text = new TextView(this.activity);
			RelativeLayout.LayoutParams relativeLayoutParams31 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutParams31.addRule(RelativeLayout.BELOW,10020);
			relativeLayoutParams31.addRule(RelativeLayout.CENTER_HORIZONTAL);
			step3Text.setLayoutParams(relativeLayoutParams31);
			step3Text.setText(ResourceHelper.getResourceId(this.activity, "linkpay_step_3_text", "string"));
			step3Text.setGravity(Gravity.CENTER_HORIZONTAL);
			step3Text.setTextSize(12);
			step3Text.setTextColor(Color.parseColor("#646464"));
			
			stepLayout3.addView(step3Icon);
			stepLayout3.addView(step3Text);
			
			//第四步
			RelativeLayout stepLayout4 = new RelativeLayout(this.activity);
			LinearLayout.LayoutParams linearLayoutParams4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			stepLayout4.setLayoutParams(linearLayoutParams4);
			step4Icon = new ImageView(this.activity);
			step4Icon.setScaleType(ScaleType.CENTER_INSIDE);
			step4Icon.setId(10022);
			step4Icon.setPadding(0, DensityHelper.dipToPx(this.activity,6), DensityHelper.dipToPx(this.activity,3), DensityHelper.dipToPx(this.activity,8));
			LinearLayout.LayoutParams linearLayoutParams41 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) PaymentActivity.screenUnit);
			step4Icon.setLayoutParams(linearLayoutParams41);
			step4Icon.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_step_right", "drawable"));
			step4Icon.setImageResource(ResourceHelper.getResourceId(this.activity, "linkpay_four", "drawable"));
			
			step4Text = new TextView(this.activity);
			RelativeLayout.LayoutParams relativeLayoutParams41 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutParams41.addRule(RelativeLayout.BELOW,10022);
			relativeLayoutParams41.addRule(RelativeLayout.CENTER_HORIZONTAL);
			step4Text.setLayoutParams(relativeLayoutParams41);
			step4Text.setText(ResourceHelper.getResourceId(this.activity, "linkpay_step_4_text", "string"));
			step4Text.setTextSize(12);
			step4Text.setTextColor(Color.parseColor("#646464"));
			
			stepLayout4.addView(step4Icon);
			stepLayout4.addView(step4Text);
			
			//将四步操作加入到步骤布局中
			stepLayout.addView(stepLayout1);
			stepLayout.addView(stepLayout2);
			stepLayout.addView(stepLayout3);
			stepLayout.addView(stepLayout4);
			// The bar is added before any row, so in portrait it sits at the top of the vertical
			// column above the account row.
			detailLayout.addView(stepLayout);
		}
		
		//角色账号背景View
		LinearLayout accountLayout = new LinearLayout(this.activity);
		// LinearLayout defaults to horizontal orientation, so each row puts its title and value
		// side by side, and the value's MATCH_PARENT width takes the rest of the row.
		accountLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The account row uses the top shape; the product, game and company rows use the center
		// shape; the money row uses the bottom shape. A row inserted into this group needs the
		// shape that matches its position.
		accountLayout.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_shape_top", "drawable"));
		
		TextView accountTitle = new TextView(this.activity);
		accountTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		accountTitle.setText(ResourceHelper.getResourceId(this.activity, "linkpay_charge_account", "string"));
		accountTitle.setTextColor(Color.parseColor("#666666"));
		accountTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		customerView = new TextView(this.activity);
		customerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		customerView.setTextColor(Color.parseColor("#666666"));
		customerView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		accountLayout.addView(accountTitle);
		accountLayout.addView(customerView);
		
		detailLayout.addView(accountLayout);
		
		//商品名称背景View
		LinearLayout productLayout = new LinearLayout(this.activity);
		LinearLayout.LayoutParams productLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The -2 px top margin pulls each following row up, so adjacent row backgrounds overlap by
		// 2 pixels. This same params object is reused by the game, company and money rows, so
		// editing it changes all four rows at once.
		productLayoutParams.setMargins(0, - 2, 0, 0);
		productLayout.setLayoutParams(productLayoutParams);
		productLayout.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_shape_center", "drawable"));
		
		TextView productTitle = new TextView(this.activity);
		productTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		productTitle.setText(ResourceHelper.getResourceId(this.activity, "linkpay_commodity_name", "string"));
		productTitle.setTextColor(Color.parseColor("#666666"));
		productTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		softgoodView = new TextView(this.activity);
		softgoodView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		softgoodView.setTextColor(Color.parseColor("#666666"));
		softgoodView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		productLayout.addView(productTitle);
		productLayout.addView(softgoodView);
		
		detailLayout.addView(productLayout);
		
		//游戏名称背景View
		LinearLayout gameLayout = new LinearLayout(this.activity);
		gameLayout.setLayoutParams(productLayoutParams);
		gameLayout.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_shape_center", "drawable"));
		
		TextView gameTitle = new TextView(this.activity);
		gameTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		gameTitle.setText(ResourceHelper.getResourceId(this.activity, "linkpay_game_name", "string"));
		gameTitle.setTextColor(Color.parseColor("#666666"));
		gameTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		gameNameView = new TextView(this.activity);
		gameNameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		gameNameView.setTextColor(Color.parseColor("#666666"));
		gameNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		gameLayout.addView(gameTitle);
		gameLayout.addView(gameNameView);
		
		detailLayout.addView(gameLayout);
		
		//游戏运营商背景view
		LinearLayout companyLayout = new LinearLayout(this.activity);
		companyLayout.setLayoutParams(productLayoutParams);
		companyLayout.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_shape_center", "drawable"));
		
		TextView companyTitle = new TextView(this.activity);
		companyTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		companyTitle.setText(ResourceHelper.getResourceId(this.activity, "linkpay_game_provider", "string"));
		companyTitle.setTextColor(Color.parseColor("#666666"));
		companyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		companyView = new TextView(this.activity);
		companyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		companyView.setTextColor(Color.parseColor("#666666"));
		companyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		companyLayout.addView(companyTitle);
		companyLayout.addView(companyView);
		
		detailLayout.addView(companyLayout);
		
		//充值金额背景view
		LinearLayout moneyLayout = new LinearLayout(this.activity);
		moneyLayout.setLayoutParams(productLayoutParams);
		moneyLayout.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_shape_bottom", "drawable"));
		
		TextView moneyTitle = new TextView(this.activity);
		moneyTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		moneyTitle.setText(ResourceHelper.getResourceId(this.activity, "linkpay_paymoney", "string"));
		// The amount row alone uses orange #ff6600 for both its title and its value; every other
		// row uses gray #666666.
		moneyTitle.setTextColor(Color.parseColor("#ff6600"));
		moneyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		moneyView = new TextView(this.activity);
		moneyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		moneyView.setTextColor(Color.parseColor("#ff6600"));
		moneyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		moneyLayout.addView(moneyTitle);
		moneyLayout.addView(moneyView);
		
		detailLayout.addView(moneyLayout);
		
		//服务号码背景view
		LinearLayout servicePhoneLayout = new LinearLayout(this.activity);
		LinearLayout.LayoutParams servicePhoneLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 10dp top margin, with no negative overlap, separates the service-number row from the
		// order rows above it, and it uses the standalone linkpay_shape background.
		servicePhoneLayoutParams.setMargins(0, DensityHelper.dipToPx(this.activity,10), 0, 0);
		servicePhoneLayout.setLayoutParams(servicePhoneLayoutParams);
		servicePhoneLayout.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_shape", "drawable"));
		
		TextView servicePhoneTitle = new TextView(this.activity);
		servicePhoneTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		servicePhoneTitle.setText(ResourceHelper.getResourceId(this.activity, "linkpay_service_phone", "string"));
		servicePhoneTitle.setTextColor(Color.parseColor("#666666"));
		servicePhoneTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		// The value is left empty here; only showServicePhone gives it text.
		servicePhoneView = new TextView(this.activity);
		servicePhoneView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		servicePhoneView.setTextColor(Color.parseColor("#666666"));
		servicePhoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		servicePhoneLayout.addView(servicePhoneTitle);
		servicePhoneLayout.addView(servicePhoneView);
		
		detailLayout.addView(servicePhoneLayout);
		
		nextButton = new Button(this.activity);
		// The button takes the full width at a fixed 50dp height, with a 10dp gap above it, and
		// sits inside the scrolling content rather than outside it.
		LinearLayout.LayoutParams nextButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityHelper.dipToPx(this.activity,50));
		nextButtonParams.setMargins(0, DensityHelper.dipToPx(this.activity,10), 0, 0);
		nextButton.setLayoutParams(nextButtonParams);
		nextButton.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_paymentbutton_selector", "drawable"));
		nextButton.setText(ResourceHelper.getResourceId(this.activity, "linkpay_next_step", "string"));
		nextButton.setTextColor(Color.WHITE);
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		
		detailLayout.addView(nextButton);
		
		// The views are nested from the inside out: detailLayout into the ScrollView, that into
		// rootLayout, and rootLayout into this view. A ScrollView accepts only one direct child,
		// which is why everything sits under the single detailLayout.
		scrollView.addView(detailLayout);
		rootLayout.addView(scrollView);
		addView(rootLayout);
		
		//设置控件事件和信息
		nextButton.setOnClickListener(new ConfirmOrderClickListener(this));
		customerView.setText(this.orderInfo.getString("customer"));
		softgoodView.setText(this.orderInfo.getString("softgood"));
		gameNameView.setText(this.orderInfo.getString("gamename"));
		companyView.setText(this.orderInfo.getString("company"));
		// money is an integer string in hundredths, so "1500" gives 15.0 and "5" gives 0.05. A
		// missing or non-integer value makes Integer.valueOf throw NumberFormatException and the
		// constructor fails.
		double payMoney = Integer.valueOf(this.orderInfo.getString("money"))/100.0;
		// The double is concatenated as it is, so whole amounts keep a trailing ".0", as in
		// "15.0", followed by the yuan suffix string resource.
		moneyView.setText(payMoney+this.activity.getResources().getString(ResourceHelper.getResourceId(this.activity, "linkpay_yuan", "string")));
		
		
	}
	
	/**
	 * 显示服务号码
	 */
	protected void showServicePhone(){
		// PaymentActivity.smsContent must be set before this call; calling it again only rewrites
		// the text, and smsPending stays true.
		servicePhoneView.setText(PaymentActivity.smsContent);
		smsPending = true;
	}
}
