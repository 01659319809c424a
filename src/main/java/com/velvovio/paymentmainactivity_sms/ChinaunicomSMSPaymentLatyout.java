package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 短信支付
 * SMS payment
 */
public class ChinaunicomSMSPaymentLatyout extends LinearLayout {

    private ImageView step1Icon;
    private TextView  step1Text;
    private ImageView step2Icon;
    private TextView  step2Text;
    private ImageView step3Icon;
    private TextView  step3Text;
    private ImageView step4Icon;
    private TextView  step4Text;


    private Bundle    payParams;

    Runnable   pollRunnable    = null;
    Runnable   timeoutRunnable = null;
    Runnable   retryRunnable   = null;
    Handler    messageHandler  = null;
    SMSReceiver smsReceiver     = null;

    Activity activity   = null;
    TextView contentText;
    Button   rechargeButton;
    Button   exitButton;

    private LinearLayout stepLayout;

    ProgressDialog progressDialog;
    private String smsNumber     = "";
    private String smsDetail     = "";
    boolean        sendFinished  = false;

    // package name of the foreground task's top activity
    private String hostPackage     = "";

    /**
     * retryCount is never reset in this class, so its limits apply across all queries made by one
     * layout.
     */
    private int retryCount = 0;
    boolean isActive = true;

    /**
     * 初始化界面
     * Initializes the interface
     *
     * @param activity
     */
    @SuppressWarnings("deprecation") public ChinaunicomSMSPaymentLatyout(Activity activity, Bundle params) {
        super(activity);

        // The runnables and the handler are created before any view, and each keeps a reference to
        // this layout.
        pollRunnable = new PaymentQueryRunnable(this);
        timeoutRunnable = new TimeoutRunnable(this);
        retryRunnable = new RetryRunnable(this);

        messageHandler = new PaymentMessageHandler(this);
        this.activity = activity;
        this.payParams = params;
        setOrientation(LinearLayout.VERTICAL);

        /**
         * 步骤
         * step
         */
        if (!PaymentActivity.horizontalLayout) {
            stepLayout = new LinearLayout(this.activity);

            RelativeLayout.LayoutParams stepParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            stepParams.addRule(RelativeLayout.BELOW, 10001);
            stepLayout.setId(10025);
            stepParams.setMargins(0, DisplayUtil.dpToPx(this.activity, 8), 0, 0);
            stepLayout.setLayoutParams(stepParams);

            RelativeLayout flayout1 = new RelativeLayout(this.activity);
            // Each step cell has width 0 and weight 1, so the four cells share the row in equal
            // quarters.
            LinearLayout.LayoutParams fParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            fParams1.setMargins(0, 0, 0, DisplayUtil.dpToPx(this.activity, 10));
            flayout1.setLayoutParams(fParams1);

            step1Icon = new ImageView(this.activity);
            step1Icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // These ids are what the matching step text's RelativeLayout.BELOW rule refers to.
            // Changing one without the other breaks the placement of the label under its icon.
            step1Icon.setId(10016);
            step1Icon.setPadding(0, DisplayUtil.dpToPx(this.activity, 6), DisplayUtil.dpToPx(this.activity, 3), DisplayUtil.dpToPx(this.activity, 8));
            // The icon height is PaymentActivity.screenUnit, truncated to int pixels.
            LayoutParams iParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) PaymentActivity.screenUnit);

