/*
 * Builds the feedback dialog: a WebView loading the given url, a progress layout, an image view, a
 * close button and a link that opens the url in an external browser. The page talks back through
 * the "js2mobile" bridge to close the dialog or switch to the image view. Page file pickers store
 * a WebView callback and launch a system chooser, and onActivityResult must receive the activity's
 * result to answer that callback. FeedBackView owns the switching between web page and image and
 * the final teardown.
 */
package com.lanveria.entity.feedback;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.common.Msg;
import com.lanveria.entity.php.JSONUtil;
import com.lanveria.texas.engine.game.R;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.utils.ConfigUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**包名：com.lanveria.entity.feedback
 * 类名：FeedBackPopwindow
 * 功能说明：意见反馈界面响应类
 */
@SuppressLint("SetJavaScriptEnabled")
public class FeedBackPopwindow {
	private WebView lanveriaWeb;
	private LinearLayout lanveriaProgress;
	private GameActivity mContext;
	private ImageView close;
	private ImageView image;
	private TextView go_web;
	/**
	 * Loaded into the WebView and also opened externally by go_web.
	 */
	private String url;
	/**网页选择图片时的回调*/
    private ValueCallback<Uri> mUploadMessage;
    /**
     * The array callback comes from onShowFileChooser, the single one from the openFileChooser
     * overloads; at most one is answered per result.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Request code that onActivityResult matches to route the chooser result back to the page.
     */
    private final static int FILECHOOSER_RESULTCODE = 1092;
    
    /** 反馈界面对话框管理类 */
    private FeedBackView feedBackView = null;

    @SuppressWarnings("deprecation")
	public FeedBackPopwindow(GameActivity context, String url) {
		this.mContext = context;
		this.url = url;
        // The dialog must exist before initView, which wires the close button to it and shows it.
        feedBackView = new FeedBackView(context);
		initView();
	}

