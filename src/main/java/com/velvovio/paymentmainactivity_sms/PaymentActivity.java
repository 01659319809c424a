package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PaymentActivity extends Activity
{
	protected static final String PLAYER_ID_KEY = "payment_playerid", PLAYER_SI_KEY = "payment_playersi";
	protected static final int STEP_1 = 1, STEP_2 = 2, STEP_3 = 3, STEP_4 = 4, STEP_5 = 5, CODE_200 = 200;
	protected static String extraInfo = "";
	// 回调参数
	protected static int resultCode = 1;
	/**
	 * Returned as the errorstr extra when back finishes the activity. onCreate sets it to the
	 * linkpay_no_payment string, so leaving before anything changes it reports that text together
	 * with resultCode 1.
	 */
	protected static String errorMessage = "";
	/**
	 * These flags are static and are reset in onCreate once the channel id is valid. onKeyDown
	 * reads timeoutDialogEnabled to choose between the timeout dialog and returning the result.
	 */
	protected static boolean payPending = true, timeoutDialogEnabled = false;
	/**
	 * Static, so these values outlive any one activity instance. onCreate clears only chargeType,
	 * chargeAmount, orderNo, channelType, chargeMode and gameName, so smsCode, productName,
	 * serverId, roleId, payerId and payerSi keep whatever an earlier launch left in them.
	 * channelType and chargeMode start as "1", but onCreate sets them to empty once the channel id
	 * is valid.
	 */
	protected static String chargeType = "", chargeAmount = "", orderNo = "", channelType = "1", chargeMode = "1",
			smsCode = "", gameName = "", productName = "", serverId = "", roleId = "", payerId = "", payerSi = "";
	/**
	 * Set by onCreate from readChannelId. An empty value means the payment flow is not started.
	 */
	public static String channelid;
	protected static final String SDK_VERSION = "2";
	// chargeCount is "1" once a charge has failed; smsPort follows smsdetail in the SMS body and
	// smsContent is the service number that the confirm screen shows.
	protected static String chargeCount = "0", smsPort = "", smsContent = "";
	protected static boolean isNotFog = true;
	protected static final int RESUKT_CODE_UNFULFILLED = 2, LINKPAY_SEND_SMS_ERROR_CODE = 3;
	protected static long totalSMSDelay = 30000;
	/**
	 * The four rows of the step column. These rows, and the check bars, icons and labels declared
	 * below, are created only in the horizontal branch of onCreate and stay null in the vertical
	 * layout.
	 */
	LinearLayout confirmOrderRow;
	LinearLayout chargeStyleRow;
	LinearLayout operatingRow;
	LinearLayout achieveRow;
	/**
	 * Read from the ui_horizontal extra, defaulting to false. Because it is static, it holds the
	 * value from the most recently created instance.
	 */
	public static boolean horizontalLayout;
	private TextView exitButton;

	/**
	 * One eighth of the screen width reported by ScreenHelper, recomputed on every onCreate.
	 */
	static float screenUnit;
	ProgressDialog progressDialog;
	/**
	 * Screens that are swapped into contentFrame. Each swap creates a fresh instance and removes
	 * whatever the frame held before.
	 */
	ConfirmOrderLayou confirmOrderLayout;
	ChinaunicomSMSPaymentLatyout chinaunicomLayout;
	GetSMSErrorLayout getSmsErrorLayout;
	ChargeSuccessLayout chargeSuccessLayout;

	/**
	 * In each step row the check view is a narrow bar made visible only for the current step. The
	 * icon moves from the row's own drawable to its _b variant while the row is current, then to
	 * linkpay_over once the step is passed.
	 */
	ImageView confirmCheck;
	ImageView chargeStyleCheck;
	ImageView operatingCheck;
	ImageView achieveCheck;
	ImageView confirmIcon;
	ImageView chargeStyleIcon;
	ImageView operatingIcon;
	ImageView achieveIcon;

	/**
	 * Step labels: the current step's label is white, or red for step 1 at start, and passed or
	 * inactive steps are grey #646464.
	 */
	TextView confirmOrderText;
	TextView chargeStyleText;
	TextView chargeOperatingText;
	TextView achieveChargeText;

	private RelativeLayout rootLayout;
	/**
	 * The launching intent's extras. They are passed on to the confirm-order and SMS payment
	 * screens.
	 */
	Bundle extras;
	String orderText = "";
	String smsText = "";

	int pendingState = 0;

	/**
	 * Read by onKeyDown when the timeout dialog is not enabled. While true, back returns the
	 * result and finishes; when false, the exit dialog asks first.
	 */
	boolean canFinish = true;

	/**
	 * Started on a new thread at the end of onCreate, but only when the channel id is valid. Each
	 * runnable here is built with this activity.
	 */
	protected Runnable resultPollRunnable = new ResultPollRunnable(this);

	Runnable timeoutRunnable = new TimeoutRunnable(this);

	Runnable smsSendRunnable = new SmsSendRunnable(this);

	Handler uiHandler = new PaymentHandler(this);

	/**
	 * Builds a new prompt on every call, with exit and cancel buttons whose listeners receive this
	 * activity. onKeyDown calls it while timeoutDialogEnabled is true.
	 */
	final void showTimeoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(ResourceUtil.getResourceId(this,"linkpay_prompt","string"));
		builder.setMessage(ResourceUtil.getResourceId(this,"linkpay_sms_timeout_dialog_message","string"));
		builder.setPositiveButton(ResourceUtil.getResourceId(this,"linkpay_exit","string"), new TimeoutExitListener(this));
        builder.setNegativeButton(ResourceUtil.getResourceId(this,
				"linkpay_cancel", "string"),
				new TimeoutCancelListener(this));
		AlertDialog dialog = builder.create();
		// Showing a dialog for an activity that is finishing can throw a BadTokenException once
		// its window is gone, so in that case the dialog is dropped.
		if(!this.isFinishing()){
			dialog.show();
		}
	}

	/**
	 * Same structure as showTimeoutDialog but with its own message. onKeyDown opens it when
	 * canFinish is false, so the user confirms before the activity closes.
	 */
	final void showExitDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(ResourceUtil.getResourceId(this,"linkpay_prompt","string"));
		builder.setMessage(ResourceUtil.getResourceId(this,"linkpay_sms_exit_getresult_dialog_message","string"));
		builder.setPositiveButton(ResourceUtil.getResourceId(this,"linkpay_exit","string"), new ExitConfirmListener(this));
        builder.setNegativeButton(ResourceUtil.getResourceId(this,"linkpay_cancel","string"),
                new ExitCancelListener(this));
		AlertDialog dialog = builder.create();
		if(!this.isFinishing()){
			dialog.show();
		}
	}

	// 横屏：显示短信支付界面，并把左侧步骤高亮从“确认订单”移到“充值操作”
	static void showSmsPaymentStep(PaymentActivity activity, int step) {
		// Changes views, so it must run on the main thread. Only valid in the horizontal layout,
		// because the step views it touches are null otherwise.
		activity.chinaunicomLayout = new ChinaunicomSMSPaymentLatyout(activity, activity.extras);
		activity.contentFrame.removeAllViews();
		activity.contentFrame.addView(activity.chinaunicomLayout);
		// Two highlight moves run back to back. This first block moves the marker from step 1 to
		// step 2: the confirm icon becomes linkpay_over, and the charge-style row gets the _b
		// background, its check bar and white text.
		activity.confirmCheck.setVisibility(View.INVISIBLE);
		activity.confirmIcon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_over", "drawable"));
		activity.chargeStyleCheck.setVisibility(View.VISIBLE);
		activity.chargeStyleIcon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_two_b", "drawable"));
		activity.chargeStyleRow.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_lest_b", "drawable"));
		activity.confirmOrderRow.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_lest", "drawable"));
		activity.chargeStyleText.setTextColor(Color.WHITE);
		activity.chargeOperatingText.setTextColor(Color.parseColor("#646464"));
		activity.achieveChargeText.setTextColor(Color.parseColor("#646464"));
		activity.confirmOrderText.setTextColor(Color.parseColor("#646464"));
		// The second block moves the marker from step 2 to step 3. The end state shows steps 1 and
		// 2 as linkpay_over, step 3 highlighted with its check bar and white label, and every
		// other label grey; the achieve row is also reset to its plain background.
		activity.chargeStyleCheck.setVisibility(View.INVISIBLE);
		activity.chargeStyleIcon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_over", "drawable"));
		activity.operatingCheck.setVisibility(View.VISIBLE);
		activity.operatingIcon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_three_b", "drawable"));
		activity.chargeStyleRow.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_lest", "drawable"));
		activity.operatingRow.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_lest_b", "drawable"));
		activity.achieveRow.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_lest", "drawable"));
		activity.chargeStyleText.setTextColor(Color.parseColor("#646464"));
		activity.chargeOperatingText.setTextColor(Color.WHITE);
		activity.achieveChargeText.setTextColor(Color.parseColor("#646464"));
		activity.confirmOrderText.setTextColor(Color.parseColor("#646464"));
	}

	// 竖屏：只替换为短信支付界面
	static void showSmsPaymentLayout(PaymentActivity activity, int step) {
		// Vertical-layout counterpart. No step column exists there, so only the content frame
		// changes.
		activity.chinaunicomLayout = new ChinaunicomSMSPaymentLatyout(activity, activity.extras);
		activity.contentFrame.removeAllViews();
		activity.contentFrame.addView(activity.chinaunicomLayout);
	}

	static AlertDialog getTimeoutDialog(PaymentActivity activity) {
		return null;
	}

	static AlertDialog getExitDialog(PaymentActivity activity) {
		return null;
	}

	// 横屏：显示充值成功界面，并高亮“完成充值”步骤
	static void showChargeSuccessStep(PaymentActivity activity) {
		// Moves the marker from step 3 to step 4. The confirm row and charge-style check are not
		// touched, so the column matches the design only if showSmsPaymentStep ran first.
		activity.chargeSuccessLayout = new ChargeSuccessLayout(activity);
		activity.contentFrame.removeAllViews();
		activity.contentFrame.addView(activity.chargeSuccessLayout);
		activity.operatingCheck.setVisibility(View.INVISIBLE);
		activity.operatingIcon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_over", "drawable"));
		activity.achieveCheck.setVisibility(View.VISIBLE);
		activity.achieveIcon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_four_b", "drawable"));
		activity.chargeStyleRow.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_lest", "drawable"));
		activity.achieveRow.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_lest_b", "drawable"));
		activity.operatingRow.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_lest", "drawable"));
		activity.chargeStyleText.setTextColor(Color.parseColor("#646464"));
		activity.chargeOperatingText.setTextColor(Color.parseColor("#646464"));
		activity.achieveChargeText.setTextColor(Color.WHITE);
		activity.confirmOrderText.setTextColor(Color.parseColor("#646464"));
	}

	// 竖屏：只替换为充值成功界面
	static void showChargeSuccessLayout(PaymentActivity activity) {
		// Vertical-layout counterpart that swaps only the content frame.
		activity.chargeSuccessLayout = new ChargeSuccessLayout(activity);
		activity.contentFrame.removeAllViews();
		activity.contentFrame.addView(activity.chargeSuccessLayout);
	}

	 /**
	  * Holds whichever step screen is current. Both layout branches of onCreate create it, so
	  * every show method can use it once onCreate has run.
	  */
	 FrameLayout contentFrame;
	protected void registerResultReceiver(){
		// mResultReceiver is already assigned here, because field initializers run at
		// construction, before onCreate.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("remove_confirmorder_view");
		intentFilter.addAction("remove_chargetype_view");
		intentFilter.addAction("remove_shenzhoufu_view");
		intentFilter.addAction("remove_chargesuccess_view");
		intentFilter.addAction("get_smsresult_error");
		// From Android 13 an export flag can be passed at registration, and apps targeting Android
		// 14 must pass one. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching
		// this receiver; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mResultReceiver, intentFilter);
		}
	}

	  /**
	   * 读取AndroidManifest.xml中meta-data内的渠道号
	   * 
	   * @return
	   */
	public String readChannelId() {
		// Stays empty on any failure, and onCreate treats an empty result as an invalid channel.
		String channel = "";
		try {
			PackageManager pm = getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// If the application declares no meta-data, metaData is null and this line throws. The
			// catch turns that into an empty result, as it does for any other exception here.
			String metaChannel = info.metaData.getString("CHINA_UNICOM_MOBILE_CHANNEL");

			// Only a value of exactly four characters is accepted, and every U in it is then
			// removed: U123 gives 123, 1234 stays 1234, and UU12 gives 12. A value of any other
			// length, or an entry that is not a string (getString returns null), leaves the result
			// empty.
			if(metaChannel!=null &&metaChannel.length()==4){
				channel = metaChannel.toString().replace("U", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	public void sendSms(String sms) {

		// No sent or delivery PendingIntent is passed, so this method learns nothing about whether
		// the message went out. Sending requires the SEND_SMS permission; without it the call
		// throws a SecurityException.
		SmsManager manager = SmsManager.getDefault();
		manager.sendTextMessage("1065556000000000", null, sms, null, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which comes at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏

		screenUnit = ScreenHelper.getScreenWidth(this) / 8;

		rootLayout = new RelativeLayout(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(layoutParams);
		rootLayout.setBackgroundResource(ResourceUtil.getResourceId(PaymentActivity.this,
				"linkpay_background_xml", "drawable"));

		// getExtras returns null when the intent carries no extras, so the next line requires the
		// caller to pass at least one extra.
		extras = getIntent().getExtras();

		horizontalLayout = extras.getBoolean("ui_horizontal", false);
		if(horizontalLayout){
			// 大标题
			LinearLayout titleLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams titleLayoutLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityHelper.dipToPx(this, 55));
			titleLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleLayout.setLayoutParams(titleLayoutLayoutParams);
			titleLayout.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_header", "drawable"));
			titleLayout.setGravity(Gravity.CENTER);
			// The ids 1000 and 1001 anchor the views that follow. Rule 3 is RelativeLayout.BELOW,
			// so the subtitle bar sits under this header and the main area sits under the subtitle
			// bar.
			titleLayout.setId(1000);

			ImageView topImageView = new ImageView(this);
			LayoutParams topImageViewLayoutParams = new LayoutParams(
					DensityHelper.dipToPx(this, 200), DensityHelper.dipToPx(this, 40));
			topImageView.setLayoutParams(topImageViewLayoutParams);
			topImageView.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_chinaunicom_logo", "drawable"));
			titleLayout.addView(topImageView);
			rootLayout.addView(titleLayout);

			// 小标题
			RelativeLayout titleLayout2 = new RelativeLayout(this);
			RelativeLayout.LayoutParams titleLayout2LayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityHelper.dipToPx(this, 40));
			titleLayout2LayoutParams.addRule(3, 1000);
			titleLayout2.setLayoutParams(titleLayout2LayoutParams);
			titleLayout2.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_title", "drawable"));
			titleLayout2.setId(1001);

			exitButton = new TextView(this);
			RelativeLayout.LayoutParams exitButtonLayoutParams = new RelativeLayout.LayoutParams(
					DensityHelper.dipToPx(this, 55), DensityHelper.dipToPx(this, 30));
			exitButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			exitButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			exitButtonLayoutParams.setMargins(DensityHelper.dipToPx(this, 10), 0, 0, 0);

			exitButton.setLayoutParams(exitButtonLayoutParams);
			exitButton.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_backbutton_selector", "drawable"));
			exitButton.setPadding(DensityHelper.dipToPx(this, 5), 0, 0, 0);
			exitButton.setGravity(Gravity.CENTER);
			exitButton.setText(ResourceUtil.getResourceId(this, "linkpay_exit", "string"));
			exitButton.setTextColor(Color.WHITE);
			exitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			titleLayout2.addView(exitButton);

			// Spans the whole bar, so the icon and title are centered across the screen rather
			// than placed beside the exit button. It is added after the button and so is drawn on
			// top of it.
			LinearLayout exitImageLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams exitImageLayoutLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			exitImageLayout.setLayoutParams(exitImageLayoutLayoutParams);
			exitImageLayout.setGravity(Gravity.CENTER);

			ImageView topImageView2 = new ImageView(this);
			LayoutParams topImageView2LayoutParams = new LayoutParams(
					DensityHelper.dipToPx(this, 30), DensityHelper.dipToPx(this, 30));
			topImageView2.setLayoutParams(topImageView2LayoutParams);
			topImageView2.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_icon", "drawable"));
			exitImageLayout.addView(topImageView2);

			TextView smsBig = new TextView(this);
			LinearLayout.LayoutParams smsBigLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			smsBigLayoutParams.setMargins(DensityHelper.dipToPx(this, 5), 0, 0, 0);
			smsBig.setLayoutParams(smsBigLayoutParams);
			smsBig.setText(ResourceUtil.getResourceId(this,
					"linkpay_mobile_calls_pay", "string"));
			smsBig.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			smsBig.setTextColor(Color.parseColor("#666666"));
			exitImageLayout.addView(smsBig);

			titleLayout2.addView(exitImageLayout);

			rootLayout.addView(titleLayout2);

			// 主屏幕
			LinearLayout mainLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams mainLayoutLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mainLayoutLayoutParams.addRule(3, 1001);
			mainLayout.setLayoutParams(mainLayoutLayoutParams);

			// Left column, 170dp wide, holding the four step rows from top to bottom.
			LinearLayout settingLayout = new LinearLayout(this);
			settingLayout.setLayoutParams(new LinearLayout.LayoutParams(
					DensityHelper.dipToPx(this, 170),
					LinearLayout.LayoutParams.MATCH_PARENT));
			settingLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
			settingLayout.setOrientation(LinearLayout.VERTICAL);

			// Step 1 starts highlighted, with the _b background, a visible check bar, the
			// linkpay_one_b icon and red text. Rows 2 to 4 start plain, with hidden check bars and
			// black text.
			confirmOrderRow = new LinearLayout(this);
			confirmOrderRow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityHelper.dipToPx(this, 40)));
			confirmOrderRow.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_lest_b", "drawable"));
			confirmOrderRow.setGravity(Gravity.CENTER);

			confirmCheck = new ImageView(this);
			confirmCheck.setLayoutParams(new LinearLayout.LayoutParams(
					DensityHelper.dipToPx(this, 5),
					LinearLayout.LayoutParams.MATCH_PARENT));
			confirmCheck.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_xuanzhong", "drawable"));
			confirmOrderRow.addView(confirmCheck);

			confirmIcon = new ImageView(this);
			confirmIcon.setLayoutParams(new LinearLayout.LayoutParams(
					DensityHelper.dipToPx(this, 30), DensityHelper.dipToPx(this, 30)));
			confirmIcon.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_one_b", "drawable"));
			confirmOrderRow.addView(confirmIcon);

			confirmOrderText = new TextView(this);
			confirmOrderText.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			confirmOrderText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			confirmOrderText.setText(ResourceUtil.getResourceId(this,
					"linkpay_confirm_order", "string"));
			confirmOrderText.setTextColor(Color.RED);
			confirmOrderText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			confirmOrderRow.addView(confirmOrderText);
			settingLayout.addView(confirmOrderRow);

			chargeStyleRow = new LinearLayout(this);
			chargeStyleRow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityHelper.dipToPx(this, 40)));
			chargeStyleRow.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_lest", "drawable"));
			chargeStyleRow.setGravity(Gravity.CENTER);

			chargeStyleCheck = new ImageView(this);
			chargeStyleCheck.setLayoutParams(new LinearLayout.LayoutParams(
					DensityHelper.dipToPx(this, 5),
					LinearLayout.LayoutParams.MATCH_PARENT));
			chargeStyleCheck.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_xuanzhong", "drawable"));
			chargeStyleCheck.setVisibility(View.INVISIBLE);
			chargeStyleRow.addView(chargeStyleCheck);

			chargeStyleIcon = new ImageView(this);
			chargeStyleIcon.setLayoutParams(new LinearLayout.LayoutParams(
					DensityHelper.dipToPx(this, 30), DensityHelper.dipToPx(this, 30)));
			chargeStyleIcon.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_two", "drawable"));
			chargeStyleRow.addView(chargeStyleIcon);

			chargeStyleText = new TextView(this);
			chargeStyleText.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			chargeStyleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			chargeStyleText.setText(ResourceUtil.getResourceId(this,
					"linkpay_choice_charge_style_left", "string"));
			chargeStyleText.setTextColor(Color.BLACK);
			chargeStyleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			chargeStyleRow.addView(chargeStyleText);
			settingLayout.addView(chargeStyleRow);

			operatingRow = new LinearLayout(this);
			operatingRow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityHelper.dipToPx(this, 40)));
			operatingRow.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_lest", "drawable"));
			operatingRow.setGravity(Gravity.CENTER);

			operatingCheck = new ImageView(this);
			operatingCheck.setLayoutParams(new LinearLayout.LayoutParams(
					DensityHelper.dipToPx(this, 5),
					LinearLayout.LayoutParams.MATCH_PARENT));
			operatingCheck.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_xuanzhong", "drawable"));
			operatingCheck.setVisibility(View.INVISIBLE);
			operatingRow.addView(operatingCheck);

			operatingIcon = new ImageView(this);
			operatingIcon.setLayoutParams(new LinearLayout.LayoutParams(
					DensityHelper.dipToPx(this, 30), DensityHelper.dipToPx(this, 30)));
			operatingIcon.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_three", "drawable"));
			operatingRow.addView(operatingIcon);

			chargeOperatingText = new TextView(this);
			chargeOperatingText.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			chargeOperatingText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			chargeOperatingText.setText(ResourceUtil.getResourceId(this,
					"linkpay_charge_operating", "string"));
			chargeOperatingText.setTextColor(Color.BLACK);
			chargeOperatingText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			operatingRow.addView(chargeOperatingText);
			settingLayout.addView(operatingRow);

			achieveRow = new LinearLayout(this);
			achieveRow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityHelper.dipToPx(this, 40)));
			achieveRow.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_lest", "drawable"));
			achieveRow.setGravity(Gravity.CENTER);

			achieveCheck = new ImageView(this);
			achieveCheck.setLayoutParams(new LinearLayout.LayoutParams(
					DensityHelper.dipToPx(this, 5),
					LinearLayout.LayoutParams.MATCH_PARENT));
			achieveCheck.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_xuanzhong", "drawable"));
			achieveCheck.setVisibility(View.INVISIBLE);
			achieveRow.addView(achieveCheck);

			achieveIcon = new ImageView(this);
			achieveIcon.setLayoutParams(new LinearLayout.LayoutParams(
					DensityHelper.dipToPx(this, 30), DensityHelper.dipToPx(this, 30)));
			achieveIcon.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_four", "drawable"));
			achieveRow.addView(achieveIcon);

			achieveChargeText = new TextView(this);
			achieveChargeText.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			achieveChargeText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			achieveChargeText.setText(ResourceUtil.getResourceId(this,
					"linkpay_achieve_charge", "string"));
			achieveChargeText.setTextColor(Color.BLACK);
			achieveChargeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			achieveRow.addView(achieveChargeText);
			settingLayout.addView(achieveRow);

			mainLayout.addView(settingLayout);

			// A 2dp grey divider between the step column and the content frame.
			ImageView vertiacllineImageView = new ImageView(this);
			vertiacllineImageView.setLayoutParams(new LinearLayout.LayoutParams(
					DensityHelper.dipToPx(this, 2),
					LinearLayout.LayoutParams.MATCH_PARENT));
			vertiacllineImageView.setBackgroundColor(Color.parseColor("#8a8a8a"));
			mainLayout.addView(vertiacllineImageView);

			// Takes the remaining width to the right of the column. Every step screen is placed in
			// this frame.
			contentFrame = new FrameLayout(this);
			contentFrame.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			mainLayout.addView(contentFrame);
			rootLayout.addView(mainLayout);

			// Shadow strip under the subtitle bar. It is added after mainLayout, so it draws over
			// the top edge of the content.
			ImageView line = new ImageView(this);
			RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					DensityHelper.dipToPx(this, 6));
			lineLayoutParams.addRule(RelativeLayout.BELOW,1001);
			line.setLayoutParams(lineLayoutParams);
			line.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_shadow", "drawable"));
			
			rootLayout.addView(line);
		}else{
			// 大标题
			LinearLayout titleLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams titleLayoutLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityHelper.dipToPx(this, 55));
			titleLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleLayout.setLayoutParams(titleLayoutLayoutParams);
			titleLayout.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_header", "drawable"));
			titleLayout.setGravity(Gravity.CENTER);
			titleLayout.setId(10000);

			ImageView topImageView = new ImageView(this);
			LayoutParams topImageViewLayoutParams = new LayoutParams(
					DensityHelper.dipToPx(this, 200), DensityHelper.dipToPx(this, 40));
			topImageView.setLayoutParams(topImageViewLayoutParams);
			topImageView.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_chinaunicom_logo", "drawable"));
			titleLayout.addView(topImageView);
			rootLayout.addView(titleLayout);

			// 小标题
			RelativeLayout titleLayout2 = new RelativeLayout(this);
			RelativeLayout.LayoutParams titleLayout2LayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityHelper.dipToPx(this, 40));
			titleLayout2LayoutParams.addRule(3, 10000);
			titleLayout2.setLayoutParams(titleLayout2LayoutParams);
			titleLayout2.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_title2", "drawable"));
			titleLayout2.setId(10001);

			exitButton = new TextView(this);
			RelativeLayout.LayoutParams exitButtonLayoutParams = new RelativeLayout.LayoutParams(
					DensityHelper.dipToPx(this, 55), DensityHelper.dipToPx(this, 30));
			exitButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			exitButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			exitButtonLayoutParams.setMargins(DensityHelper.dipToPx(this, 10), 0, DensityHelper.dipToPx(this, 15), 0);

			exitButton.setLayoutParams(exitButtonLayoutParams);
			exitButton.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_backbutton_selector", "drawable"));
			exitButton.setPadding(DensityHelper.dipToPx(this, 5), 0, 0, 0);
			exitButton.setGravity(Gravity.CENTER);
			exitButton.setText(ResourceUtil.getResourceId(this, "linkpay_exit", "string"));
			exitButton.setTextColor(Color.WHITE);
			exitButton.setId(10030);
			exitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			titleLayout2.addView(exitButton);

			LinearLayout exitImageLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams exitImageLayoutLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// Placed to the right of the exit button (id 10030) and only as wide as its content,
			// unlike the horizontal bar, where this layout spans the full width.
			exitImageLayoutLayoutParams.addRule(RelativeLayout.RIGHT_OF, 10030);
			exitImageLayout.setLayoutParams(exitImageLayoutLayoutParams);
			exitImageLayout.setGravity(Gravity.CENTER);

			ImageView topImageView2 = new ImageView(this);
			LayoutParams topImageView2LayoutParams = new LayoutParams(
					DensityHelper.dipToPx(this, 30), DensityHelper.dipToPx(this, 30));
			topImageView2.setLayoutParams(topImageView2LayoutParams);
			topImageView2.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_icon", "drawable"));
			exitImageLayout.addView(topImageView2);

			TextView smsBig = new TextView(this);
			LinearLayout.LayoutParams smsBigLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			smsBigLayoutParams.setMargins(DensityHelper.dipToPx(this, 5), 0, 0, 0);
			smsBig.setLayoutParams(smsBigLayoutParams);
			smsBig.setText(ResourceUtil.getResourceId(this,
					"linkpay_mobile_calls_pay", "string"));
			smsBig.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			smsBig.setTextColor(Color.parseColor("#666666"));
			exitImageLayout.addView(smsBig);

			titleLayout2.addView(exitImageLayout);

			rootLayout.addView(titleLayout2);

			contentFrame = new FrameLayout(this);
			RelativeLayout.LayoutParams mainLayoutLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mainLayoutLayoutParams.setMargins(DensityHelper.dipToPx(this, 5), DensityHelper.dipToPx(this, 5), DensityHelper.dipToPx(this, 5), DensityHelper.dipToPx(this, 5));
			contentFrame.setBackgroundResource(ResourceUtil.getResourceId(this,
					"linkpay_background_xml", "drawable"));
			// The rules below are added to the same params object after setLayoutParams. They
			// still take effect because the frame keeps that object, and RelativeLayout reads the
			// rules at layout time.
			contentFrame.setLayoutParams(mainLayoutLayoutParams);
			mainLayoutLayoutParams.addRule(RelativeLayout.ABOVE, 10031);
			mainLayoutLayoutParams.addRule(RelativeLayout.BELOW, 10001);
			contentFrame.setId(10026);

			TextView tv = new TextView(this);
			RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tvParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tv.setText(ResourceUtil.getResourceId(this,
					"linkpay_copyright", "string"));
			tv.setLayoutParams(tvParam);
			// The one-argument setTextSize interprets the value in sp.
			tv.setTextSize(14);
			tv.setId(10031);
			rootLayout.addView(contentFrame);
			rootLayout.addView(tv);
		}
		
		setContentView(rootLayout);
		
		// When the id is empty, only the alert appears. The exit button gets no listener; no
		// confirm screen, receiver, progress dialog or polling thread is set up; and the static
		// state is not reset. Back still goes through onKeyDown.
		channelid = readChannelId();
		if("".equals(channelid)){
			DialogUtils.showAlert(PaymentActivity.this, getResources()
					.getString(ResourceUtil.getResourceId(PaymentActivity.this,
							"linkpay_wrong_channelid", "string")), null);
		}else {
			/******** 初始化参数,不同线程共用此参数 ********/
			errorMessage = getResources().getString(ResourceUtil.getResourceId(this, "linkpay_no_payment", "string"));
			resultCode = 1;
			payPending = true;
			timeoutDialogEnabled = false;
			chargeType = "";
			chargeAmount = "";
			orderNo = "";
			channelType = "";
			chargeMode = "";
			gameName = "";
			/******** 初始化参数,不同线程共用此参数 ********/
			exitButton.setOnClickListener(new BackClickListener(this));

			// The first screen shown is the confirm-order view, built from the launching extras.
			confirmOrderLayout = new ConfirmOrderLayou(this, extras);
			contentFrame.addView(confirmOrderLayout);
			
			// Registered before the polling thread starts, so actions broadcast while it runs are
			// received.
			registerResultReceiver();
			progressDialog = new ProgressDialog(this);
			System.out.println("show dialog");
			DialogUtils.showProgress(getResources().getString(ResourceUtil.getResourceId(this, "linkpay_waiting_detail_a", "string")), progressDialog, this);
			// Runs the polling runnable off the main thread, while the progress dialog stays on
			// screen.
			new Thread(resultPollRunnable).start();
		}
  }


	  @Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Throws IllegalArgumentException if the receiver was never registered, which happens
			// when the channel id was empty. The catch absorbs that case.
			unregisterReceiver(mResultReceiver);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Assigned at construction, before onCreate, which registerResultReceiver depends on.
	 */
	private BroadcastReceiver mResultReceiver = new PaymentActionReceiver(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here and never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The timeout dialog takes priority over the canFinish check.
			if (timeoutDialogEnabled) {
				showTimeoutDialog();
			}
			else
			{
				if (canFinish) {
					Intent intent = new Intent();
					// resultCode 返回固定的resultCode
					intent.putExtra("result", resultCode);
					intent.putExtra("errorstr", errorMessage);
					// 1000 is the activity result code the caller receives, separate from the
					// result extra inside the intent.
					setResult(1000, intent);
					finish();
				}
				else
				{
					showExitDialog();
				}
			}
			return true;
		}else{
			// Keys other than back keep their default handling.
			return super.onKeyDown(keyCode, event);
		}
	}

}
