package com.lanveria.entity.beautyrank;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.common.Msg;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.entity.php.JSONUtil;
import com.lanveria.made.AppActivity;
import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.ConfigUtil;
import com.lanveria.utils.JsonUtil;

import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class BeautyRankPopwindow {
    private int bannerId = 0;
    private int fromId = 0;
    private String roomInfo = "";
    public boolean loadJSFinish = false;
    public boolean inOFRoom = false;
    public boolean isSit = false;

    private static final String LUA_RESPOND_DICTNAME = "activity_response_";
    private static final String LUA_RESPOND_GROUP = "activity_enent_group";
    private static final String LUA_RESPOND_KEY_ACTION = "action";
    private static final String LUA_RESPOND_KEY_ID = "id";
    private static final String LUA_RESPOND_RESULT = "result";

    private static final String LUA_RESPOND_FUNC = "native_activity_response";

    private static final int CLOSE_WINDOW = 0;
    private static final int TO_ROOM = 2;
    private static final int TO_MARKET = 3;
    private static final int TO_USERINFO = 4;
    private static final int TO_DAILYTASK = 5;
    private static final int TO_RANKING = 6;
    private static final int TO_SETTING = 7;
    private static final int TO_INTERACTIVE = 8;
    private static final int TO_HALLLIST = 9;
    private static final int TO_SNG = 10;
    private static final int TO_MTT = 11;
    private static final int TO_INGOT = 12;
    private static final int TO_TIGERMACHINE = 13;
    private static final int ACTIVITY_REDOT = 14;
    private static final int ACTIVITY_ICON = 15;
    private static final int ICON_WORD = 16;
    private static final int TID_WORD = 17;
    private static final int SYSTEM_INIT = 18;
    private static final int LOADING_VIEW = 19;
    private static final int JS_INIT_FINISH = 20;
    private static final int TO_THREE_CARD = 22;
    private static final int TO_GUESS_HAND_CARD = 23;
    private static final int SETTINGPOPUPID = 114;
    private static final int DAILYTASKPOPUPID = 120;
    private static final int NEWUSERINFOPOP = 121;
    private static final int BILLBOARDPOP = 123;
    private static final int INTERACTPOP = 124;

    private String url, phpurl;
    private String paramdata;
    private WebView lanveriaWeb;
    private LinearLayout lanveriaProgress;
    private GameActivity mContext;
    private BeautyRankView beautyRankView;
    private BeautyRankPopCallback beautyRankPopCallback;

    public BeautyRankPopwindow(GameActivity context, String url, String phpurl,
            String paramdata, boolean isShow,
            BeautyRankPopCallback beautyRankPopCallback) {
        this.mContext = context;
        this.url = url;
        this.phpurl = phpurl;
        this.paramdata = paramdata;
        this.beautyRankPopCallback = beautyRankPopCallback;
        beautyRankView = new BeautyRankView(context);
        initView(isShow);
    }

    private String getDictName(int id) {
        return String.format("%s%d", LUA_RESPOND_DICTNAME, id);
    }

    private void hideDialog() {
        if (lanveriaProgress != null) {
            lanveriaProgress.setVisibility(View.GONE);
        }
    }

    private void hidePopupWindow() {
        beautyRankView.setOver(false);
        beautyRankView.cancel();
    }

    private void initView(boolean isShow) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.huodong_pop,
                null);
        lanveriaWeb = (WebView) v.findViewById(R.id.huodong_webview);
        lanveriaProgress = (LinearLayout) v.findViewById(R.id.loading_progress);
        initWebView();
        show();
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ConfigUtil.getW(1280),
                ConfigUtil.getH(720));
        beautyRankView.getWindow().setContentView(v, lParams);
        beautyRankView.getWindow().setGravity(Gravity.CENTER);
        beautyRankView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (!isShow) {
            beautyRankView.cancel();
        }
    }

    @SuppressLint({
            "JavascriptInterface", "AddJavascriptInterface"
    })
    @SuppressWarnings("deprecation")
    private void initWebView() {
        WebSettings settings = lanveriaWeb.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        lanveriaWeb.setBackgroundColor(0x00000000);
        lanveriaWeb.getBackground().setAlpha(255);
        lanveriaWeb.addJavascriptInterface(new JSInvokeClass(), "js2mobile");
        lanveriaWeb.requestFocusFromTouch();
        lanveriaWeb.requestFocus();
        lanveriaWeb.setWebViewClient(new WebClient());
        lanveriaWeb.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(final WebView view,
                    final int newProgress) {
                new Msg(null) {
                    @Override
                    public void onMsg(int arg0, Object arg1) {

                        showDialog();
                        if (newProgress == 100) {
                            hideDialog();
                        }
                    }
                }.post();
            }
        });

        lanveriaWeb.loadUrl(url);
    }

    private void showDialog() {
        if (lanveriaProgress != null) {
            lanveriaProgress.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress(int value, final JSONObject action) {
        new Msg(null) {
            @Override
            public void onMsg(int arg0, Object arg1) {
                if (JSONUtil.getInt(action, "loading", 0) == 1) {
                    showDialog();
                } else {
                    hideDialog();
                }
            }
        }.post();
    }

    private String toUnicode(String str) {
        String unicode = "";
        if (str != null && str.length() > 0) {
            String[] strBin = new String[str.length()];
            for (int i = 0; i < str.length(); i++) {
                strBin[i] = Integer.toHexString(str.charAt(i) & 0xffff);
                if (strBin[i].length() == 1) {
                    unicode += "\\u000" + strBin[i];
                } else if (strBin[i].length() == 2) {
                    unicode += "\\u00" + strBin[i];
                } else if (strBin[i].length() == 3) {
                    unicode += "\\u0" + strBin[i];
                } else {
                    unicode += "\\u" + strBin[i];
                }
            }
        }
        return unicode;
    }

    public void callLua(int action, TreeMap<String, Object> data) {
        final int id;
        final String dictName;
        final String resultStr;

        if (data == null) {
            data = new TreeMap<String, Object>();
        }
        data.put(LUA_RESPOND_KEY_ACTION, Integer.valueOf(action));
        id = Math.abs(new Random(System.currentTimeMillis()).nextInt());
        dictName = getDictName(id);
        resultStr = new JsonUtil(data).toString();
        AppActivity.mActivity.runOnLuaThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.dict_set_int(LUA_RESPOND_GROUP,
                        LUA_RESPOND_KEY_ID, id);
                AppActivity.dict_set_string(dictName, LUA_RESPOND_RESULT,
                        resultStr);
                AppActivity.call_lua(LUA_RESPOND_FUNC);
            }
        });
    }

    class JSInvokeClass {

        @JavascriptInterface
        public String callback(final int val, String param) {
            Log.i("lua",
                    "***********HuodongPopwindow********************callback "
                            + val + ", json = " + param);
            JSONObject json = new JSONObject();
            try {
                if (param != null && param.length() > 0) {
                    json = new JSONObject(param);
                }
                switch (val) {
                case CLOSE_WINDOW:
                    new Msg(null) {
                        @Override
                        public void onMsg(int what, Object obj) {
                            hidePopupWindow();
                            if (beautyRankPopCallback != null) {
                                beautyRankPopCallback.onCloseClick();
                            }
                        }

                    }.post();
                    break;
                case 2:
                    new Msg(null) {
                        @Override
                        public void onMsg(int what, Object obj) {
                            hidePopupWindow();
                        }

                    }.post();
                	TreeMap<String, Object> data = new TreeMap<String, Object>();
					String tid = json.getString("tid");
					String sit = json.getString("sit");
					data.put("tid", tid);
					data.put("sit", sit);
					data.put("action", 2);
					CallLuaManager.callLuaEvent("beautyAction", new JsonUtil(data).toString());
                	break;
                case LOADING_VIEW:
                    showProgress(val, json);
                    break;
                case JS_INIT_FINISH:
                    loadingover();
                    callLua(JS_INIT_FINISH, null);
                    break;
                default:
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }

            return "";
        }
    }


    public BeautyRankView getHuodongView() {
        return beautyRankView;
    }

    public void loadingover() {
        lanveriaWeb.post(new Runnable() {

            @Override
            public void run() {
                lanveriaWeb.loadUrl("javascript:mb2js(9,{'init':'"
                        + toUnicode(String.valueOf(paramdata))
                        + "','url':'" + toUnicode(String.valueOf(phpurl)) + "'})");
            }
        });
    }

    public void openActivity(final int valfrom) {
        lanveriaWeb.post(new Runnable() {

            @Override
            public void run() {
                lanveriaWeb.loadUrl("javascript:mb2js(1,{'id':" + bannerId
                        + ",'from':" + valfrom + "})");
            }
        });
    }

    public void show() {
        beautyRankView.show();
        lanveriaWeb.reload();
    }

    public static class BeautyRankPopCallback {
        private String key;

        public BeautyRankPopCallback(String key) {
            super();
            this.key = key;
        }

        public void onCloseClick() {
            TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
            treeMap.put("action", 0);
            CallLuaManager.callLuaEvent(key, new JsonUtil(treeMap).toString());
        }
    }

    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            beautyRankView.setOver(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isSameOrigin(url)) {
                view.loadUrl(url);
            } else {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        private boolean isSameOrigin(String target) {
            Uri t = Uri.parse(target);
            Uri home = Uri.parse(BeautyRankPopwindow.this.url);
            return t.getHost() != null && t.getHost().equalsIgnoreCase(home.getHost())
                    && t.getScheme() != null && t.getScheme().equalsIgnoreCase(home.getScheme());
        }
    }
}
