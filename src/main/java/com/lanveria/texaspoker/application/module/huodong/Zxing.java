package com.lanveria.texaspoker.application.module.huodong;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.manager.RedeemManager;
import com.lanveria.texaspoker.application.popupwindow.CodePopup;
import com.lanveria.texaspoker.base.common.LoadCallback;
import com.lanveria.texaspoker.base.config.AppConfig;
import com.lanveria.texaspoker.core.StringIds;

public class Zxing {
	public LanveriaActivity boya;
	
	public Zxing(LanveriaActivity boya) {
		this.boya=boya;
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
	     LanveriaApp.getApplication().showToastTopDuration(LanveriaApp.getApplication().getString(StringIds.key_net_work_error),2000);	
		}
		@Override
		public void onJsonError(String key) {
		
		
		}

		@Override
		public void onNetWorkError(String key) {
			LanveriaApp.getApplication().showToastTopDuration(LanveriaApp.getApplication().getString(StringIds.key_net_work_error),2000);	
		}

		@Override
		public void onSucceed() {
			if (1== result ||-6== result ||-8== result||-4== result||-9== result) {
				zxing.boya.openPopupWindow(102, new CodePopup(zxing.boya, xxx, null, result, type));
				if (1 == result) {
					RedeemManager.onCodeRedeemed(zxing.boya);
				}
			}else {
	   	        
	            if (1==AppConfig.getInstance().tipType) {
	            	LanveriaApp.getApplication().showToastTopDuration(xxx,2000);
				}
	            else if (2==AppConfig.getInstance().tipType) {
	            	LanveriaApp.getApplication().showToastTopDuration(LanveriaApp.getApplication().getString(StringIds.invalid_duihuanma),2000);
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
