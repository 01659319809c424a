/*
 * Handles WeChat login and share results delivered to this activity: onCreate and onNewIntent pass
 * the intent to Wechat.handleIntent, which calls onResp. A login response with ERR_OK starts a
 * chain of two background threads, first exchanging the auth code for an access token, then
 * fetching user info, and each outcome is reported to the WechatAccount singleton. Any other
 * response type is treated as a share and goes to WeChatShare or WechatIAP depending on
 * Wechat.ShareType. The activity finishes at the end of onResp, so the threads outlive it and use
 * only its URL fields.
 */
package com.lanveria.sina.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.godsdk.core.WeChatShare;
import com.lanveria.godsdk.core.Wechat;
import com.lanveria.godsdk.core.WechatAccount;
import com.lanveria.godsdk.core.WechatIAP;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 名称：WXEntryActivity.java 描述：微信分享和登录返回
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// WeChat's server, as the plugin's setting (Wechat.API_URL) names it
	private final String GET_TOKEN_URL = Wechat.API_URL + "/sns/oauth2/access_token";
	private final String GET_USERINFO_URL = Wechat.API_URL + "/sns/userinfo";
    /**
     * Both timeouts are in milliseconds and are applied in doHttpGet.
     */
    private static final int CONN_TIMEOUT = 15000;  // 设置连接超时
    private static final int SO_TIMEOUT = 20000;  // 设置读取超时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Wechat.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Keeps getIntent returning the newest intent when the activity is reused.
		setIntent(intent);
		Wechat.handleIntent(intent, this);
	}

	/**
	 * Requests sent from WeChat to this app are not handled; only responses matter here.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		GodSDK.getInstance().getDebugger().d("Wechat3.0 WXEntryActivity onResp resp.errCode=" + resp.errCode);
		// 1: 登录授权返回
		if (resp.getType() == 1) {
			// 登录
			Wechat.isLoginCancel = false;
			// The login cancel flag is cleared for any login response, whatever its errCode. Every
			// login failure uses code 10100; the second argument is WeChat's errCode, or -1 for
			// codes not handled by name.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					SendAuth.Resp response = (SendAuth.Resp) resp;
					String code = response.code;
					// Starts the token exchange on a background thread; the activity still
					// finishes below without waiting.
					getAccessToken(code);
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					// 用户取消登陆
					WechatAccount.getInstance().onLoginFailed(10100, resp.errCode, "\u7528\u6237\u53d6\u6d88\u767b\u9646\u3002");
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					// 发送被拒绝
					WechatAccount.getInstance().onLoginFailed(10100, resp.errCode, "\u53d1\u9001\u88ab\u62d2\u7edd\u3002");
					break;
				default:
					WechatAccount.getInstance().onLoginFailed(10100, -1, "\u767b\u9646\u5931\u8d25\u3002");
					break;
			}
		} else {
			// 分享
			GodSDK.getInstance().getDebugger().d("Wechat3.0 WXEntryActivity onResp Wechat.ShareType=" + Wechat.ShareType);
			Wechat.isShareCancel = false;
			// ShareType 1 reports to WeChatShare with code 70200; any other value reports to
			// WechatIAP with 30100, where a user cancel is also sent through onSendMsgFailed.
			switch (resp.errCode)
			{
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					if (Wechat.ShareType == 1) {
	                	WeChatShare.onShareFailed(70200, resp.errCode, resp.errStr);
	            	} else {
	            		WechatIAP.onSendMsgFailed(30100, "\u5fae\u4fe1\u5206\u4eab\u5931\u8d25");
	            	}
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					if (Wechat.ShareType == 1) {
	                	WeChatShare.onShareCancel();
	            	} else {
	            		WechatIAP.onSendMsgFailed(30100, "\u5fae\u4fe1\u5206\u4eab\u53d6\u6d88");
	            	}
					break;
				case BaseResp.ErrCode.ERR_OK:
					if (Wechat.ShareType == 1) {
	                	WeChatShare.onShareSuccess();
	            	} else {
	            		WechatIAP.onSendMsgSuccess();
	            	}
					break;
				default:
					if (Wechat.ShareType == 1) {
	                	WeChatShare.onShareFailed(70200, resp.errCode, resp.errStr);
	            	} else {
	            		WechatIAP.onSendMsgFailed(30100, "\u5fae\u4fe1\u5206\u4eab\u5931\u8d25");
	            	}
					break;
			}
		}
		// Runs right after dispatch, even while the login threads are still working; they report
		// through WechatAccount, not through this activity.
		finish();
	}

	/**
	 * 获取access_token
	 * @param code 用户登录授权，换取code
	 */
	private void getAccessToken(final String code) {
		// Network calls run off the main thread; the debug line logs only the base URL, not the
		// query with the code and secret.
		new Thread() {
			@Override
			public void run() {
				try {
					String getTokenUrl = GET_TOKEN_URL + "?appid=" + Wechat.APPID + "&secret=" + Wechat.APPSECRET
							+ "&code=" + code + "&grant_type=authorization_code";

					GodSDK.getInstance().getDebugger().d("Wechat getAccessToken url=" + GET_TOKEN_URL);
					String strResult = doHttpGet(getTokenUrl);
					GodSDK.getInstance().getDebugger().d("Wechat getAccessToken result length=" + strResult.length());
					// doHttpGet returns an empty string, never null, for a non-200 status or a
					// missing body, which is reported here as -1.
					if (!TextUtils.isEmpty(strResult)) {
                        JSONObject getTokenResult = new JSONObject(strResult);

                        // A missing errcode counts as 0, success; getString throws if access_token
                        // or openid is absent, landing in the catch with -2.
                        int errcode = getTokenResult.optInt("errcode", 0);
                        GodSDK.getInstance().getDebugger().d("WXEntryActivity getAccessToken errcode=" + errcode);
                        if (0 == errcode) {
                            String access_token = getTokenResult.getString("access_token");
                            String openid = getTokenResult.getString("openid");

                            // The token is stored before user info is fetched, so it stays set
                            // even if that later step fails.
                            WechatAccount.getInstance().setAccessToken(access_token);

                            String getUserInfoUrl = GET_USERINFO_URL + "?access_token=" + access_token + "&openid=" + openid;
                            getUserInfo(getUserInfoUrl, getTokenResult);
                        } else {
                            String errmsg = getTokenResult.optString("errmsg");
                            WechatAccount.getInstance().onLoginFailed(10100, errcode, errmsg);
                        }
					} else {
						WechatAccount.getInstance().onLoginFailed(10100, -1, "\u83b7\u53d6access_token\u5931\u8d25\uff01");
					}
				} catch (Exception e) {
					// Network, parse and missing-key errors all end here and report -2.
					e.printStackTrace();
					WechatAccount.getInstance().onLoginFailed(10100, -2, "\u83b7\u53d6access_token\u5f02\u5e38\uff01");
				}
			}
		}.start();
	}

	/**
	 * 获取用户信息
	 * @param urlWxUserInfo 微信获取用户信息url
	 */
	private void getUserInfo(final String urlWxUserInfo, final JSONObject getTokenResult) {
		// A second thread, started from the token thread, which then ends.
		new Thread() {
			@Override
			public void run() {
				try {
					GodSDK.getInstance().getDebugger().d("Wechat getUserInfo url=" + GET_USERINFO_URL);
					String strResult = doHttpGet(urlWxUserInfo);
					GodSDK.getInstance().getDebugger().d("Wechat getUserInfo result=" + strResult);
					if (!TextUtils.isEmpty(strResult)) {
                        JSONObject userInfoResult = new JSONObject(strResult);

                        // Merges the token fields into the user info; get throws if expires_in,
                        // refresh_token or scope is missing, while opt lets unionid be absent, and
                        // put with a null value stores no key.
                        userInfoResult.put("expires_in", getTokenResult.get("expires_in"));
                        userInfoResult.put("refresh_token", getTokenResult.get("refresh_token"));
                        userInfoResult.put("scope", getTokenResult.get("scope"));
                        userInfoResult.put("unionid", getTokenResult.opt("unionid"));

                        int errcode = userInfoResult.optInt("errcode", 0);
                        GodSDK.getInstance().getDebugger().d("WXEntryActivity getUserInfo errcode=" + errcode);
                        // The merged JSON is stored before errcode is checked, so an error
                        // response is stored too, while onLoginSuccess receives the raw response
                        // without the merged token fields.
                        WechatAccount.getInstance().setStrLoginInfo(userInfoResult.toString());
                        if (0 == errcode) {
                            WechatAccount.getInstance().onLoginSuccess(strResult);
                        } else {
                            String errmsg = userInfoResult.optString("errmsg");
                            WechatAccount.getInstance().onLoginFailed(10100, errcode, errmsg);
                        }
					} else {
						WechatAccount.getInstance().onLoginFailed(10100, -1, "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25\uff01");
						// Stored login info is cleared here and in the catch, so a failed fetch
						// leaves no earlier login data behind.
						WechatAccount.getInstance().setStrLoginInfo("");
					}
				} catch (Exception e) {
					e.printStackTrace();
					WechatAccount.getInstance().setStrLoginInfo("");
					WechatAccount.getInstance().onLoginFailed(10100, -2, "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5f02\u5e38\uff01");
				}
			}
		}.start();
	}

	/**
	 * Http get请求
	 * @throws org.apache.http.client.ClientProtocolException
	 * @throws IOException
	 */
	private String doHttpGet(final String strUrl) throws ClientProtocolException, IOException {
		String result = "";
		// A new client per call; the finally shuts its connection manager down even when execute
		// throws, and IO errors still reach the caller's catch.
		HttpClient httpclient = new DefaultHttpClient();
        HttpParams httpParameters = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters,SO_TIMEOUT);
        // Redirect turn off.
        HttpClientParams.setRedirecting(httpParameters, false);

		HttpGet httpGet = new HttpGet(strUrl);
		httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpGet.setHeader("Charset", "UTF-8");

		// 客户端执行get请求，发生服务端，有返回
		try {
			HttpResponse httpResponse = httpclient.execute(httpGet);
			// With redirects off, a 3xx response is not followed and, like any status other than
			// 200, leaves the empty result.
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					InputStream is = entity.getContent();
					if (is != null) {
						// 转成字符串返回
						result = convertStreamToString(is);
					}
				}
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * 输入流转换成字符串
	 */
	private String convertStreamToString(InputStream is) {
		// InputStreamReader without a charset uses the platform default. Lines are joined with no
		// separator, which suits single-line JSON.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			// A read error is only logged, so the text read so far is returned and may then fail
			// JSON parsing in the caller.
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