	private void initView() {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_feedback_pop, null);
		// Opens the same url in an outside browser; onPageFinished makes it visible only on API 19
		// and 20.
		go_web = (TextView)contentView.findViewById(R.id.go_web);
		go_web.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				mContext.startActivity(intent);
			}
		});
		lanveriaWeb = (WebView) contentView.findViewById(R.id.feedback_webview);
		lanveriaProgress = (LinearLayout) contentView.findViewById(R.id.progress);
		image = (ImageView)contentView.findViewById(R.id.feedback_image);
		close = (ImageView)contentView.findViewById(R.id.feedback_pop_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			   // Goes back from the image to the page first; otherwise hides or tears down
			   // depending on FeedBackView's over flag.
			   feedBackView.cancel();
			}
		});
		initWebView();
		// Shown before the window content is set, since AlertDialog installs its own layout when
		// first shown and would replace content set earlier.
		show();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ConfigUtil.getW(1085), ConfigUtil.getH(630));
        // Gives the dialog both views so its cancel can swap between them.
        feedBackView.setViewState(lanveriaWeb, image);
		feedBackView.getWindow().setContentView(contentView, lp);
		feedBackView.getWindow().setGravity(Gravity.CENTER);
		// Clearing this flag lets the page's input fields raise the soft keyboard inside the
		// dialog; it starts hidden and pans when shown.
		feedBackView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		feedBackView.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
	}
	
	
    

	@SuppressLint({ "SetJavaScriptEnabled",
			"NewApi" }) 
	private void initWebView() {
		lanveriaWeb.getSettings().setDomStorageEnabled(true);
		lanveriaWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// File access is disabled for the page, including from file URLs.
		lanveriaWeb.getSettings().setAllowFileAccess(false);
		lanveriaWeb.getSettings().setAppCacheEnabled(true);
		lanveriaWeb.getSettings().setAppCachePath(mContext.getCacheDir().getAbsolutePath());
		lanveriaWeb.getSettings().setAllowFileAccessFromFileURLs(false);
		lanveriaWeb.getSettings().setAllowUniversalAccessFromFileURLs(false);
		// JavaScript is needed for the page to reach the js2mobile bridge.
		lanveriaWeb.getSettings().setJavaScriptEnabled(true);
		lanveriaWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			
		lanveriaWeb.getSettings().setLoadWithOverviewMode(true); 
		lanveriaWeb.getSettings().setUseWideViewPort(true);
		
		lanveriaWeb.getSettings().setBuiltInZoomControls(false);// 关闭内置缩放控件      
		lanveriaWeb.getSettings().setSupportZoom(false); //不支持缩放  
		lanveriaWeb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		// Background is made fully transparent so the dialog layout shows through.
		lanveriaWeb.setBackgroundColor(Color.TRANSPARENT);  
		lanveriaWeb.getBackground().setAlpha(0); 
		// Exposes JSInvokeClass to the page as window.js2mobile; only its @JavascriptInterface
		// method act is callable.
		lanveriaWeb.addJavascriptInterface(new JSInvokeClass(), "js2mobile");
		lanveriaWeb.requestFocusFromTouch();
		lanveriaWeb.requestFocus();
		lanveriaWeb.setWebViewClient(new WebClient());
		lanveriaWeb.setWebChromeClient(new WebChromeClient(){
			// Each progress update shows the progress layout and only 100 hides it again, e.g. 40
			// then 100 ends hidden.
			public void onProgressChanged(WebView view, final int newProgress) {
				
				new Msg(null) {
					@Override
					public void onMsg(int what, Object msg) {
						showDialog();
						if (newProgress == 100) {
							hideDialog();
						}
				      }
				}.post();
			}
			@Override
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
					// Returning true obliges the code to call this callback later, which
					// onActivityResult does.
					mUploadMessages = filePathCallback;
					Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
					chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
	                chooserIntent.setType("image/*");
	                mContext.startActivityForResult(Intent.createChooser(chooserIntent, LanveriaApp.getApplication().getString(R.string.chose_picture)), FILECHOOSER_RESULTCODE);
				return true;
			}
			
			// These overloads have no @Override; older WebViews call them by name to open a file
			// picker.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                mContext.startActivityForResult(Intent.createChooser(i, LanveriaApp.getApplication().getString(R.string.chose_picture)), FILECHOOSER_RESULTCODE);
		    }

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				// This overload accepts any file type, while the others accept images only.
				i.setType("*/*");
				mContext.startActivityForResult(
						Intent.createChooser(i, LanveriaApp.getApplication().getString(R.string.chose_picture)),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
                i.addCategory(Intent.CATEGORY_OPENABLE);  
                i.setType("image/*");
                mContext.startActivityForResult( Intent.createChooser( i, LanveriaApp.getApplication().getString(R.string.chose_picture)), FILECHOOSER_RESULTCODE );  

            }
		});
		// Loading starts last so both clients are set before the first page events.
		lanveriaWeb.loadUrl(url);
	}
	private void showDialog() {
		if (lanveriaProgress != null) {
			lanveriaProgress.setVisibility(View.VISIBLE);
			
		}
	}


	
	private void hideDialog() {
		if (lanveriaProgress != null) {
			lanveriaProgress.setVisibility(View.GONE);
		
		}
	}
	/**
	 * Acts only for this request code while a callback is pending; a cancel or missing data yields
	 * null.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE && (mUploadMessage != null || mUploadMessages != null)) {
            Uri result =( null == intent || resultCode != GameActivity.RESULT_OK ) ? null : intent.getData();
            if(mUploadMessages != null){ 
            	Uri[] results = null;
            	if (resultCode != GameActivity.RESULT_CANCELED) {
            		 if (resultCode == GameActivity.RESULT_OK && intent != null) {
            			 String dataString = intent.getDataString();
            		        ClipData clipData = intent.getClipData();
            		        // Multi-select results arrive as clip data, one Uri per item.
            		        if (clipData != null) {
            		            results = new Uri[clipData.getItemCount()];
            		            for (int i = 0; i < clipData.getItemCount(); i++) {
            		                ClipData.Item item = clipData.getItemAt(i);
            		                results[i] = item.getUri();
            		            }
            		        }
            		        // When a single data Uri is also present it replaces the clip data
            		        // array.
            		        if (dataString != null)
            		            results = new Uri[]{Uri.parse(dataString)};
            		    }
            	}
            	mUploadMessages.onReceiveValue(results);
				// Each callback is cleared after one answer so the next picker can store a new
				// one.
				mUploadMessages = null;
            }else{
			mUploadMessage.onReceiveValue(result);  
            mUploadMessage = null;
            }
        }        
    }
	public void show() {
		feedBackView.show();
	}
	
	/**
	 * Receives JSON from the page: type "close" ends the dialog for good, type "img" with a
	 * non-empty url swaps the web view for the image view.
	 */
	class JSInvokeClass {
		@JavascriptInterface
		public void act(final String json) {
			System.out.println("json = " + json);
			// Bridge calls arrive off the UI thread, so the view work is posted with a 100 delay
			// through Msg.
			new Msg(null) {
				@Override
				public void onMsg(int what, Object msg) {
					try {
						JSONObject json2Obj = new JSONObject(json);

						String type = JSONUtil.getString(json2Obj, "type", "");
						if (type.equals("close")) {
							// Marking over first makes cancel destroy the WebView instead of only
							// hiding the dialog.
							feedBackView.setOver(true);
							feedBackView.cancel();
						} else if (type.equals("img")) {
							final String picUrl = JSONUtil.getString(json2Obj,
									"url", "");

							
							if (picUrl != null && picUrl.length() > 0) {
								
								image.setVisibility(View.VISIBLE);
								lanveriaWeb.setVisibility(View.GONE);
								System.out.println("picUrl = " + picUrl);
								
							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.post(100);
		}
	}


	/**
	 * Keeps navigation inside the view: null, "tel:" and every non-http(s) link are swallowed, and
	 * http(s) links load in the same WebView.
	 */
	public class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url == null || url.startsWith("tel:")) {
				return true;
			}
			String scheme = Uri.parse(url).getScheme();
			if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
				return true;
			}

			view.loadUrl(url);
			// Returns true in every case, so the WebView never handles navigation itself.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21){
				go_web.setVisibility(View.VISIBLE);
			}
	
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A load error marks the dialog over, so the next close tears it down rather than
			// hiding it.
			feedBackView.setOver(true);
		}
	}
	
}
