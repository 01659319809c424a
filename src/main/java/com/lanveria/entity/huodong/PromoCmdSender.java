/*
 * Talks to the promo service by sending a single form field, "api", whose value is a JSON object
 * built by getApi and signed with an MD5 sig. The numeric "type" selects the operation: 1 fetches
 * the ad list, 2 builds a download link, 3 reports that an app is running, 4 claims a reward and 5
 * uploads user info. Types 1, 3 and 5 go through post() to URL. The reward call instead flattens
 * the same JSON into a map for PhpRequest and REWARD_METHOD. APPID and APPPWD are shared static
 * state, chosen once per login method when the class loads.
 */
package com.lanveria.entity.huodong;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanveria.common.LanveriaApp;
import com.lanveria.common.Logger;
import com.lanveria.common.NetworkProxy;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.encry.Md5;
import com.lanveria.login.LoginMethod;
import com.lanveria.message.MessageManager2;
import com.lanveria.php.PhpConfig;
import com.lanveria.php.PhpJsonParser;
import com.lanveria.php.PhpRequest;
import com.lanveria.php.PhpResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoCmdSender {
	public static final String URL ="http://promo.example/api/api.php";
	public static final String URL_REWARD=PHPCMDConstants.CURRENT_URL;
	public static final String REWARD_METHOD = "Act.promoAward";

	public static  String APPID = "YOUR_APP_ID_SINA";
	public static  String APPPWD = "YOUR_APP_SECRET_SINA";

	static {
		switch (LanveriaApp.getLoginMethod()) {
		case QQ:
			APPID="YOUR_APP_ID_QQ";
			APPPWD ="YOUR_APP_SECRET_QQ";
			break;

		case SINA:
			APPID="YOUR_APP_ID_SINA";
			APPPWD ="YOUR_APP_SECRET_SINA";
			break;

		case FANTI:
			APPID="YOUR_APP_ID_FANTI";
			APPPWD ="YOUR_APP_SECRET_FANTI";
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static PhpResponse post(String url, TreeMap params) {
		PhpResponse response = new PhpResponse();

		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		int timeoutConnection = 20000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		int timeoutSocket = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
		HttpConnectionParams.setTcpNoDelay(httpParameters, false);
		HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
		// Redirects are not followed, so a redirect reply reaches the parser as it is.
		HttpClientParams.setRedirecting(httpParameters, false);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		// Check if a proxy is needed
		setProxy(httpClient);

		String api = getApi(params);
		// Execute POST
		Logger.i("PHP", "请求URL：" + url);
		Logger.i("PHP", "请求参数：" + api);

		HttpPost httppost = new HttpPost(url);
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		// All parameters travel inside the single "api" field as JSON text, not as separate form
		// fields.
		nameValuePairs.add(new BasicNameValuePair("api", api));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httppost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (httpResponse == null) {
			response.code = -1;
		} else {

			try {
				response.body = EntityUtils.toString(httpResponse.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Logger.i("PHP", "請求結果：" + response.body);
			response.json = PhpJsonParser.parse(response.body);
			if (response.json == null) {
				response.code = -2;
			}

		}

		return response;
	}

	@SuppressWarnings({ "deprecation", "rawtypes" })
	private static void setProxy(HttpClient httpClient) {

		LanveriaApp app = LanveriaApp.getInstance();
		if (NetworkProxy.isProxyEnabled(LanveriaApp.getInstance())) {
			String host = NetworkProxy.getProxyHost(app);
			int port = NetworkProxy.getProxyPort(app);
			HttpHost proxy = new HttpHost(host, port);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		} else {

			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					null);
		}

	}
	

	@SuppressWarnings("rawtypes")
	public static List getAdList(){
		List list = null;
		TreeMap params = new TreeMap();
		params.put("appid", APPID);
		params.put("type","1");
		if (LanveriaApp.getInstance().isDebugBuild()) {
			params.put("isTest", "1");
		}
		PhpResponse response = post(URL, params);
		if (response.code == 0 && response.json != null) {
			list = new ArrayList();
			JSONArray array = response.json.optJSONArray("list");
			if (array!=null) {
				int len=array.length();
				for (int i = 0; i < len; i++) {
					JSONObject pack = array.optJSONObject(i);
					if (pack!=null) {
						Ad ad = new Ad();
						ad.actid=pack.optString("actid");
						ad.appid=pack.optString("appid");
						ad.toappid=pack.optString("to_appid");
						ad.appname=pack.optString("appname");
						// A missing "flag" becomes -1, while a missing "money" becomes 0.
						ad.flag=pack.optInt("flag",-1);
						ad.icon=pack.optString("icon");
						ad.money=pack.optInt("money");
						ad.actdec=pack.optString("actdec");
						ad.down_url=pack.optString("down_url");
						String run_url = pack.optString("run_url");
						String runUrls[] = run_url.split("#");
						if (run_url.indexOf("#") != -1) {
							ad.run_url = runUrls[0];
						}else {
							ad.run_url = "";
						}
						list.add(ad);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Builds the request JSON from the params map. "decrypt", "version", "appid", "type" and "sig"
	 * are always written; "userinfo", "isTest", "mid", "actid" and "toappid" are added only when
	 * present. With org.json, putting a null appid or type drops that key.
	 */
	private static String getApi(TreeMap params) {
		JSONObject json = new JSONObject();
		try {
			json.put("decrypt", PhpConfig.getInstance().getDecrypt());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			json.put("version", PHPCMDConstants.VERSION);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String mid = (String) params.get("mid");
		String actid = (String) params.get("actid");
		String appid = (String) params.get("appid");
		String toappid = (String) params.get("toappid");
		String type = (String) params.get("type");
		String isTest = (String) params.get("isTest");
		// The signature covers only actid, appid, toappid and type (plus decrypt and the secret);
		// mid, userinfo and isTest are sent but not signed.
		String sig = sig(actid, appid,toappid, type);
		String userinfo = (String) params.get("userinfo");
		if (userinfo != null) {
			try {
				json.put("userinfo", userinfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (isTest != null) {
			try {
				json.put("isTest", isTest);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (mid != null) {
			try {
				json.put("mid", mid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			json.put("appid", appid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (actid != null) {
			try {
				json.put("actid", actid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (toappid != null) {
			try {
				json.put("toappid", toappid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			json.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	/**
	 * Concatenates actid (or "0"), appid, toappid (or "0"), the decrypt value, type and APPPWD,
	 * then hashes the result with MD5. For example, actid null, appid "A", toappid null, decrypt
	 * "D" and type "1" hash the string "0A0D1" followed by APPPWD. The server side has to rebuild
	 * this exact order for the signature to match.
	 */
	private static String sig(String actid, String appid,String toappid, String type) {
		StringBuilder sb = new StringBuilder();
		if (actid == null)
			sb.append("0");
		else
			sb.append(actid);
		sb.append(appid);
		if (toappid != null)
			sb.append(toappid);
		else
			sb.append("0");
		sb.append(PhpConfig.getInstance().getDecrypt());
		sb.append(type);
		sb.append(APPPWD);
		String sigMd5=Md5.hash(sb.toString());
		Logger.debug("md5之后:"+sigMd5);
		return sigMd5;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String getDownloadUrl(String actid, String apppid,
			String to_apppid) {
		TreeMap params = new TreeMap();
		params.put("appid", apppid);
		params.put("actid", actid);
		params.put("toappid", to_apppid);
		params.put("type", "2");
		String api = getApi(params);
		String url = URL + "?api=" + api;
		Logger.debug(url);
		return url;
	}
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static TreeMap getMap(String json){
		TreeMap params = new TreeMap();
		try {
			JSONObject jObj = new JSONObject(json);
		if (jObj!=null) {
			params.put("decrypt", jObj.optString("decrypt"));
			params.put("version", jObj.optString("version"));
			params.put("mid", jObj.optString("mid"));
			params.put("actid", jObj.optString("actid"));
			params.put("appid", jObj.optString("appid"));
			params.put("toappid", jObj.optString("toappid"));
			params.put("type", jObj.optString("type"));
			params.put("sig", jObj.optString("sig"));
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static int getReward(String actid, String apppid,
			String to_apppid, String mid) {
		TreeMap params = new TreeMap();
		params.put("appid", apppid);
		params.put("toappid", to_apppid);
		params.put("type", "4");
		params.put("actid", actid);
		params.put("mid", mid);

		String api = getApi(params);
		int code = -200;
		TreeMap inparams = getMap(api);
		PhpResponse response = new PhpResponse();
		PhpRequest request = new PhpRequest();
		// Retries are disabled, so a failed claim is attempted only once per call.
		request.setRetryCount(0);
		request.send(response,
				REWARD_METHOD, inparams, 10000);
		if (response.code == 0 && response.json != null) {
			JSONObject json = PhpJsonParser.getObject(response.json, "ret");
			if (json != null) {
				code = json.optInt("money", -200);
			}
		}
		return code;
	}
	
	/**
	 * 依据包名判断app是否存在
	 * 存在返回true，不存在返回false
	 */
	public static boolean isAppInstalled(String string){
		// getPackageInfo throws NameNotFoundException for a package that is not installed, which
		// leaves packageInfo null and the result false.
		PackageInfo packageInfo=null;
		boolean installed = false;
		PackageManager packageManager=LanveriaApp.getInstance().getPackageManager();
		try {
			packageInfo=packageManager.getPackageInfo(string,0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			installed = false;
		} else {
			installed = true;
		}

		return installed;
	}
	/**
	 * 上报应用运行，服务器返回res为1时返回true
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static boolean reportRunning(String actid, String apppid, String to_apppid) {
		TreeMap params = new TreeMap();
		params.put("appid", apppid);
		params.put("toappid", to_apppid);
		params.put("type", "3");
		params.put("actid", actid);
		PhpResponse response = post(URL, params);
		// Only a successful reply whose "res" equals 1 counts; a missing "res" reads as 0 and
		// gives false.
		return response.code == 0&&response.json != null&&response.json.optInt("res")==1;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void upData(){
		String newuserinfo = "";//基础用户信息
		Map user = null;
		if(!MessageManager2.getInstance().getUserInfoMap().isEmpty())
		{
			user = MessageManager2.getInstance().getUserInfoMap();
			Set set = user.entrySet();
			Iterator<Map.Entry<String, Object>> iterator = set.iterator();
			while(iterator.hasNext())
			{
				Map.Entry<String, Object> entry = iterator.next();
				String key = entry.getKey();
				Object value = entry.getValue();
				newuserinfo +="\""+ key +"\":\""+ value+"\",";
			}
		}
		
		String niewuserinfo = "";//vip信息
		// The VIP entry uses the mvip number itself as its key and is left out entirely when mvip
		// is 0.
		if(MessageManager2.getInstance().getMvip() != 0)
		{
			niewuserinfo = "\""+ MessageManager2.getInstance().getMvip()+"\":\""+MessageManager2.getInstance().getVipValue()+"\",";
		}
		
		String moneyinfo = "\"money\":\""+MessageManager2.getInstance().getMmoney()+"\",";//资产信息
		
		String expinfo = "\"exp\":\""+MessageManager2.getInstance().getExp()+"\",";//经验
		
		String mid = "\"mid\":\"" + MessageManager2.getInstance().getMid()+"\"";//mid
		
		String user_info = "{" +newuserinfo + niewuserinfo
							+ moneyinfo +expinfo+ mid + "}";
		
		TreeMap params = new TreeMap();
		params.put("appid", APPID);
		params.put("type", "5");
		params.put("userinfo", user_info);
		PhpResponse response = post(URL, params);
		// The reply is read but not acted on, so the upload does not report success or failure to
		// the caller.
		if (response.code == 0) {
			JSONObject result = response.json;
		}
	}
}
