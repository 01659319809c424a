/*
 * Reports whether the Alipay app is installed, by asking the application's PackageManager for its
 * package. A single instance is shared through getInstance.
 */
package com.lanveria.texas.poker.pay;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanveria.texaspoker.LanveriaSubApp;

public class NoSecretAlipay {

	private static NoSecretAlipay instance = null;
	
	/**
	 * The instance is created on the first call, and later calls return that same object.
	 */
	public static NoSecretAlipay getInstance(){
		if (instance == null) {
			instance = new NoSecretAlipay();
		}
		return instance;
	}
	
	/**
	 * 判断手机是否已安装支付宝
	 * @return boolean true代表安装了，false代表没有安装
	 */
	public boolean isCheckZFBInstalled(){
		boolean isCheckZFBInstalled = false;
		try {
			// When the package is not installed, getPackageInfo throws NameNotFoundException. The
			// exception is caught, so the method returns false.
			PackageInfo info = LanveriaSubApp.getApplication().getPackageManager().getPackageInfo("com.eg.android.AlipayGphone",0);
			isCheckZFBInstalled = (info != null);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch(NumberFormatException ee){
			ee.printStackTrace();
		}
		
		return isCheckZFBInstalled;
	}

}
