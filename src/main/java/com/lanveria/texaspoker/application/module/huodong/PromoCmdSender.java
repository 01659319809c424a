/*
 * Talks to the promotion server: it lists promoted apps, builds signed download links, reports
 * that a promoted app ran, fetches the reward and uploads player data. Every request body is one
 * JSON string built by getApi from a TreeMap of fields, with a digest from sig(). post() sends
 * that string as the form field api through Apache HttpClient, synchronously on the calling
 * thread. getReward instead turns the same JSON back into a flat map with getMap and hands it to
 * PhpRequest. The static block sets APPID and APPPWD from the login method at class load, before
 * any request is signed.
 */
package com.lanveria.texaspoker.application.module.huodong;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.utils.NetworkUtil;
import com.lanveria.texaspoker.base.encryption.Md5;
import com.lanveria.texaspoker.base.php.DeviceInfo;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoCmdSender {
    public static final String URL = "http://promo.example/api/api.php";
    public static final String REWARD_METHOD = "Act.promoAward";
    public static final String URL_REWARD = PHPCMDConstants.CURRENT_URL;

    /**
     * getAdList and upData send APPID as appid. APPPWD is never sent; it is only appended to the
     * text that sig() hashes.
     */
    public static String APPID = "YOUR_SINA_APP_ID";
    public static String APPPWD = "YOUR_SINA_APP_SECRET";
    
    static {
    	// Runs once at class load. SINA and FANTI each replace both values; any other login method
    	// keeps the field initializers.
    	switch (LanveriaApp.getLoginMethod()) {
		case SINA:
			APPID = "YOUR_SINA_APP_ID";
			APPPWD = "YOUR_SINA_APP_SECRET";
					
			break;
		case FANTI:
			APPID="YOUR_FANTI_APP_ID";
			APPPWD="YOUR_FANTI_APP_SECRET";
			break;
		default:
			break;
		}
    }

    /**
     * 推广广告类
     */
    public static class Ad {
    	public String actid;// 活动id
    	public String appid;
    	public String toappid;//被推广包id
    	public String icon;//图标
    	public String down_url;//下载路径
    	public String run_url;//运行路径
    	public String appname;//被推广名字
    	public int flag;
    	public String actdec;//广告描述
    	public int money;//奖励金额
    }

    /**
     * Sends type 1 with only appid. Returns null when post() fails or the reply is not a success
     * with JSON. Returns an empty list when the reply has no list array. Array entries that are
     * not objects are skipped.
     */
    public static List<Ad> getAdList() {
        // 创建发送数据

        TreeMap<String, Object> tree = new TreeMap<String, Object>();

        tree.put("appid", APPID);
        tree.put("type", "1");

        PhpResponse resp = post(URL, tree);

        List<Ad> list = null;

        if (resp.code == 0 && resp.json != null) {
            list = new ArrayList<Ad>();
            JSONArray array = resp.json.optJSONArray("list");

            if (array != null) {
                int count = array.length();

                for (int i = 0; i < count; i++) {
                    JSONObject json = array.optJSONObject(i);

                    if (json != null) {
                        Ad promo = new Ad();
                        promo.actid = json.optString("actid");
                        promo.appid = json.optString("appid");
                        promo.toappid = json.optString("to_appid");
                        promo.appname = json.optString("appname");
                        // -1 marks a missing flag, while a missing money falls back to 0 and
                        // missing strings to empty text.
                        promo.flag = json.optInt("flag", -1);
                        promo.icon = json.optString("icon");
                        promo.money = json.optInt("money");
                        promo.actdec = json.optString("actdec");
                        promo.down_url = json.optString("down_url");
                        String strString = json.optString("run_url");
                        // Only the text before the first # is kept, and only when a # exists:
                        // "x#y" gives run_url "x", while "x" with no # gives an empty run_url.
                        String[] str = strString.split("#");
                        if (strString.indexOf("#") != -1) {
                            promo.run_url = str[0];
                        }else {
							promo.run_url="";
						}
                        list.add(promo);
                    }
                }
            }
        }
        return list;
    }

    /** The download link of a promoted app (type 2), on the custom server when one is set. */
    public static String getDownloadUrl(String actid, String appid, String toappid) {
        // Nothing is sent here. getApi signs and serializes the type 2 fields; the result is
        // URL-encoded and appended as the api query parameter to the host chosen by
        // PHPCMDConstants.onServerHost, and the caller opens the link itself.
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("appid", appid);
        params.put("actid", actid);
        params.put("toappid", toappid);
        params.put("type", "2");
        try {
            return PHPCMDConstants.onServerHost(URL) + "?api=" + java.net.URLEncoder.encode(getApi(params), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Serializes a request in this order: decrypt key and version; then the map's optional
     * userinfo, isTest and mid; then appid and type; then actid and toappid when present; then the
     * sig. Each value is read with a cast to String, so a non-String value under any of these keys
     * throws ClassCastException. A failed put is only logged, and that key is left out of the
     * JSON.
     */
    private static String getApi(TreeMap<String, Object> replaceMap) {
        JSONObject json = new JSONObject();

        try {
            json.put("decrypt", DeviceInfo.getInstance().getDecryptKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("version", PHPCMDConstants.VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String mid = (String) replaceMap.get("mid");
        String actid = (String) replaceMap.get("actid");
        String appid = (String) replaceMap.get("appid");
        String toappid = (String) replaceMap.get("toappid");
        String type = (String) replaceMap.get("type");
        String isTest = (String)replaceMap.get("isTest");
      
        // The sig covers only actid, appid, toappid and type; userinfo, isTest and mid go
        // unsigned. A null actid or toappid is left out of the JSON but hashed as "0".
        String sig = sig(actid, appid, toappid, type);
   
        String userUserStr= (String) replaceMap.get("userinfo");
        if (userUserStr != null) {
			try {
				json.put("userinfo", userUserStr);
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
     * Parses getApi's JSON back into a map of exactly eight keys. optString turns an absent key
     * into empty text, so a request without mid still carries mid as an empty value. userinfo and
     * isTest are dropped. On malformed JSON the exception is logged and the map comes back empty.
     */
    private static TreeMap<String, Object> getMap(String str) {
        TreeMap<String, Object> tree = new TreeMap<String, Object>();
        try {
            JSONObject json = new JSONObject(str);
            if (json != null) {
                tree.put("decrypt",
                        (Object) json.optString("decrypt"));
                tree.put("version",
                        (Object) json.optString("version"));
                tree.put("mid",
                        (Object) json.optString("mid"));
                tree.put("actid",
                        (Object) json.optString("actid"));
                tree.put("appid",
                        (Object) json.optString("appid"));
                tree.put("toappid",
                        (Object) json.optString("toappid"));
                tree.put("type",
                        (Object) json.optString("type"));
                tree.put("sig",
                        (Object) json.optString("sig"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tree;
    }

    // 推广结果
    public static int getReward(String actid, String appId, String toAppId, String mId) {
        // -200 is returned whenever the request fails, the reply lacks a ret object, or ret lacks
        // money.
        int reward = -200;

        TreeMap<String, Object> tree = new TreeMap<String, Object>();
        tree.put("appid", appId);
        tree.put("toappid", toAppId);
        tree.put("type", "4");
        tree.put("actid", actid);
        tree.put("mid", mId);

        // The round trip through getApi means the fields reach PhpRequest already signed, with the
        // decrypt key and version added.
        TreeMap<String, Object> map = getMap(getApi(tree));

        PhpResponse resp = new PhpResponse();
        PhpRequest req = new PhpRequest();
        req.setMode(0);
        // Mode 0 and a 10 000 ms timeout go to PhpRequest, which names REWARD_METHOD as the call
        // rather than using the URL that post() targets.
        req.send(resp, REWARD_METHOD, map, 10 * 1000);
        if (resp.code == 0 && resp.json != null) {
            JSONObject respJson = JsonUtil.getJsonObject(resp.json, "ret");

            if (respJson != null) {
                reward = respJson.optInt("money", -200);
            }
        }

        return reward;
    }

    // mid请携带
    public static void upData() {
        // Builds the userinfo object as JSON text by hand: one "key":"value" pair per extra-info
        // entry, an optional VIP pair, then money, exp and mid, with the opening brace added last.
        // Example: extra info {lv=3}, mvip 0, money 500, exp 20 and mid 7 give
        // {"lv":"3","money":"500","exp":"20","mid":"7"}.
        String userData = "";
        if (!PlayerData.getInstance().getExtraInfo().isEmpty()) {
            for (Map.Entry<String, String> entry : PlayerData.getInstance().getExtraInfo().entrySet()) {
                userData += "\"" + entry.getKey() + "\":\""
                        + entry.getValue() + "\",";
            }
        }
        // The VIP pair uses the mvip number itself as the key and the mvip state as its value. It
        // is left out when mvip is 0.
        if (PlayerData.getInstance().getMvip() != 0) {
            userData += "\"" + PlayerData.getInstance().getMvip() + "\":\""
                    + PlayerData.getInstance().getMvipState() + "\",";
        }

        userData += "\"money\":\"" + PlayerData.getInstance().getMmoney() + "\",";
        userData += "\"exp\":\"" + PlayerData.getInstance().getExp() + "\",";
        userData += "\"mid\":\"" + PlayerData.getInstance().getMid() + "\"}";

        userData = "{" + userData;

        TreeMap<String, Object> tree = new TreeMap<String, Object>();

        tree.put("appid", APPID);
        tree.put("type", "5");
        tree.put("userinfo", userData);
        
        
        // Sent as type 5 with userinfo. Nothing is returned, so the caller gets no outcome for the
        // upload.
        PhpResponse resp = post(URL, tree);
        if (resp.code == 0 && resp.json != null) {
        }

    }

    // 上报运行状态，res为1时返回true
    public static boolean reportRunning(String actid, String appId, String toAppId) {
        boolean result = false;

        // 创建发送数据

        TreeMap<String, Object> tree = new TreeMap<String, Object>();

        tree.put("appid", appId);
        tree.put("toappid", toAppId);
        // Type 3 signs actid, appid and toappid through getApi. A failed request or a non-JSON
        // reply leaves the result false.
        tree.put("type", "3");
        tree.put("actid", actid);

        PhpResponse resp = post(URL, tree);

        if (resp.code == 0 && resp.json != null) {
                result = resp.json.optInt("res") == 1;
        }

        return result;
    }

    // 计算校验码
    private static String sig(String actid, String appId, String toAppId, String type) {
        // The digest input is actid (or "0"), appid, toappid (or "0"), decrypt key, type and
        // APPPWD, joined with no separators. Example: actid "12", appid "a", toappid null and type
        // "3" hash "12a0" + key + "3" + APPPWD.
        StringBuilder build = new StringBuilder();
        if (actid == null) {
            build.append("0");
        } else {
            build.append(actid);
        }

        // A null appId is appended by StringBuilder as the text null.
        build.append(appId);

        if (toAppId != null) {
            build.append(toAppId);
        } else {
            build.append("0");
        }

        build.append(DeviceInfo.getInstance().getDecryptKey()).append(type).append(APPPWD);

        // Changing the order or the "0" fillers changes the digest for the same fields.
        return Md5.hash(build.toString());
    }

    /**
     * Checks installation locally through PackageManager, with no network call.
     */
    public static boolean isAppInstalled(String packageName) {
        boolean result = false;
        PackageManager pm = LanveriaApp.getApplication().getPackageManager();

        PackageInfo info = null;
        try {
            // Flags 0 ask for no extra package details. An unknown package throws
            // NameNotFoundException, which is logged and leaves the result false.
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null) {
            result = true;
        }

        return result;
    }

    /**
     * Sends the JSON from getApi as form field api in one blocking POST, using a fresh client for
     * each call. Code -1 means execute threw or returned nothing; -2 means the body is not a JSON
     * object. Otherwise code keeps the value PhpResponse starts with, which callers compare to 0.
     * The HTTP status is not examined.
     */
    private static PhpResponse post(String url, TreeMap<String, Object> replaceMap) {
        PhpResponse result = new PhpResponse();

        // 设置参数
        BasicHttpParams ps = new BasicHttpParams();

        // Allows 20 000 ms to connect and 20 000 ms of read inactivity; running out of either
        // throws an IOException, which ends in code -1.
        int timeoutConnection = 20000;
        HttpConnectionParams.setConnectionTimeout(ps, timeoutConnection);

        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(ps, timeoutSocket);

        HttpConnectionParams.setSocketBufferSize(ps, 8192);

        HttpConnectionParams.setTcpNoDelay(ps, false);

        HttpConnectionParams.setStaleCheckingEnabled(ps, false);

        // Redirects are not followed, so a redirect reply is parsed as the final body and becomes
        // -2 unless that body is JSON.
        HttpClientParams.setRedirecting(ps, false);

        HttpClient client = new DefaultHttpClient(ps);

        setProxy(client);

        String apiString = getApi(replaceMap);

        HttpPost httpPost = new HttpPost(url);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("api", apiString));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpResponse response = null;

        try {
            response = client.execute(httpPost);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response == null) {
            result.code = -1;
        } else {
            try {
                // If reading the body throws, body stays as PhpResponse set it, and the JSON parse
                // below decides the code.
                result.body = EntityUtils.toString(response.getEntity());
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            result.json = JsonUtil.parseJsonObject(result.body);

            if (result.json == null) {
                result.code = -2;
            }
        }
        return result;
    }

    /**
     * 设置代理
     *
     * @param client
     */
    private static void setProxy(HttpClient client) {
        // Reads the system proxy on every request. If a proxy is enabled but HttpHost rejects its
        // host or port, httphost stays null and the client connects directly, the same as when no
        // proxy is set.
        LanveriaApp context = LanveriaApp.getApplication();

        if (NetworkUtil.isProxyEnabled(LanveriaApp.getApplication())) {
            String host = NetworkUtil.getProxyHost(context);
            int port = NetworkUtil.getProxyPort(context);
            HttpHost httphost = null;
            try {
                httphost = new HttpHost(host, port);
            } catch (IllegalArgumentException e) {
                // 代理地址无效时不使用代理
            }

            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httphost);
        } else {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
        }
    }
}
