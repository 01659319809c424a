/*
 * Builds a consumption-record screen in code, then loads the records on a background thread and
 * reports the outcome through a Handler. onCreate lays out a header with a customer greeting, a
 * six-column title row and a ListView. It then reads the Intent extras, shows a progress dialog
 * and starts loadTask on a new Thread. queryRecords sends a ConsumeRecordService request built
 * from the extras and stores the parsed list in records. It posts message 0 on success, or 1 with
 * an errorStr text on failure, and then message 2 whichever of these ran; setupListView attaches
 * the adapter to the list view.
 */
package com.velvovio.paymentmainactivity_sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 消费记录查询界面
 * */
public class RecordsConsumptionActivity extends Activity {

	/**
	 * Parsed record list, written by queryRecords from the response's list field when result is 0;
	 * it is a raw List whose element type is whatever JsonUtil.parseRecordList returns.
	 */
	List records;

	private LinearLayout rootLayout;
	private TextView customerGreeting;
	private ListView recordListView;

	ProgressDialog progressDialog;
	/**
	 * Intent extras read in onCreate; their customer string feeds the greeting, and softcode, keys
	 * and customer feed the request, so this must be set before queryRecords runs.
	 */
	private Bundle extras;

	/**
	 * Runnable handed to a new Thread at the end of onCreate.
	 */
	private Runnable loadTask = new ConsumeRecordTask(this);
	/**
	 * Receives the result codes posted by queryRecords: 0 when records were loaded, 1 with an
	 * errorStr string in the message data, and 2 once the query has finished.
	 */
	private Handler messageHandler = new ConsumeRecordHandler(this);

	/** 设置LIstview Adapter */
	protected void setupListView() {
		// A transparent cache color hint keeps the list from painting a solid background behind
		// its rows while scrolling over the layout's background drawable; a fading edge length of
		// 0 turns off the edge fade.
		recordListView.setCacheColorHint(Color.parseColor("#00000000"));
		recordListView.setFadingEdgeLength(0);
		recordListView.setAdapter(new RecordListAdapter(this, this));
	}

	/*
	 * 查询消费记录
	 */
	protected void queryRecords() {
		String result = null;

		// This local JSONObject shadows the records field, which is why the parsed list below is
		// written through this.records.
		JSONObject records = new JSONObject();

		try {
			records.put("serverid", "ConsumeRecordService");
			records.put("softcode", extras
					.getString("softcode"));
			records.put("keys", extras
					.getString("keys"));
			records.put("customer", extras
					.getString("customer"));
			// The service id and the searchtype value "1" are fixed; only softcode, keys and
			// customer come from the extras.
			records.put("searchtype", "1");

		} catch (JSONException e1) {
			e1.printStackTrace();

			// A failed put is reported as what=1 with the soft-data-error string; the method then
			// still goes on to send the request.
			Bundle data = new Bundle();
			data.putString("errorStr", getResources().getString(
					ResourceHelper.getResourceId(this, "linkpay_soft_data_error", "string")));

			Message msg = new Message();
			msg.setData(data);
			msg.what = 1;

			messageHandler.sendMessage(msg);
		}

		// The reply comes back as text and is parsed below as a single JSON value.
		result = NetUtil.sendRequest(records);

		JSONTokener jsonParser = new JSONTokener(result);
		try {
			// The cast fails if the reply is not a JSON object, and getInt or getString throws if
			// a key is missing; both cases fall into the catch below.
			JSONObject personObject = (JSONObject) jsonParser.nextValue();
			int intResult = personObject.getInt("result");
			// A result of 0 means success and the list field is parsed; any other value, for
			// example 1, makes the server's desc field the error text of the what=1 message.
			if (intResult == 0) {
				this.records = JsonUtil.parseRecordList(personObject
						.getString("list"));
				messageHandler.sendEmptyMessage(0);
			} else {
				String desc = personObject
						.getString("desc");
				Bundle data = new Bundle();
				data.putString("errorStr", desc);

				Message msg = new Message();
				msg.setData(data);
				msg.what = 1;

				messageHandler.sendMessage(msg);
			}
		} catch (Exception ex) {
			ex.printStackTrace();

			// Parse failures report the service-system-error string rather than any text from the
			// server.
			Bundle data = new Bundle();
			data.putString("errorStr", getResources().getString(
					ResourceHelper.getResourceId(this, "linkpay_service_system_error", "string")));

			Message msg = new Message();
			msg.setData(data);
			msg.what = 1;

			messageHandler.sendMessage(msg);
		}

		// Sent after whichever branch above ran, so a handler receives 2 after both a 0 and a 1
		// message.
		messageHandler.sendEmptyMessage(2);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be called before setContentView, which comes later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootLayout = new LinearLayout(this);
		rootLayout
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout
				.setBackgroundResource(ResourceHelper.getResourceId(this, "linkpay_background_xml", "drawable"));
		{
			RelativeLayout headRelativeLayout = new RelativeLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			headRelativeLayout.setLayoutParams(layoutParams);
			headRelativeLayout.setBackgroundResource(ResourceHelper.getResourceId(this, "linkpay_header", "drawable"));
			{
				// Logo
				ImageView icon = new ImageView(this);
				RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
						DensityHelper.dip2px(this, 200),
						DensityHelper.dip2px(this, 40));
				layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams1.setMargins(0, 0, DensityHelper.dip2px(this, 10), 0);
				icon.setLayoutParams(layoutParams1);
				icon.setBackgroundResource(ResourceHelper.getResourceId(this, "linkpay_chinaunicom_logo", "drawable"));
				// This id anchors the text block beside the logo: layoutParams2 uses LEFT_OF with
				// the same 10034, so both values must change together.
				icon.setId(10034);
				headRelativeLayout.addView(icon);

				LinearLayout headLinearLayout = new LinearLayout(this);
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams2.addRule(RelativeLayout.LEFT_OF, 10034);
				headLinearLayout.setLayoutParams(layoutParams2);
				headLinearLayout.setOrientation(LinearLayout.VERTICAL);
				headLinearLayout.setPadding(DensityHelper.dip2px(this, 5), 0,
						DensityHelper.dip2px(this, 5), 0);
				// 顾客签名
				customerGreeting = new TextView(this);
				customerGreeting.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				customerGreeting.setPadding(DensityHelper.dip2px(this, 30),
						DensityHelper.dip2px(this, 10), DensityHelper.dip2px(this, 30),
						0);
				customerGreeting.setGravity(Gravity.CENTER_VERTICAL);
				customerGreeting.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				customerGreeting.setTextColor(Color.WHITE);

				headLinearLayout.addView(customerGreeting);

				TextView LastestRecord = new TextView(this);
				LastestRecord.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				LastestRecord.setPadding(DensityHelper.dip2px(this, 30), 0,
						DensityHelper.dip2px(this, 30), DensityHelper.dip2px(this, 10));
				LastestRecord.setGravity(Gravity.CENTER_VERTICAL);
				LastestRecord.setText(ResourceHelper.getResourceId(this, "linkpay_consumer_records_thirtydays", "string"));
				LastestRecord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				LastestRecord.setTextColor(Color.WHITE);

				headLinearLayout.addView(LastestRecord);

				headRelativeLayout.addView(headLinearLayout);
			}

			rootLayout.addView(headRelativeLayout);
		}

