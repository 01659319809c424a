/*
 * Redeems a code with the server and shows the result. sendCodeToServer posts the code from a
 * background task and copies the reply's ret fields into a SendCodeCallback. The result is then
 * handed to that callback on the UI thread, where onSucceed chooses a popup or a toast.
 */
package com.lanveria.texaspoker.application.module.huodong;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.manager.RedeemManager;
import com.lanveria.texaspoker.application.popupwindow.CodePopup;
import com.lanveria.texaspoker.base.async.AsyncExecutor;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.config.AppConfig;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpPost;
import com.lanveria.texaspoker.base.php.PhpResult;
import com.lanveria.texaspoker.core.R;

import java.util.TreeMap;

import org.json.JSONObject;

public class Zxing {
	/**
	 * Activity used to run the background task and to open the result popup.
	 */
	public LanveriaActivity boya;
	
	public Zxing(LanveriaActivity boya) {
		this.boya=boya;
	}

	/**
	 * Redeems a scanned or typed code in the background. The reply's result, message and type go
	 * to a SendCodeCallback, which shows the outcome.
	 */
	public void sendCodeToServer(final String code) {
		final SendCodeCallback callback = new SendCodeCallback(this);
		AsyncExecutor.execute(boya, null, false, new BackgroundTask() {
			PhpResult codeResult = new PhpResult();
			PhpPost codePost = new PhpPost();

			@Override
			public void onThreadRun() {
				TreeMap<String, Object> params = new TreeMap<String, Object>();
				params.put("code", code);
				codePost.setMode(0);
				// Mode 0 with a 10 000 ms timeout; the code is the only field sent.
				codePost.request(codeResult, "Act.exchangeCode", params, 10000);
				// The fields are set only for code 0. On any other code the callback keeps result
				// 0, type 0 and a null message.
				if (codeResult.code == 0) {
					JSONObject ret = JsonUtil.getObject(codeResult.json, "ret");
					callback.setResultCode(JsonUtil.getInt(ret, "result", 0));
					callback.setXXX(JsonUtil.getString(ret, "msg", ""));
					callback.setType(JsonUtil.getInt(ret, "type", 0));
				}
			}

			@Override
			public void onAfterUIRun() {
				// Runs after onThreadRun, so the callback's fields are filled before
				// PhpResult.deliver passes the outcome on.
				codeResult.deliver(callback);
			}
		});
	}

	public static class SendCodeCallback implements LoadCallback {

		 private String xxx;
		 private int type;
		private int result;
		 final Zxing zxing;
		 
		  public SendCodeCallback(Zxing zxing) {
		        this.zxing = zxing;
		    }
		@Override
		public void onAbort(String key) {
		
		
		}

		@Override
		public void onFailed() {
	     LanveriaApp.getApplication().showToastTopDuration(LanveriaApp.getApplication().getString(R.string.key_net_work_error),2000);	
		}
		@Override
		public void onJsonError(String key) {
		
		
		}

		@Override
		public void onNetWorkError(String key) {
			LanveriaApp.getApplication().showToastTopDuration(LanveriaApp.getApplication().getString(R.string.key_net_work_error),2000);	
		}

		@Override
		public void onSucceed() {
			// Results 1, -6, -8, -4 and -9 get a CodePopup showing the server message; only 1 also
			// notifies RedeemManager.
			if (1== result ||-6== result ||-8== result||-4== result||-9== result) {
				zxing.boya.openPopupWindow(102, new CodePopup(zxing.boya, xxx, null, result, type));
				if (1 == result) {
					RedeemManager.onCodeRedeemed(zxing.boya);
				}
			}else {
	   	        
	            // Any other result, including 0 from a missing field, gets a 2000 ms toast chosen
	            // by tipType: 1 shows the server message, 2 a fixed string resource, and any other
	            // value shows nothing.
	            if (1==AppConfig.getInstance().tipType) {
	            	LanveriaApp.getApplication().showToastTopDuration(xxx,2000);
				}
	            else if (2==AppConfig.getInstance().tipType) {
	            	LanveriaApp.getApplication().showToastTopDuration(LanveriaApp.getApplication().getString(R.string.invalid_duihuanma),2000);
				}

			}

		}

		@Override
		public void onUserDefineError(int resError, String key) {
		
		
		}
		
		public void setType(int type) {
			this.type= type ;
		}
		public void setXXX(String aa) {
			xxx = aa;
		}
		public void setResultCode(int c) {
			result = c;
		}
	}
	
}
