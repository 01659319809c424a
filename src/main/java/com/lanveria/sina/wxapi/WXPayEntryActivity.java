/*
 * Receives WeChat payment results: the intent is handed to Wechat.handleIntent, which calls
 * onResp. A type 5 response is reported to WechatIAP as success when errCode is 0, otherwise as a
 * failure with code 20100, both with a summary string and a map of the same four fields; other
 * types are only logged before the activity finishes.
 */
package com.lanveria.sina.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.godsdk.core.Wechat;
import com.lanveria.godsdk.core.WechatIAP;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Wechat.handleIntent(getIntent(), this);
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // getIntent here returns the intent just set.
        Wechat.handleIntent(getIntent(), this); 
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		final String payInfo = "Wechat3.0:openId=" + resp.openId + ";errCode=" + resp.errCode + ";errStr=" + resp.errStr + ";transaction=" + resp.transaction;
		GodSDK.getInstance().getDebugger().i("WIEXIN:payinfo callback:" + payInfo);
		// Cleared for every response, before the type check.
		Wechat.isPayCancel = false;

		Map<String, Object> hmPayInfo = null;
		if (resp != null) {
			hmPayInfo = new HashMap<String, Object>();
			hmPayInfo.put("openId", resp.openId);
			hmPayInfo.put("errCode", resp.errCode);
			hmPayInfo.put("errStr", resp.errStr);
			hmPayInfo.put("transaction", resp.transaction);
		}

		// 5: 微信支付返回
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
				WechatIAP.onPaySuccess(resp.errCode, payInfo, hmPayInfo);
			} else {
				WechatIAP.onPayFailed(20100, resp.errCode, payInfo, hmPayInfo);
			}
		}
	    finish();
	}
}