		// 数据标题
		{
			LinearLayout recordTitleLinearLayout = new LinearLayout(this);
			LinearLayout.LayoutParams recordTitleLParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			recordTitleLinearLayout.setLayoutParams(recordTitleLParams);

			{
				// 订单号
				TextView textView = new TextView(this);
				// Each of the six title cells has MATCH_PARENT width and weight 1, so the row
				// splits evenly. With row width W, the leftover W − 6W = −5W is shared equally,
				// leaving each cell W − 5W/6 = W/6.
				LinearLayout.LayoutParams recordTitleTVParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						1.0f);
				textView.setLayoutParams(recordTitleTVParams);
				textView.setGravity(Gravity.CENTER);
				textView.setText(ResourceHelper.getResourceId(this, "linkpay_ordernum", "string"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				textView.setTextColor(Color.parseColor("#666666"));

				recordTitleLinearLayout.addView(textView);
			}
			{
				// 产品
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams recordTitleTVParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						1.0f);
				textView.setLayoutParams(recordTitleTVParams);
				textView.setGravity(Gravity.CENTER);
				textView.setText(ResourceHelper.getResourceId(this, "linkpay_product", "string"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				textView.setTextColor(Color.parseColor("#666666"));

				recordTitleLinearLayout.addView(textView);
			}
			{
				// 价格
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams recordTitleTVParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						1.0f);
				textView.setLayoutParams(recordTitleTVParams);
				textView.setGravity(Gravity.CENTER);
				textView.setText(ResourceHelper.getResourceId(this, "linkpay_price", "string"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				textView.setTextColor(Color.parseColor("#666666"));

				recordTitleLinearLayout.addView(textView);
			}
			{
				// 支付方式
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams recordTitleTVParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						1.0f);
				textView.setLayoutParams(recordTitleTVParams);
				textView.setGravity(Gravity.CENTER);
				textView.setText(ResourceHelper.getResourceId(this, "linkpay_pay_way", "string"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				textView.setTextColor(Color.parseColor("#666666"));

				recordTitleLinearLayout.addView(textView);
			}
			{
				// 支付结果
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams recordTitleTVParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						1.0f);
				textView.setLayoutParams(recordTitleTVParams);
				textView.setGravity(Gravity.CENTER);
				textView.setText(ResourceHelper.getResourceId(this, "linkpay_pay_result", "string"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				textView.setTextColor(Color.parseColor("#666666"));

				recordTitleLinearLayout.addView(textView);
			}
			{
				// 交易时间
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams recordTitleTVParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						1.0f);
				textView.setLayoutParams(recordTitleTVParams);
				textView.setGravity(Gravity.CENTER);
				textView.setText(ResourceHelper.getResourceId(this, "linkpay_deal_time", "string"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				textView.setTextColor(Color.parseColor("#666666"));

				recordTitleLinearLayout.addView(textView);
			}

			rootLayout.addView(recordTitleLinearLayout);
		}

		// Added with MATCH_PARENT height, so it fills the space left below the header and the
		// title row; its adapter is set in setupListView, not here.
		recordListView = new ListView(this);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(DensityHelper.dip2px(this, 5), 0,
				DensityHelper.dip2px(this, 5), DensityHelper.dip2px(this, 5));
		recordListView.setLayoutParams(layoutParams);

		rootLayout.addView(recordListView);

		setContentView(rootLayout);

		// The starting Intent must carry extras with a customer string, because the greeting line
		// below reads them without a check.
		extras = getIntent().getExtras();

		// 设置顾客签名
		String signature = getResources().getString(ResourceHelper.getResourceId(this, "linkpay_dear_user", "string"));

		signature += extras.getString("customer");

		customerGreeting.setText(signature);

		progressDialog = new ProgressDialog(this);

		String searchString = getResources().getString(
				ResourceHelper.getResourceId(this, "linkpay_searching_record", "string"));
		// The dialog is shown before the load thread starts, so it covers the whole query.
		DialogHelper.showProgressDialog(searchString,
				progressDialog, this);

		// 向后台请求数据
		new Thread(loadTask).start();
	}
}