            step1Icon.setLayoutParams(iParams1);
            step1Icon.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "linkpay_step_left", "drawable"));

            step1Icon.setImageResource(ResourceUtil.getResourceId(this.activity, "linkpay_over", "drawable"));

            step1Text = new TextView(this.activity);
            RelativeLayout.LayoutParams lParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            lParams1.addRule(RelativeLayout.BELOW, 10016);
            lParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            step1Text.setLayoutParams(lParams1);
            step1Text.setText(ResourceUtil.getResourceId(this.activity, "linkpay_step_1_text", "string"));
            step1Text.setGravity(Gravity.CENTER_HORIZONTAL);
            step1Text.setTextSize(12);
            step1Text.setTextColor(Color.parseColor("#646464"));

            flayout1.addView(step1Icon);
            flayout1.addView(step1Text);

            RelativeLayout flayout2 = new RelativeLayout(this.activity);
            LinearLayout.LayoutParams fParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            flayout2.setLayoutParams(fParams2);

            step2Icon = new ImageView(this.activity);
            step2Icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            step2Icon.setId(10018);
            step2Icon.setPadding(0, DisplayUtil.dpToPx(this.activity, 6), DisplayUtil.dpToPx(this.activity, 3), DisplayUtil.dpToPx(this.activity, 8));
            LayoutParams iParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) PaymentActivity.screenUnit);

            step2Icon.setLayoutParams(iParams2);
            step2Icon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_step_main", "drawable"));
            step2Icon.setImageResource(ResourceUtil.getResourceId(activity, "linkpay_over", "drawable"));

            step2Text = new TextView(this.activity);
            RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lParams2.addRule(RelativeLayout.BELOW, 10018);
            lParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            step2Text.setLayoutParams(lParams2);
            step2Text.setText(ResourceUtil.getResourceId(this.activity, "linkpay_step_2_text", "string"));
            step2Text.setGravity(Gravity.CENTER_HORIZONTAL);
            step2Text.setTextSize(12);
            step2Text.setTextColor(Color.parseColor("#646464"));

            flayout2.addView(step2Icon);
            flayout2.addView(step2Text);

            RelativeLayout flayout3 = new RelativeLayout(this.activity);
            LinearLayout.LayoutParams fParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            flayout3.setLayoutParams(fParams3);

            step3Icon = new ImageView(this.activity);
            step3Icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            step3Icon.setId(10020);
            step3Icon.setPadding(0, DisplayUtil.dpToPx(this.activity, 6), DisplayUtil.dpToPx(this.activity, 3), DisplayUtil.dpToPx(this.activity, 8));
            LayoutParams iParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) PaymentActivity.screenUnit);

            step3Icon.setLayoutParams(iParams3);
            step3Icon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_step_main", "drawable"));

            step3Icon.setImageResource(ResourceUtil.getResourceId(activity, "linkpay_three_b", "drawable"));

            step3Text = new TextView(this.activity);
            RelativeLayout.LayoutParams lParams3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            lParams3.addRule(RelativeLayout.BELOW, 10020);
            lParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            step3Text.setLayoutParams(lParams3);
            step3Text.setText(ResourceUtil.getResourceId(this.activity, "linkpay_step_3_text", "string"));
            step3Text.setGravity(Gravity.CENTER_HORIZONTAL);
            step3Text.setTextSize(12);
            // Step 3's label is red while the other labels are grey, which sets it apart in the
            // strip.
            step3Text.setTextColor(Color.RED);

            flayout3.addView(step3Icon);
            flayout3.addView(step3Text);

            RelativeLayout flayout4 = new RelativeLayout(this.activity);
            LinearLayout.LayoutParams fParams4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            flayout4.setLayoutParams(fParams4);

            step4Icon = new ImageView(this.activity);
            step4Icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            step4Icon.setId(10022);
            step4Icon.setPadding(0, DisplayUtil.dpToPx(this.activity, 6), DisplayUtil.dpToPx(this.activity, 3), DisplayUtil.dpToPx(this.activity, 8));
            LayoutParams iParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) PaymentActivity.screenUnit);

            step4Icon.setLayoutParams(iParams4);
            step4Icon.setBackgroundResource(ResourceUtil.getResourceId(activity, "linkpay_step_right", "drawable"));

            step4Icon.setImageResource(ResourceUtil.getResourceId(activity, "linkpay_four", "drawable"));

            step4Text = new TextView(this.activity);
            RelativeLayout.LayoutParams lParams4 = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lParams4.addRule(RelativeLayout.BELOW, 10022);
            lParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
            step4Text.setLayoutParams(lParams4);
            step4Text.setText(ResourceUtil.getResourceId(this.activity, "linkpay_step_4_text", "string"));
            step4Text.setTextSize(12);
            step4Text.setTextColor(Color.parseColor("#646464"));

            flayout4.addView(step4Icon);
            flayout4.addView(step4Text);

            stepLayout.addView(flayout1);
            stepLayout.addView(flayout2);
            stepLayout.addView(flayout3);
            stepLayout.addView(flayout4);
            this.addView(stepLayout);
        }

        TextView smsTitle = new TextView(this.activity);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        smsTitle.setLayoutParams(tParams);
        smsTitle.setPadding(DisplayUtil.dpToPx(this.activity, 10), DisplayUtil.dpToPx(this.activity, 3), 0, DisplayUtil.dpToPx(this.activity, 3));
        smsTitle.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "linkpay_lest", "drawable"));
        smsTitle.setText(ResourceUtil.getResourceId(this.activity, "linkpay_china_unicom_sms_pay", "string"));
        smsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        smsTitle.setTextColor(Color.parseColor("#636363"));
        this.addView(smsTitle);

        ScrollView scrllView = new ScrollView(this.activity);
        scrllView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout flayout = new LinearLayout(this.activity);
        flayout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        flayout.setOrientation(LinearLayout.VERTICAL);
        flayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        contentText = new TextView(this.activity);
        LinearLayout.LayoutParams crParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentText.setLayoutParams(crParams);
        contentText.setPadding(DisplayUtil.dpToPx(this.activity, 10), DisplayUtil.dpToPx(this.activity, 10), 0, 0);
        contentText.setMinLines(5);
        contentText.setText(ResourceUtil.getResourceId(this.activity, "linkpay_sms_confirm_sendsms_content", "string"));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        contentText.setTextColor(Color.parseColor("#666666"));
        flayout.addView(contentText);

        rechargeButton = new Button(this.activity);
        LinearLayout.LayoutParams rLParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 92), DisplayUtil.dpToPx(this.activity, 44));
        rechargeButton.setLayoutParams(rLParams);
        rechargeButton.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "linkpay_third_btn", "drawable"));
        rechargeButton.setText(ResourceUtil.getResourceId(this.activity, "linkpay_recharge", "string"));
        rechargeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        rechargeButton.setTextColor(Color.BLACK);
        flayout.addView(rechargeButton);

        exitButton = new Button(this.activity);
        LinearLayout.LayoutParams eLParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 96), LinearLayout.LayoutParams.WRAP_CONTENT);
        exitButton.setLayoutParams(eLParams);
        exitButton.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "linkpay_third_btn", "drawable"));
        exitButton.setText(ResourceUtil.getResourceId(this.activity, "linkpay_exit", "string"));
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        exitButton.setTextColor(Color.BLACK);
        // The exit button starts hidden. SMSReceiver keeps it hidden and re-shows the recharge
        // button after a successful send.
        exitButton.setVisibility(View.GONE);
        flayout.addView(exitButton);

        scrllView.addView(flayout);
        this.addView(scrllView);

        progressDialog = new ProgressDialog(this.activity);
        String str = "1065556001000000";

        String channelid = PaymentActivity.channelid;
        str += channelid;
        ActivityManager actManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The first entry of getRunningTasks(1) is the foreground task, so hostPackage is the
        // package of whatever activity is on top when this layout is built. That package name is
        // part of the signature that sendSms appends to the SMS, so the layout must be created
        // while the host app is in front.
        RunningTaskInfo runningTask = actManager.getRunningTasks(1).get(0);
        ComponentName topActivity = runningTask.topActivity;
        hostPackage = topActivity.getPackageName();
        rechargeButton.setOnClickListener(new ScreenSensorListener());
        exitButton.setOnClickListener(new ExitClickListener());
    }


    /**
     * 请求短信数据
     * Requests the message data
     */
    protected void requestSmsInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("serverid", "gSMSAPI");
            object.put("softcode", payParams.getString("softcode"));
            object.put("keys", payParams.getString("keys"));
            object.put("channelid", PaymentActivity.channelid);
            object.put("company", payParams.getString("company"));
            object.put("version", "2");
            object.put("customer", payParams.getString("customer"));
            object.put("softgood", payParams.getString("softgood"));
            object.put("mobile", PrefsUtils.getValue(activity, "payment_playerid"));
            object.put("money", payParams.getString("money"));
            object.put("softserver", payParams.getString("softserver"));
            object.put("orderno", payParams.getString("orderno"));
            object.put("playername", payParams.getString("playername"));
            object.put("smspaymentid", PaymentActivity.orderNo);
        } catch (JSONException e1) {
            e1.printStackTrace();
            Message message = messageHandler.obtainMessage(1,
                                                           getResources().getString(ResourceUtil.getResourceId(activity, "linkpay_payment_faild", "string")));
            messageHandler.sendMessage(message);
        }
        String jsonStr = HttpClient.request(object);
        JSONTokener jsonParser = new JSONTokener(jsonStr);
        try {

            JSONObject result = (JSONObject) jsonParser.nextValue();
            // A result of 0 counts as success only if smspaymentid, smsno and smsdetail are all
            // non-empty. A missing key throws JSONException, which ends in the generic failure
            // message.
            if (result.getInt("result") == 0) {

                smsNumber = result.getString("smsno");
                smsDetail = result.getString("smsdetail");
                // The server's smspaymentid replaces the orderNo sent above, and queryPayState
                // later sends it as paymentid.
                PaymentActivity.orderNo = result.getString("smspaymentid");
                if ("".equals(PaymentActivity.orderNo) || "".equals(smsNumber) || "".equals(smsDetail)) {
                    Message message = messageHandler.obtainMessage(1,
                                                                   getResources().getString(ResourceUtil.getResourceId(activity, "linkpay_payment_faild", "string")));
                    messageHandler.sendMessage(message);
                } else {
                    messageHandler.sendEmptyMessage(0);
                }
            } else {
                // A non-zero result stores the server's desc as the error, with resultCode 1 and
                // chargeCount "1", before posting message 1.
                String desc = result.getString("desc");
                PaymentActivity.resultCode = 1;
                PaymentActivity.errorMessage = desc;
                PaymentActivity.chargeCount = "1";
                Message message = messageHandler.obtainMessage(1, desc);
                messageHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message message = messageHandler.obtainMessage(1,
                                                           getResources().getString(ResourceUtil.getResourceId(activity, "linkpay_payment_faild", "string")));
            messageHandler.sendMessage(message);
        }
    }

    /**
     * 查询支付结果
     * Query the payment results
     */
    public void queryPayState() {
        JSONObject object = new JSONObject();
        try {
            object.put("serverid", "ConsumeRecordService");
            object.put("softcode", payParams.getString("softcode"));
            object.put("keys", payParams.getString("keys"));
            object.put("customer", payParams.getString("customer"));
            object.put("searchtype", "3");
            object.put("paymentid", PaymentActivity.orderNo);
        } catch (JSONException e1) {
            e1.printStackTrace();
            // retryCount is shared with the polling path below. This path allows up to 5 retries,
            // while the polling path allows 4.
            if (retryCount < 5) {
                retryCount++;
                messageHandler.sendEmptyMessageDelayed(2, 4000L);
            } else {
                messageHandler.sendEmptyMessage(4);
            }
        }
        String jsonStr = HttpClient.request(object);

        JSONTokener jsonParser = new JSONTokener(jsonStr);
        JSONObject result;
        try {
            result = (JSONObject) jsonParser.nextValue();
            if (result.getInt("result") == 0) {
                String listStr = result.getString("list");
                List<Map<String, Object>> maps = JsonUtils.parseList(listStr);
                String payState = String.valueOf(maps.get(0).get("paystate"));
                // paystate is compared with localized string resources, so the server's value must
                // match those resource texts exactly.
                if (getResources().getString(ResourceUtil.getResourceId(activity, "linkpay_sms_paying", "string")).equals(payState)) {
                    // While the state is still paying, message 2 is posted again after 4000 ms.
                    // This happens at most 4 times, for retryCount 0 to 3, or about 16 s in total.
                    // After that, message 4 is posted.
                    if (retryCount < 4) {
                        retryCount++;
                        messageHandler.sendEmptyMessageDelayed(2, 4000L);
                    } else {
                        messageHandler.sendEmptyMessage(4);
                    }
                } else if (getResources().getString(ResourceUtil.getResourceId(activity, "linkpay_sms_payed", "string")).equals(payState)
                           || getResources().getString(ResourceUtil.getResourceId(activity, "linkpay_sms_pay_success", "string")).equals(payState)) {
                    messageHandler.sendEmptyMessage(3);
                } else {
                    String failText = getResources().getString(ResourceUtil.getResourceId(activity, "linkpay_sms_pay_faild", "string"));
                    PaymentActivity.resultCode = 1;
                    PaymentActivity.errorMessage = failText;
                    PaymentActivity.chargeCount = "1";
                    Message message = messageHandler.obtainMessage(1, failText);
                    messageHandler.sendMessage(message);
                }
            } else {
                // A non-zero result or an unparsable reply is retried every 4000 ms without
                // incrementing retryCount, so these retries are not bounded by the limit above.
                messageHandler.sendEmptyMessageDelayed(2, 4000L);
            }
        } catch (JSONException e) {
            messageHandler.sendEmptyMessageDelayed(2, 4000L);
        }
    }

    /**
     * Send SMS
     */
    @SuppressWarnings("deprecation")
    protected void sendSms() {
        //定义广播处理对象
        //Defined broadcast processing object
        smsReceiver = new SMSReceiver();
        // The filter lists only the send action. The delivery PendingIntent below fires an action
        // that this receiver never matches, so only send results reach SMSReceiver.
        IntentFilter filter = new IntentFilter("lab.sodino.sms.send");
        //注册广播接收器
        //Register broadcast receiver
        activity.registerReceiver(smsReceiver, filter);

        SmsManager manager = SmsManager.getDefault();
        Intent sendIntent = new Intent("lab.sodino.sms.send");
        // Both PendingIntents use request code 0 and no flags.
        PendingIntent smssend = PendingIntent.getBroadcast(activity, 0, sendIntent, 0);
        Intent deliveryIntent = new Intent("lab.sodino.sms.delivery");
        PendingIntent smsdelivery = PendingIntent.getBroadcast(activity, 0, deliveryIntent, 0);

        String phoneNumber = this.smsNumber;

        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf   = new SimpleDateFormat("yyyyMMddHHmmss");
        String           nowat = sdf.format(dt);

        try {
            String sefsSrcStr = nowat + payParams.getString("keys");
            // The MD5 of the 14-digit "yyyyMMddHHmmss" timestamp followed by keys is cut to 32
            // characters. Its first 16 characters become the encryption key. If md5 returned fewer
            // than 32 characters, substring would throw, and the catch below would return without
            // sending anything.
            String md5Str = ResourceUtil.md5(sefsSrcStr).substring(0, 32);
            // srckey
            String key = md5Str.substring(0, 16);
            String version = "2";

            // The second hash covers hostPackage, softcode, keys and the protocol version "2" in
            // that order. Changing any of them, or their order, changes the signature in the
            // message.
            String srcd = hostPackage + payParams.getString("softcode") + payParams.getString("keys") + version;
            srcd = ResourceUtil.md5(srcd);

            // Only the first 32 characters of the encrypted hash are sent.
            String content = CryptoUtils.encrypt(key, srcd).substring(0, 32);

            String orderNo = payParams.getString("orderno");
            // The message body is smsDetail, then smsPort, then the 32-character md5Str, then the
            // 32-character content. "#" and orderno are added only when orderno is present and
            // non-empty.
            if (null == orderNo || "".equals(orderNo)) {
                manager.sendTextMessage(phoneNumber, null, smsDetail + PaymentActivity.smsPort + md5Str + content, smssend, smsdelivery);
            } else {
                manager.sendTextMessage(phoneNumber, null, smsDetail + PaymentActivity.smsPort + md5Str + content + "#" + orderNo, smssend, smsdelivery);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Date send = new Date();
        long couldNOtBeNull = send.getTime();
        DialogUtils.showProgressDialog(getResources().getString(ResourceUtil.getResourceId(activity, "linkpay_waiting_SMS_pay", "string")), progressDialog, activity);

        new Thread(new SmsWaitRunnable()).start();
    }

    /**
     * 展示错误消息对话框
     * Showing error message dialog
     *
     * @param message
     */
    protected void showErrorDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(ResourceUtil.getResourceId(activity, "linkpay_error", "string"));
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(ResourceUtil.getResourceId(activity, "linkpay_confirm_char", "string"),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                activity.finish();
                                            }
                                        });
        // A dialog is not shown while the activity is finishing, because it has no window to
        // attach to.
        if (!activity.isFinishing()) {
            dialogBuilder.show();
        }

    }

    /**
     * Shows the dialog offered when the SMS payment times out
     */
    void showTimeoutDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(ResourceUtil.getResourceId(activity, "linkpay_prompt", "string"));
        dialogBuilder.setMessage(ResourceUtil.getResourceId(activity, "linkpay_sms_timeout_dialog_message", "string"));
        dialogBuilder.setPositiveButton(ResourceUtil.getResourceId(activity, "linkpay_exit", "string"), new TimeoutExitListener(this));
        dialogBuilder.setNegativeButton(ResourceUtil.getResourceId(activity, "linkpay_cancel", "string"), new TimeoutCancelListener(this));
        AlertDialog dialog = dialogBuilder.create();
        // Like the error dialog, this is skipped while the activity is finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }


    class ExitClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // When isNotFog is set, exit closes the activity directly. Otherwise the fog dialog is
            // shown with RESUKT_CODE_UNFULFILLED.
            if (PaymentActivity.isNotFog) {
                activity.finish();
            } else {
                int resultCode = PaymentActivity.RESUKT_CODE_UNFULFILLED;

                ProductDescriptionLayout.showFogDialog(activity, resultCode);
            }
        }

    }

    class ScreenSensorListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            contentText.setText(ResourceUtil.getResourceId(activity, "linkpay_sms_wait_confirm_pay", "string"));
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // sendSms runs off the UI thread, so the SMS send and the wait thread it
                    // starts do not block the click handler.
                    sendSms();
                }
            }).start();
        }
    }

    class SMSReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            //判断短信是否发送成功
            //Determine whether to send the message
            String action = intent.getAction();
            final int resultCode = getResultCode();
            if (action.equals("lab.sodino.sms.send")) {
                // A successful send stops the wait loop and clears the timeout flag. It also posts
                // message 4 and restores the initial text and recharge button.
                if (resultCode == Activity.RESULT_OK) {
                    sendFinished = true;
                    PaymentActivity.timeoutDialogEnabled = false;
                    messageHandler.sendEmptyMessage(4);
                    contentText.setText(ResourceUtil.getResourceId(activity, "linkpay_sms_confirm_sendsms_content", "string"));
                    rechargeButton.setVisibility(View.VISIBLE);
                    exitButton.setVisibility(View.GONE);
                } else {
                    // A failed send also stops the wait loop and clears the timeout flag, then
                    // records the error. The error dialog's confirm button finishes the activity.
                    sendFinished = true;
                    PaymentActivity.timeoutDialogEnabled = false;
                    progressDialog.dismiss();
                    PaymentActivity.resultCode = 1;
                    PaymentActivity.errorMessage = getResources().getString(ResourceUtil.getResourceId(context, "linkpay_sendsms_fail", "string"));
                    PaymentActivity.chargeCount = "1";
                    showErrorDialog(PaymentActivity.errorMessage);
                }
                // The receiver is removed after the first send result. Each call to sendSms
                // registers a new one.
                activity.unregisterReceiver(smsReceiver);
            }
        }
    }

    /**
     * 轮询
     * polling
     */
    class PaymentQueryRunnable implements Runnable {
        ChinaunicomSMSPaymentLatyout owner;
        PaymentQueryRunnable ( ChinaunicomSMSPaymentLatyout layout ){
            owner = layout;}
        @Override
        public void run() {
            // isActive gates every poll, so clearing it stops further queries even when messages
            // are still queued.
            if (isActive)
                queryPayState();
        }
    }

    class TimeoutRunnable implements Runnable {
        ChinaunicomSMSPaymentLatyout owner;
        TimeoutRunnable ( ChinaunicomSMSPaymentLatyout layout ){
            owner = layout;}
        @Override
        public void run() {
            // This runnable only sets the flag. Whether the timeout is reported depends on
            // SmsWaitRunnable and SMSReceiver.
            PaymentActivity.timeoutDialogEnabled = true;
        }
    }

    class RetryRunnable implements Runnable {
        ChinaunicomSMSPaymentLatyout owner;
        RetryRunnable ( ChinaunicomSMSPaymentLatyout layout ){
            owner = layout;}
        @Override
        public void run() {
            // Same body as PaymentQueryRunnable, gated by isActive.
            if (isActive)
                queryPayState();
        }
    }

    class SmsWaitRunnable implements Runnable {

        @Override
        public void run() {
            Date waiting = new Date();
            long waitTime = 0;
            // Checks sendFinished once a second until SMSReceiver sets it or totalSMSDelay
            // milliseconds have passed. With a delay of 30000, that is about 30 checks.
            while (!sendFinished) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Date current = new Date();
                waitTime = current.getTime() - waiting.getTime();
                // On timeout the flag is set here. If a send result arrives first, SMSReceiver
                // sets it to false, so the error below is not reported.
                if (waitTime >= PaymentActivity.totalSMSDelay) {
                    PaymentActivity.timeoutDialogEnabled = true;
                    break;
                }
            }

            // The timeout error code and message 1 are posted only while the activity is still
            // running and the flag is still set.
            if (PaymentActivity.timeoutDialogEnabled && !activity.isFinishing()) {
                PaymentActivity.resultCode = PaymentActivity.LINKPAY_SEND_SMS_ERROR_CODE;
                messageHandler.sendEmptyMessage(1);
            }
        }

    }
}
