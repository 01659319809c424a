/*
 * Hands a pending order to the carrier billing SDK screen and reports the outcome. onCreate calls
 * ok(), which checks that CteStoreManager holds a product and an order id, packs them into extras
 * and starts the SDK for a result. onActivityResult reads the SDK's resultCode, logs and uploads
 * statistics when the order is submitted and shows a toast either way. It then clears the product
 * and order id, routes back and finishes.
 */
package com.lanveria.pay.ctestore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.common.Logger;
import com.lanveria.texaspoker.base.upload.StatUploader;
import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.entity.market.sina.MarketManager;
import com.estore.ui.CTEStoreSDKActivity;

public class CteStorePayActivity extends LanveriaActivity {

	/**
	 * Caller tag from the from extra, compared with market and room when the result arrives.
	 */
	private String from;
	/**
	 * 商品和订单号都有效时，启动电信计费界面。
	 */
	public void ok() {
		if (CteStoreManager.getInstance().getProduct() == null
				|| CteStoreManager.getInstance().getProduct().equals("")) {
			Toast.makeText(this, "创建订单失败，请稍后再试！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (CteStoreManager.getInstance().getOrderId() == null
				|| CteStoreManager.getInstance().getOrderId().equals("")) {
			Toast.makeText(this, "创建订单失败，请稍后再试！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, CTEStoreSDKActivity.class);
		Bundle bundle = new Bundle();
		// The app code is looked up by the product's amount field, which is also sent below as the
		// price string.
		bundle.putString("appcode",
				CteStoreManager.getInstance().getAppCode(CteStoreManager.getInstance().getProduct().amp));
		// 渠道ID
		bundle.putString("channelId", "2234");

		// 横屏应用
		bundle.putBoolean("ScreenHorizontal", true);

		// 计费点名称
		bundle.putString("chargeName", "" + CteStoreManager.getInstance().getProduct().name);

		// 计费点类型
		bundle.putInt("priceType", 0);

		// 计费金额
		bundle.putString("price", "" + CteStoreManager.getInstance().getProduct().amp);

		bundle.putString("requestId",
				CteStoreManager.getInstance().getOrderId());
		intent.putExtras(bundle);
		// payStarted is static: it is set only after the launch and cleared at the end of
		// onActivityResult. While it is true, ok() builds the intent but launches nothing.
		if(!CteStoreManager.payStarted){
			startActivityForResult(intent, 0);
			CteStoreManager.payStarted = true;
		}
		
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// resultCode reads as 0 when the SDK leaves it out, and 0 counts as submitted.
		Bundle b = arg2.getExtras();
		int resultCode = b.getInt("resultCode");
		// 返回码为 0 或 1 时视为订单已提交，其余视为取消
		if (resultCode == 0 || 1 == resultCode) {
			Logger.logMessage("pay-success", "success");
			Logger.logMessage("pay-success",
					b.getString("requestId"));
			// The amount is read here, before setProduct(null) below clears the product.
			if(MarketManager.isReportEnabled()){
				StatUploader.upload(23008, false, "电信购买=1");
				StatUploader.upload(23008, false, "电信购买金额="+CteStoreManager.getInstance().getProduct().amp);
			}

			if("market".equals(from)){
				StatUploader.upload(23004, false, "电信天翼空间购买成功=1");
			}else if("room".equals(from)){
				StatUploader.upload(23009, false, "电信天翼空间购买成功=1");
			}
			ImageLoader.putInt("user latest success third payment:int", R.raw.limit);
			Toast.makeText(this, "订单已提交，请稍后在购买明细中查看", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "订单已取消", Toast.LENGTH_LONG).show();
		}
		// With the product and order id cleared, a later ok() fails its checks until new values
		// are set.
		CteStoreManager.getInstance().setProduct(null);
		CteStoreManager.getInstance().setOrderId(null);
		Route.onBack(this);
		finish();
		CteStoreManager.payStarted = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.TRANSPARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);

		ok();
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
