/*
 * Shows the screen used when the SMS payment result could not be obtained: a title bar, a tip text
 * and a confirm button. It also holds the logic that asks the consume-record service for the
 * order's pay state. Construction clears PaymentActivity.resultCode and errorMessage and creates a
 * PayStateHandler that receives every outcome of queryPayState. queryPayState answers only through
 * that handler: message 0 delayed 5000 ms for pending or unusable replies, message 3 for success,
 * and message 1 carrying the error text for failure. showError presents an error text in an alert
 * dialog.
 */
package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetSMSErrorLayout extends LinearLayout{
	Activity activity;
	private Bundle orderInfo;	//查询消费记录的服务所需的数据
	
	private Button confirmButton;
	
	ProgressDialog progressDialog;
	
	public GetSMSErrorLayout(Activity activity,Bundle orderInfo){
		super(activity);
		new ErrorLayoutHelper(this);
		// queryHandler is assigned here, so queryPayState can only be called on a constructed
		// instance.
		this.queryHandler = new PayStateHandler(this);
		this.activity = activity;
		this.orderInfo = orderInfo;
		setOrientation(VERTICAL);
		
		//标题栏
		TextView channelTextView = new TextView(this.activity);
		channelTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		channelTextView.setPadding(DensityHelper.dipToPx(this.activity,10), DensityHelper.dipToPx(this.activity,3), 0, DensityHelper.dipToPx(this.activity,3));
		channelTextView.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_lest", "drawable"));
		channelTextView.setText(ResourceHelper.getResourceId(this.activity, "linkpay_china_unicom_sms_pay", "string"));
		channelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		channelTextView.setTextColor(Color.parseColor("#636363"));
		channelTextView.setId(1002);
		
		this.addView(channelTextView);
		
		ScrollView scrollview = new ScrollView(this.activity);
		scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		LinearLayout detailsLayout = new LinearLayout(this.activity);
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		detailsLayout.setLayoutParams(frameLayoutParams);
		detailsLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
		detailsLayout.setOrientation(LinearLayout.VERTICAL);
		
		//获取短信结果失败的提示
		TextView tipTextView = new TextView(this.activity);
		tipTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tipTextView.setPadding(DensityHelper.dipToPx(this.activity,10), DensityHelper.dipToPx(this.activity,10), DensityHelper.dipToPx(this.activity,10), 0);
		// Five minimum lines keep the tip area at a steady height even when the message is short.
		tipTextView.setMinLines(5);
		tipTextView.setText(ResourceHelper.getResourceId(this.activity, "linkpay_getsmsresult_error", "string"));
		tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		tipTextView.setTextColor(Color.parseColor("#666666"));
		detailsLayout.addView(tipTextView);
		
		LinearLayout linearLayout = new LinearLayout(this.activity);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setPadding(0, DensityHelper.dipToPx(this.activity,10), 0, 0);
		
		confirmButton = new Button(this.activity);
		LinearLayout.LayoutParams confirmButtonLayoutParams = new LinearLayout.LayoutParams(DensityHelper.dipToPx(this.activity,92), DensityHelper.dipToPx(this.activity,44));
		confirmButtonLayoutParams.setMargins(DensityHelper.dipToPx(this.activity,20), 0, 0, 0);
		confirmButton.setLayoutParams(confirmButtonLayoutParams);
		confirmButton.setBackgroundResource(ResourceHelper.getResourceId(this.activity, "linkpay_third_btn", "drawable"));
		confirmButton.setText(ResourceHelper.getResourceId(this.activity, "linkpay_determine", "string"));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		confirmButton.setTextColor(Color.BLACK);
		linearLayout.addView(confirmButton);

		detailsLayout.addView(linearLayout);
		
		scrollview.addView(detailsLayout);
		this.addView(scrollview);
		
		//等待进度条
		progressDialog = new ProgressDialog(this.activity);
		
		// These are the starting values for this attempt; queryPayState overwrites them only on a
		// definite failure, so a pending or successful state leaves resultCode 0 and an empty
		// message.
		PaymentActivity.resultCode = 0;
		PaymentActivity.errorMessage = "";
		
		confirmButton.setOnClickListener(new ErrorConfirmClickListener(this));
	}
	
	private Handler queryHandler;
	//查询短信付费状态，如果是计费中，5秒后再查
	public void queryPayState(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("serverid", "ConsumeRecordService");
			// softcode, keys and customer come from orderInfo and the payment id from the static
			// PaymentActivity.orderNo, so both must be filled before polling starts.
			jsonObject.put("softcode", this.orderInfo.getString("softcode"));
			jsonObject.put("keys", this.orderInfo.getString("keys"));
			jsonObject.put("customer", this.orderInfo.getString("customer"));
			jsonObject.put("searchtype", "3");
			jsonObject.put("paymentid", PaymentActivity.orderNo);
		} catch (JSONException e1) {
			e1.printStackTrace();
			// Even after this retry is scheduled, execution falls through and the request below is
			// still sent with whatever fields were put so far.
			queryHandler.sendEmptyMessageDelayed(0, 5000);
		}
		String result = NetUtil.request(jsonObject);
		JSONTokener jsonTokener = new JSONTokener(result);
		try {
			// The reply must parse to a JSON object that holds an int result; a parse failure
			// lands in the catch below and schedules a retry.
			JSONObject json = (JSONObject) jsonTokener.nextValue();
			int resultCode = json.getInt("result");
			if(resultCode==0){
				List<?> list = JsonUtil.parseList(json.getString("list"));
				// Only the first record of list is read; its paystate is turned into a string with
				// String.valueOf before the comparisons.
				Map<?, ?> map = (Map<?, ?>) list.get(0);
				String payState = String.valueOf(map.get("paystate"));
				// The pay state is matched against localized string resources, so the server text
				// must equal them exactly. A paystate equal to linkpay_sms_paying retries, one
				// equal to linkpay_sms_payed or linkpay_sms_pay_success sends message 3, and any
				// other value counts as failure.
				if(getResources().getString(ResourceHelper.getResourceId(activity, "linkpay_sms_paying", "string")).equals(payState)){	//(正在计费)
					queryHandler.sendEmptyMessageDelayed(0, 5000);
				}else if(getResources().getString(ResourceHelper.getResourceId(activity, "linkpay_sms_payed", "string")).equals(payState) || getResources().getString(ResourceHelper.getResourceId(activity, "linkpay_sms_pay_success", "string")).equals(payState)){	//(计费成功) 
					queryHandler.sendEmptyMessage(3);
				}else{
					String errorInfo = getResources().getString(ResourceHelper.getResourceId(activity, "linkpay_sms_pay_faild", "string"));
					PaymentActivity.resultCode = 1;
					PaymentActivity.errorMessage = errorInfo;
					PaymentActivity.chargeCount = "1";
					// The failure text travels as the message's obj under what 1, after the static
					// failure fields have been set.
					Message message = queryHandler.obtainMessage(1,errorInfo);
					queryHandler.sendMessage(message);
				}
			}else{
				// A nonzero result code is treated like a pending state and retried after 5000 ms;
				// this method puts no limit on the number of attempts.
				queryHandler.sendEmptyMessageDelayed(0, 5000);
			}
		} catch (JSONException e) {
			queryHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}
	
	/**
	 * 显示错误提示
	 * @param error
	 */
	protected void showError(String error){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(ResourceHelper.getResourceId(activity, "linkpay_error", "string"));
		builder.setMessage(error);
		builder.setPositiveButton(ResourceHelper.getResourceId(activity, "linkpay_confirm_char", "string"), new ErrorDialogClickListener(this));
		AlertDialog alertDialog = builder.create();
		// The dialog is shown only while the activity is not finishing; otherwise the error text
		// is not displayed, although the failure fields set by queryPayState remain.
		if(!activity.isFinishing()){
			alertDialog.show();
		}
	}
}
